/*
 * Gathers the layout ids the ad code inflates into one class of its own package, so that code
 * needs no import of the app's R. Since each constant reads R.layout directly, renaming or
 * deleting one of these layouts fails the build here.
 */
package app.ads;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/**
 * Layout ids the ad code inflates. Each constant is R.layout.<same name>.
 */
public final class LayoutRes {

    public static final int ad_progress_dialog = R.layout.ad_progress_dialog;
    public static final int ad_unit_admob_bannerad = R.layout.ad_unit_admob_bannerad;
    public static final int ad_unit_admob_med = R.layout.ad_unit_admob_med;
    public static final int ad_unit_admob_small = R.layout.ad_unit_admob_small;
    public static final int ad_unit_admob_small_banner = R.layout.ad_unit_admob_small_banner;
    public static final int cust_int = R.layout.cust_int;
    public static final int cust_int1 = R.layout.cust_int1;
    public static final int cust_int2 = R.layout.cust_int2;
    public static final int cust_med_native = R.layout.cust_med_native;
    public static final int cust_small_native = R.layout.cust_small_native;
    public static final int installnewappdialog = R.layout.installnewappdialog;
}
