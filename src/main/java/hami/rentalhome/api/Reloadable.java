package hami.rentalhome.api;

/**
 * Nothing shown calls this. Each implementer decides what reload() refreshes.
 */
public interface Reloadable {
    void reload();
}
