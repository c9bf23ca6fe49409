package api;

/**
 * Implemented by the screens that host CountryIntlListFragment; the picked CountryIntlModel is
 * passed back.
 */
public interface ApiCallback {
    void onCountrySelected(Object item);
}
