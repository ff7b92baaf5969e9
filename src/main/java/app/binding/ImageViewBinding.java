/*
 * Gives typed access to the views of the image-view layout, which has a download button where the
 * saved-image layout has delete, plus back and share buttons, the image, a title, two ad
 * containers, a toolbar row and a plain view. The inflate overloads build the view tree and pass
 * it to bind, which checks each child by ID in a fixed order and creates the binding only after
 * all nine are found. Because findViewById searches only the given root, the same IDs used in
 * other layouts resolve to this layout's own views.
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

public final class ImageViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView downloadButton;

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

  public ImageViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView downloadButton, @NonNull FrameLayout adContainer,
      @NonNull ImageView imageView, @NonNull ImageView shareButton,
      @NonNull FrameLayout nativeContainer, @NonNull TextView titleText,
      @NonNull RelativeLayout toolbarLayout, @NonNull View view) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.downloadButton = downloadButton;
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
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout_ attributes get no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply LayoutParams while the returned
    // view stays the layout root; attaching is done by hand so that bind always receives that
    // root.
    View root = inflater.inflate(R.layout.csgpg3198_3198_image_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent at this point throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked so that the exception after the block reports the first one that
    // was missing.
    int id;
    // A null from any lookup breaks to the throw after this labeled block; no partial binding is
    // ever returned.
    missingId: {
      id = R.id.csgpg3198_3198_back;
      ImageView backButton = rootView.findViewById(R.id.csgpg3198_3198_back);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_download;
      // Typed as an ImageView; if the view under this ID were some other widget, this assignment
      // would throw a ClassCastException rather than break to the message.
      ImageView downloadButton = rootView.findViewById(R.id.csgpg3198_3198_download);
      if (downloadButton == null) {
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
      // The toolbar here is a plain RelativeLayout stored as is, not wrapped in ToolbarBinding.
      RelativeLayout toolbarLayout = rootView.findViewById(R.id.csgpg3198_3198_toolbar);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_view;
      View view = rootView.findViewById(R.id.csgpg3198_3198_view);
      if (view == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ImageViewBinding((RelativeLayout) rootView, backButton, downloadButton, adContainer,
          imageView, shareButton, nativeContainer, titleText, toolbarLayout, view);
    }
    // Converts the recorded numeric ID to its package:type/entry name so the error identifies the
    // layout entry; an ID unknown to these resources would raise Resources.NotFoundException here
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
