package hami.rentalhome.activity;

// Only instantiated so that its class can be inspected when an error is reported.
final class MapHomeListActivity$9$2$1 {
    final MapHomeListActivity$9$2 owner;

    /**
     * Created only inside MapHomeListActivity$9$2.run, while an error is being reported.
     */
    MapHomeListActivity$9$2$1(MapHomeListActivity$9$2 owner) {
        this.owner = owner;
    }
}
