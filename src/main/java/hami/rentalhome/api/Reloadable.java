package hami.rentalhome.api;

/**
 * Each implementer decides what reload() refreshes.
 */
public interface Reloadable {
    void reload();
}
