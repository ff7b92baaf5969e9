/*
 * Robolectric tests of AdManager's completion and visibility behaviour: each test sets public
 * static switches, calls the manager, runs the main looper and checks the callback count, the
 * loading state or container visibility. tearDown puts the switches back to 0, empties the native
 * unit id and drops the shared instance, so the next getInstance builds a fresh manager.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AppCompatActivity activity;
    /**
     * JUnit builds a new test object for each test, so the counter starts at 0 in every test.
     */
    private final AtomicInteger completed = new AtomicInteger();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdManager.adsEnabled = 0;
        AdManager.interstitialFlag = 0;
        AdManager.nativeFlag = 0;
        AdManager.nativeBannerType = 0;
        AdManager.nativeUnitIds[0] = "";
        AdManager.instance = null;
    }

    private void showInterstitial() {
        // The counter's increment is the completion callback; idling runs whatever the manager
        // posted to the main looper before the count is read.
        AdManager.getInstance(activity).showInterstitialIn(activity, completed::incrementAndGet, AdManager.adVisibleFlag);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialWithAdsOffCompletesOnce() {
        showInterstitial();
        // With every switch at its 0 default, completion still runs, exactly once.
        assertEquals(1, completed.get());
    }

    @Test
    public void interstitialWithNoFillCompletesOnce() {
        AdManager.adsEnabled = 1;
        AdManager.interstitialFlag = 1;
        AdManager.adIdsInterBackup[0] = "interstitial-unit";
        showInterstitial();
        assertEquals(1, completed.get());
        assertEquals("fail", AdManager.loadingState);
    }

    @Test
    public void nativeAndBannerContainersHiddenWithoutFill() {
        AdManager.adsEnabled = 1;
        AdManager.nativeFlag = 1;
        AdManager.nativeBannerType = 1;
        AdManager.nativeUnitIds[0] = "native-unit";
        FrameLayout root = new FrameLayout(activity);
        FrameLayout nativeContainer = new FrameLayout(activity);
        FrameLayout bannerContainer = new FrameLayout(activity);
        root.addView(nativeContainer);
        root.addView(bannerContainer);
        activity.setContentView(root);

        AdManager manager = AdManager.getInstance(activity);
        manager.showNativeAd(activity, nativeContainer, new ImageView(activity), 1);
        manager.showNativeBannerAd(activity, bannerContainer);
        // Checked before idling: the native container is still visible right after the call and is
        // hidden only once the posted work has run.
        assertEquals(View.VISIBLE, nativeContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, nativeContainer.getVisibility());
        assertEquals(View.GONE, bannerContainer.getVisibility());
    }
}
