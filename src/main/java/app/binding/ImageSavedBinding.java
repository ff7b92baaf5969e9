/*
 * Gives typed access to the views of the saved-image layout: back, delete and share buttons, the
 * image itself, a title, two ad containers, a toolbar row and a plain view. Either inflate
 * overload builds the view tree and hands it to bind, which looks up each child by ID in a fixed
 * order and only constructs the binding once all nine are found. A missing child makes bind throw
 * with that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class ImageSavedBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final FrameLayout nativeContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final View view;

  public ImageSavedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView deleteButton, @NonNull FrameLayout adContainer,
      @NonNull ImageView imageView, @NonNull ImageView shareButton,
      @NonNull FrameLayout nativeContainer, @NonNull TextView titleText,
      @NonNull RelativeLayout toolbarLayout, @NonNull View view) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deleteButton = deleteButton;
    this.adContainer = adContainer;
    this.imageView = imageView;
    this.shareButton = shareButton;
    this.nativeContainer = nativeContainer;
    this.titleText = titleText;
    this.toolbarLayout = toolbarLayout;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSavedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams, but attachToRoot stays false so the returned view is the
    // layout root; when attachToParent is true, parent must be non-null or the addView below
    // throws.
    View root = inflater.inflate(R.layout.csgpg3198_3198_image_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSavedBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the first missing view; for example,
    // if the delete button is absent, the back button has already been found and the message names
    // the delete ID.
    int id;
    // Every null result jumps past the return to the throw that follows this block, so the
    // constructor only ever sees non-null views.
    missingId: {
      id = R.id.csgpg3198_3198_back;
      // findViewById searches the root and its descendants and casts the match to the declared
      // type, so a view with this ID of a different class throws a ClassCastException at this
      // assignment.
      ImageView backButton = rootView.findViewById(R.id.csgpg3198_3198_back);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_delete;
      ImageView deleteButton = rootView.findViewById(R.id.csgpg3198_3198_delete);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_fl_ad1;
      FrameLayout adContainer = rootView.findViewById(R.id.csgpg3198_3198_fl_ad1);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_imageview;
      ImageView imageView = rootView.findViewById(R.id.csgpg3198_3198_imageview);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_imgShare;
      ImageView shareButton = rootView.findViewById(R.id.csgpg3198_3198_imgShare);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_container1;
      FrameLayout nativeContainer = rootView.findViewById(R.id.csgpg3198_3198_native_container1);
      if (nativeContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_title;
      TextView titleText = rootView.findViewById(R.id.csgpg3198_3198_title);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_toolbar;
      // Unlike the layouts whose toolbar is bound through ToolbarBinding, here the toolbar ID must
      // resolve to a plain RelativeLayout, which is stored directly.
      RelativeLayout toolbarLayout = rootView.findViewById(R.id.csgpg3198_3198_toolbar);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_view;
      View view = rootView.findViewById(R.id.csgpg3198_3198_view);
      if (view == null) {
        break missingId;
      }

      // Assumes the inflated root is a RelativeLayout; another root type fails this cast.
      return new ImageSavedBinding((RelativeLayout) rootView, backButton, deleteButton, adContainer,
          imageView, shareButton, nativeContainer, titleText, toolbarLayout, view);
    }
    // Resolves the failing ID to its full resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
