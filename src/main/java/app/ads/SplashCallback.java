package app.ads;

/**
 * Called once the splash's app-config load is over (loaded or failed), so the splash can route on.
 */
public interface SplashCallback {
    void onSplashFinished();
}
