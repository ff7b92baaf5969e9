package com.tortaro.gallery2023.photovideoeditor.gallerylock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens.CSGPG3198_3198_Init_MainActivity;

import org.robolectric.Robolectric;

/** Walks the app as a user does: from Main, into each screen that a click starts. */
public final class AppWalk {
    private AppWalk() {
    }

    /** Main, as Start opens it. */
    public static CSGPG3198_3198_Init_MainActivity main() {
        return Robolectric.buildActivity(CSGPG3198_3198_Init_MainActivity.class).setup().get();
    }

    /** Clicks the view with this id on the screen, then opens the screen it started. */
    public static <T extends Activity> T click(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return follow(from, screen);
    }

    /** The screen that from started last, built from its intent; it must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
