package hami.rentalhome.activity;

// Only instantiated so that its class can be inspected when an error is reported.
final class HomeDetailOpenerProbe {
    final HomeDetailOpener owner;

    /**
     * Created only inside HomeDetailOpener.run, while an error is being reported.
     */
    HomeDetailOpenerProbe(HomeDetailOpener owner) {
        this.owner = owner;
    }
}
