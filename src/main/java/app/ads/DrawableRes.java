/*
 * Re-exports the drawable ids of the update and redirect dialogs under the ad package, so ad code
 * reaches them without the app's R; each value is the id generated for the drawable of the same
 * name.
 */
package app.ads;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/**
 * Images of the update and redirect dialogs. Each constant is R.drawable.<same name>.
 */
public final class DrawableRes {

    public static final int sdk_image_redirect = R.drawable.sdk_image_redirect;
    public static final int sdk_image_update = R.drawable.sdk_image_update;
    public static final int sdk_redirect_btn = R.drawable.sdk_redirect_btn;
    public static final int sdk_redirect_text = R.drawable.sdk_redirect_text;
    public static final int sdk_update_now_btn = R.drawable.sdk_update_now_btn;
    public static final int sdk_update_text = R.drawable.sdk_update_text;
}
