/*
 * Binds the intro layout's views into typed final fields: a ViewPager with a DotsIndicator, a next
 * button, a skip row, an indicator row, ad and native-ad containers in two sizes, and an image.
 * Both inflate overloads inflate the same layout and finish in bind, which looks up the ten
 * children by ID in a fixed order. bind returns a binding only when all of them are present, and
 * otherwise throws with the name of the first missing ID. The DotsIndicator comes from a separate
 * library and is looked up like any other view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class InitIntroBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * Held next to viewPager; tying the dots to the pager's pages is left to the code using this
   * binding.
   */
  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final LinearLayout skipLayout;

  @NonNull
  public final FrameLayout nativeContainer;

  @NonNull
  public final FrameLayout nativeBannerContainer;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView nativeSpaceImage;

  public InitIntroBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton nextButton,
      @NonNull DotsIndicator dotsIndicator, @NonNull FrameLayout adContainer,
      @NonNull FrameLayout adBannerContainer, @NonNull LinearLayout indicatorLayout,
      @NonNull LinearLayout skipLayout, @NonNull FrameLayout nativeContainer,
      @NonNull FrameLayout nativeBannerContainer, @NonNull ViewPager viewPager,
      @NonNull ImageView nativeSpaceImage) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.dotsIndicator = dotsIndicator;
    this.adContainer = adContainer;
    this.adBannerContainer = adBannerContainer;
    this.indicatorLayout = indicatorLayout;
    this.skipLayout = skipLayout;
    this.nativeContainer = nativeContainer;
    this.nativeBannerContainer = nativeBannerContainer;
    this.viewPager = viewPager;
    this.nativeSpaceImage = nativeSpaceImage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root even when a parent is
    // given; the parent is used only to build LayoutParams for it.
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_activity_intro, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since this call dereferences
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitIntroBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID that came back null.
    int id;
    // Lookups run in order and the first null breaks out of the block; for example, a layout
    // missing only the skip row has already found five children when the break names the skip ID.
    missingId: {
      id = R.id.csgpg3198_3198_btnNext;
      // findViewById casts the match to MaterialButton; a view under this ID of another class
      // throws a ClassCastException here instead of a missing-view error.
      MaterialButton nextButton = rootView.findViewById(R.id.csgpg3198_3198_btnNext);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_dotsIndicator;
      DotsIndicator dotsIndicator = rootView.findViewById(R.id.csgpg3198_3198_dotsIndicator);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_fl_ad;
      FrameLayout adContainer = rootView.findViewById(R.id.csgpg3198_3198_fl_ad);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_fl_adbanner;
      FrameLayout adBannerContainer = rootView.findViewById(R.id.csgpg3198_3198_fl_adbanner);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_indicator;
      LinearLayout indicatorLayout = rootView.findViewById(R.id.csgpg3198_3198_indicator);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_lytSkip;
      LinearLayout skipLayout = rootView.findViewById(R.id.csgpg3198_3198_lytSkip);
      if (skipLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_container;
      FrameLayout nativeContainer = rootView.findViewById(R.id.csgpg3198_3198_native_container);
      if (nativeContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_containerbanner;
      FrameLayout nativeBannerContainer = rootView.findViewById(R.id.csgpg3198_3198_native_containerbanner);
      if (nativeBannerContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_viewPager;
      ViewPager viewPager = rootView.findViewById(R.id.csgpg3198_3198_viewPager);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.native_space_img;
      // Checked last, so a layout missing this image still passes every earlier lookup before
      // failing.
      ImageView nativeSpaceImage = rootView.findViewById(R.id.native_space_img);
      if (nativeSpaceImage == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws a ClassCastException if the layout's root is
      // another type.
      return new InitIntroBinding((RelativeLayout) rootView, nextButton, dotsIndicator, adContainer,
          adBannerContainer, indicatorLayout, skipLayout, nativeContainer, nativeBannerContainer,
          viewPager, nativeSpaceImage);
    }
    // Turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
