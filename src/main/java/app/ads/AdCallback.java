package app.ads;

/**
 * Called once an ad flow is over (shown and closed, failed, or skipped), so the caller can go on.
 */
public interface AdCallback {
    void onComplete();
}
