/*
 * Binds the permission screen layout's views into typed final fields: grant and done buttons, ad
 * and native-ad containers in two sizes, an overlay-permission row with its image, a
 * storage-permission row with its image, and one more image. Unlike the other bindings here, the
 * root is a LinearLayout, so getRoot and the constructor take that type. The inflate overloads
 * create the tree and call bind, which checks eleven IDs in a fixed order and constructs the
 * binding only once all are present. A missing child makes bind throw with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class InitPermissionBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Kept separate from grantPermissionDoneButton; both are found under their own IDs, and which
   * one is shown is left to the code using this binding.
   */
  @NonNull
  public final MaterialButton grantPermissionButton;

  @NonNull
  public final MaterialButton grantPermissionDoneButton;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final FrameLayout nativeContainer;

  @NonNull
  public final FrameLayout nativeBannerContainer;

  /**
   * The overlay row and its image below are bound under separate IDs, so either can be changed
   * without looking inside the other.
   */
  @NonNull
  public final LinearLayout overlayPermissionLayout;

  @NonNull
  public final ImageView overlayPermissionImage;

  /**
   * Mirrors the overlay pair: a row and its image, each required by bind.
   */
  @NonNull
  public final LinearLayout storagePermissionLayout;

  @NonNull
  public final ImageView storagePermissionImage;

  @NonNull
  public final ImageView nativeSpaceImage;

  public InitPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton grantPermissionButton,
      @NonNull MaterialButton grantPermissionDoneButton, @NonNull FrameLayout adContainer,
      @NonNull FrameLayout adBannerContainer, @NonNull FrameLayout nativeContainer,
      @NonNull FrameLayout nativeBannerContainer, @NonNull LinearLayout overlayPermissionLayout,
      @NonNull ImageView overlayPermissionImage, @NonNull LinearLayout storagePermissionLayout,
      @NonNull ImageView storagePermissionImage, @NonNull ImageView nativeSpaceImage) {
    this.rootView = rootView;
    this.grantPermissionButton = grantPermissionButton;
    this.grantPermissionDoneButton = grantPermissionDoneButton;
    this.adContainer = adContainer;
    this.adBannerContainer = adBannerContainer;
    this.nativeContainer = nativeContainer;
    this.nativeBannerContainer = nativeBannerContainer;
    this.overlayPermissionLayout = overlayPermissionLayout;
    this.overlayPermissionImage = overlayPermissionImage;
    this.storagePermissionLayout = storagePermissionLayout;
    this.storagePermissionImage = storagePermissionImage;
    this.nativeSpaceImage = nativeSpaceImage;
  }

  /**
   * Returns the LinearLayout passed to bind, the outermost view of the layout.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToParent false, so the root is returned detached and without
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies LayoutParams; attachToRoot is false so that bind always
    // gets the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_activity_permisson, parent, false);
    if (attachToParent) {
      // Dereferences parent, so a true attachToParent requires a non-null parent or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitPermissionBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; when a lookup returns null, it still holds that ID for
    // the message after the block.
    int id;
    // Each lookup must succeed before the next one runs; for example, if the storage row is
    // missing, the first eight lookups have succeeded and the break reports the storage row's ID.
    missingId: {
      id = R.id.csgpg3198_3198_btnGrantPermisson;
      // findViewById casts its result to MaterialButton, so a plain view under this ID throws a
      // ClassCastException here rather than breaking to the missing-view message.
      MaterialButton grantPermissionButton = rootView.findViewById(R.id.csgpg3198_3198_btnGrantPermisson);
      if (grantPermissionButton == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_btnGrantPermissonDone;
      MaterialButton grantPermissionDoneButton = rootView.findViewById(R.id.csgpg3198_3198_btnGrantPermissonDone);
      if (grantPermissionDoneButton == null) {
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

      id = R.id.csgpg3198_3198_overlay_permission;
      LinearLayout overlayPermissionLayout = rootView.findViewById(R.id.csgpg3198_3198_overlay_permission);
      if (overlayPermissionLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_overlay_permission_image;
      ImageView overlayPermissionImage = rootView.findViewById(R.id.csgpg3198_3198_overlay_permission_image);
      if (overlayPermissionImage == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_storage_permission;
      LinearLayout storagePermissionLayout = rootView.findViewById(R.id.csgpg3198_3198_storage_permission);
      if (storagePermissionLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_storage_permission_image;
      ImageView storagePermissionImage = rootView.findViewById(R.id.csgpg3198_3198_storage_permission_image);
      if (storagePermissionImage == null) {
        break missingId;
      }

      id = R.id.native_space_img;
      // The eleventh and last lookup, so its absence is reported only after every other view has
      // been found.
      ImageView nativeSpaceImage = rootView.findViewById(R.id.native_space_img);
      if (nativeSpaceImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a RelativeLayout root, as in the
      // other layouts, would throw a ClassCastException here.
      return new InitPermissionBinding((LinearLayout) rootView, grantPermissionButton,
          grantPermissionDoneButton, adContainer, adBannerContainer, nativeContainer,
          nativeBannerContainer, overlayPermissionLayout, overlayPermissionImage,
          storagePermissionLayout, storagePermissionImage, nativeSpaceImage);
    }
    // getResourceName gives the ID's full package:type/entry name, so the message identifies the
    // layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
