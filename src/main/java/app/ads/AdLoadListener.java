package app.ads;

/**
 * Result of the first app-open ad load: 1 when an ad was loaded, 0 when the load failed.
 */
public interface AdLoadListener {
    void onResult(int status);
}
