/*
 * Binds the main screen layout's views into typed final fields: two ad containers, rows for
 * download, gallery and web search, native-ad containers in two sizes, the included toolbar and an
 * image. inflate creates the tree and passes it to bind, which checks nine IDs in a fixed order,
 * wraps the toolbar view in a ToolbarBinding on the way, and builds this object only when every
 * lookup succeeds. A missing view ends bind with an exception that names its ID.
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

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class InitMainBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Looked up under a separate ID from adContainer, so the two fields always hold distinct views
   * of the layout.
   */
  @NonNull
  public final FrameLayout adContainer1;

  @NonNull
  public final LinearLayout downloadLayout;

  @NonNull
  public final LinearLayout galleryButtonLayout;

  @NonNull
  public final LinearLayout webSearchLayout;

  @NonNull
  public final FrameLayout nativeContainer;

  @NonNull
  public final FrameLayout nativeBannerContainer;

  /**
   * A nested binding, so the toolbar's own children are reached through it rather than through
   * this class.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ImageView nativeSpaceImage;

  public InitMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull FrameLayout adContainer1, @NonNull LinearLayout downloadLayout,
      @NonNull LinearLayout galleryButtonLayout, @NonNull LinearLayout webSearchLayout,
      @NonNull FrameLayout nativeContainer, @NonNull FrameLayout nativeBannerContainer,
      @NonNull ToolbarBinding toolbar, @NonNull ImageView nativeSpaceImage) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adContainer1 = adContainer1;
    this.downloadLayout = downloadLayout;
    this.galleryButtonLayout = galleryButtonLayout;
    this.webSearchLayout = webSearchLayout;
    this.nativeContainer = nativeContainer;
    this.nativeBannerContainer = nativeBannerContainer;
    this.toolbar = toolbar;
    this.nativeSpaceImage = nativeSpaceImage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the root has no parent LayoutParams until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; with attachToRoot false the returned view is the
    // layout root, which is what bind needs.
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_activity_main, parent, false);
    if (attachToParent) {
      // A true attachToParent makes the parent mandatory, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitMainBinding bind(@NonNull View rootView) {
    // Records the ID of each lookup just before it happens, so after a break it names the view
    // that was missing.
    int id;
    // Any null result breaks out of this labeled block to the throw below, skipping construction
    // entirely.
    missingId: {
      id = R.id.csgpg3198_3198_fl_ad;
      // The generic findViewById casts to FrameLayout; a different widget under this ID throws a
      // ClassCastException rather than the missing-view message.
      FrameLayout adContainer = rootView.findViewById(R.id.csgpg3198_3198_fl_ad);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_fl_ad1;
      FrameLayout adContainer1 = rootView.findViewById(R.id.csgpg3198_3198_fl_ad1);
      if (adContainer1 == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_ll_download;
      LinearLayout downloadLayout = rootView.findViewById(R.id.csgpg3198_3198_ll_download);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_ll_gallery_btn;
      LinearLayout galleryButtonLayout = rootView.findViewById(R.id.csgpg3198_3198_ll_gallery_btn);
      if (galleryButtonLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_ll_web_search;
      LinearLayout webSearchLayout = rootView.findViewById(R.id.csgpg3198_3198_ll_web_search);
      if (webSearchLayout == null) {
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

      id = R.id.csgpg3198_3198_toolbar;
      View toolbar = rootView.findViewById(R.id.csgpg3198_3198_toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // Built as soon as the toolbar view is found, so it already exists even if the image lookup
      // after it fails.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.native_space_img;
      ImageView nativeSpaceImage = rootView.findViewById(R.id.native_space_img);
      if (nativeSpaceImage == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new InitMainBinding((RelativeLayout) rootView, adContainer, adContainer1, downloadLayout,
          galleryButtonLayout, webSearchLayout, nativeContainer, nativeBannerContainer,
          binding_toolbar, nativeSpaceImage);
    }
    // Resolves the numeric ID to its full package:type/entry name for the message; an ID unknown
    // to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
