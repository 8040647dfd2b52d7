package hami.rentalhome.activity;

// Only instantiated so that its class can be inspected when an error is reported.
final class HomeDetailErrorProbe {
    final HomeDetailError owner;

    /**
     * Created only inside HomeDetailError.run, while an error is being reported.
     */
    HomeDetailErrorProbe(HomeDetailError owner) {
        this.owner = owner;
    }
}
