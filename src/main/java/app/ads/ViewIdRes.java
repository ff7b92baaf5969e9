/*
 * Mirrors the view ids of the ad layouts into constants of the ad package, so ad code can call
 * findViewById without the app's R. A constant holds only the generated id: findViewById returns
 * null when the inflated layout declares no view with it.
 */
package app.ads;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/**
 * View ids the ad layouts hold. Each constant is R.id.<same name>.
 */
public final class ViewIdRes {

    /**
     * Constant names keep the spelling of the resource names exactly, case included, as with
     * ImgClose and adPersonalCloseBtn.
     */
    public static final int aa = R.id.aa;
    public static final int ad_advertiser = R.id.ad_advertiser;
    public static final int ad_app_icon = R.id.ad_app_icon;
    public static final int ad_body = R.id.ad_body;
    public static final int ad_call_to_action = R.id.ad_call_to_action;
    public static final int ad_headline = R.id.ad_headline;
    public static final int ad_media = R.id.ad_media;
    public static final int ad_price = R.id.ad_price;
    public static final int ad_stars = R.id.ad_stars;
    public static final int ad_store = R.id.ad_store;
    public static final int adPersonalCloseBtn = R.id.adPersonalCloseBtn;
    public static final int adPersonalLlCloseInstallBtns = R.id.adPersonalLlCloseInstallBtns;
    public static final int adPersonalLlCloseInstallBtnsCenter = R.id.adPersonalLlCloseInstallBtnsCenter;
    public static final int adPersonalLlPlayStore = R.id.adPersonalLlPlayStore;
    public static final int adText = R.id.adText;
    public static final int adview = R.id.adview;
    public static final int adview_card = R.id.adview_card;
    /**
     * banner and banner_container are separate ids; a lookup with one never finds a view declared
     * with the other.
     */
    public static final int banner = R.id.banner;
    public static final int banner_container = R.id.banner_container;
    public static final int btn_install = R.id.btn_install;
    public static final int cvTopAd = R.id.cvTopAd;
    public static final int image_dialog = R.id.image_dialog;
    public static final int ImgClose = R.id.ImgClose;
    public static final int int_bg = R.id.int_bg;
    public static final int iv_banner = R.id.iv_banner;
    public static final int iv_logo = R.id.iv_logo;
    public static final int ll_app_panel = R.id.ll_app_panel;
    public static final int ll_space = R.id.ll_space;
    public static final int ll_space_card = R.id.ll_space_card;
    public static final int llcus3 = R.id.llcus3;
    public static final int llPersonalAd = R.id.llPersonalAd;
    public static final int llPersonalAdCenter = R.id.llPersonalAdCenter;
    /**
     * Android gives one id value per id name, so every layout declaring a view with id main shares
     * this value; which view a lookup finds depends on the layout inflated.
     */
    public static final int main = R.id.main;
    public static final int native_ad_call_to_action = R.id.native_ad_call_to_action;
    public static final int native_ad_icon = R.id.native_ad_icon;
    public static final int native_ad_media = R.id.native_ad_media;
    public static final int native_ad_social_context = R.id.native_ad_social_context;
    public static final int native_ad_title = R.id.native_ad_title;
    public static final int querkaText = R.id.querkaText;
    public static final int tv_appname = R.id.tv_appname;
    public static final int tv_desc = R.id.tv_desc;
    public static final int tv_download = R.id.tv_download;
    public static final int tv_rating = R.id.tv_rating;
    public static final int txt_download = R.id.txt_download;
    public static final int txt_rate = R.id.txt_rate;
    public static final int update = R.id.update;
    public static final int update_redirect_text = R.id.update_redirect_text;
    public static final int userCount = R.id.userCount;
}
