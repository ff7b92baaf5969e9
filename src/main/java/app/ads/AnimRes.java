package app.ads;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/**
 * Animations of the custom tab and of the house-ad screen. Each constant is R.anim.<same name>.
 */
public final class AnimRes {

    public static final int sdk_fade_in = R.anim.sdk_fade_in;
    public static final int sdk_slide_in_left = R.anim.sdk_slide_in_left;
    public static final int sdk_slide_in_right = R.anim.sdk_slide_in_right;
    public static final int sdk_slide_out_left = R.anim.sdk_slide_out_left;
    public static final int sdk_slide_out_right = R.anim.sdk_slide_out_right;
    public static final int sdk_zoom_in = R.anim.sdk_zoom_in;
    public static final int sdk_zoom_out = R.anim.sdk_zoom_out;
}
