package util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's layout for the soft keyboard: when the visible frame shrinks by more than
 * a sixth of the root height it reports the keyboard open with that height, and closed when it
 * grows back.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardOpened(int keyboardHeightPx);

        void onKeyboardClosed();
    }

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private boolean keyboardVisible;

    public KeyboardHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getRootView().getHeight();
        int heightDiff = rootHeight - visible.height();
        if (!keyboardVisible && heightDiff > rootHeight / 6) {
            keyboardVisible = true;
            for (KeyboardListener listener : new ArrayList<>(listeners)) {
                listener.onKeyboardOpened(heightDiff);
            }
        } else if (keyboardVisible && heightDiff <= rootHeight / 6) {
            keyboardVisible = false;
            for (KeyboardListener listener : new ArrayList<>(listeners)) {
                listener.onKeyboardClosed();
            }
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    /** Safe to call more than once; the layout listener goes with the last keyboard listener. */
    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void setKeyboardVisible(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }
}
