package beauty;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_imagezoom.CSGPG3198_3198_ImageViewTouch;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import lifecycle.LifecycleHelper;

/**
 * Skin whitening and smoothing of the source bitmap. Each level change renders the source again on
 * a background thread and shows the result in the target view; a newer change drops a render still
 * running. Level 0 leaves the image unchanged on both.
 */
public class BeautyProcessor {

    // Takes the renders, so the screen's pause and release cancel them.
    public LifecycleHelper lifecycleHelper = new LifecycleHelper();

    private final CSGPG3198_3198_ImageViewTouch target;
    private final Bitmap source;
    private int whiteLevel;
    private int smoothLevel;
    private int width, height;
    private int[] pixels, blurred;
    private Disposable pending;

    public BeautyProcessor(CSGPG3198_3198_ImageViewTouch target, Bitmap source) {
        this.target = target;
        this.source = source;
    }

    /** Reads the source and its blurred copy in the background, so the first change is quick. */
    public void start() {
        lifecycleHelper.add(Single.fromCallable(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                prepare();
                return true;
            }
        }).subscribeOn(Schedulers.computation()).subscribe(new Consumer<Boolean>() {
            public void accept(Boolean done) {
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable error) {
            }
        }));
    }

    /** Whitening: above 0 each channel moves towards white (50 = half way), below 0 towards black. */
    public void setWhiteLevel(int level) {
        whiteLevel = level;
        render();
    }

    /** Smoothing: above 0 the image blends into its blur (50 = fully), below 0 it sharpens. */
    public void setSmoothLevel(int level) {
        smoothLevel = level;
        render();
    }

    private void render() {
        final int white = whiteLevel, smooth = smoothLevel;
        if (pending != null) {
            pending.dispose();
        }
        pending = Single.fromCallable(new java.util.concurrent.Callable<Bitmap>() {
            public Bitmap call() {
                return apply(white, smooth);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            public void accept(Bitmap bitmap) {
                target.setImageBitmap(bitmap);
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable error) {
            }
        });
        lifecycleHelper.add(pending);
    }

    private synchronized void prepare() {
        if (pixels != null) {
            return;
        }
        width = source.getWidth();
        height = source.getHeight();
        int[] read = new int[width * height];
        source.getPixels(read, 0, width, 0, 0, width, height);
        blurred = boxBlur(boxBlur(read, width, height, 1, 0), width, height, 0, 1);
        pixels = read;
    }

    private Bitmap apply(int white, int smooth) {
        prepare();
        float smoothAmount = smooth / 50f;
        float whiteAmount = white >= 0 ? white / 100f : white / 250f;
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], b = blurred[i];
            out[i] = Color.argb(Color.alpha(p),
                    tone(Color.red(p), Color.red(b), smoothAmount, whiteAmount),
                    tone(Color.green(p), Color.green(b), smoothAmount, whiteAmount),
                    tone(Color.blue(p), Color.blue(b), smoothAmount, whiteAmount));
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int tone(int value, int blur, float smooth, float white) {
        float v = value + (blur - value) * smooth;
        v = white >= 0 ? v + (255 - v) * white : v * (1 + white);
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    // Mean over 5 neighbours along one direction (dx, dy), per channel; edges repeat.
    private static int[] boxBlur(int[] in, int w, int h, int dx, int dy) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0;
                for (int k = -2; k <= 2; k++) {
                    int xx = Math.max(0, Math.min(w - 1, x + k * dx));
                    int yy = Math.max(0, Math.min(h - 1, y + k * dy));
                    int p = in[yy * w + xx];
                    r += Color.red(p);
                    g += Color.green(p);
                    b += Color.blue(p);
                }
                out[y * w + x] = Color.argb(Color.alpha(in[y * w + x]), r / 5, g / 5, b / 5);
            }
        }
        return out;
    }
}
