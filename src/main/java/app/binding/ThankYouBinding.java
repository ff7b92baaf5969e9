/*
 * Gives typed access to the views of one inflated layout: two button texts, an ad frame, a main
 * row, a native container, a text and an image. inflate builds the tree and passes its root to
 * bind. bind looks up each required child in a fixed order and returns a binding holding them all,
 * or throws naming the first view not found. Several fields are named differently from the ids
 * they are read from, so trace them through bind rather than by name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class ThankYouBinding {
  /**
   * The inflated root cast to FrameLayout, so the layout's top view must be one.
   */
  public final FrameLayout rootView;

  public final TextView aginBtn;

  /**
   * Read from the view with id aginBtn1, not from an id matching its own name.
   */
  public final TextView exitButton;

  public final FrameLayout llAds;

  public final LinearLayout llMain;

  public final FrameLayout nativeContainer;

  /**
   * Read from the view with id ttt.
   */
  public final TextView thankYouText;

  public final ImageView nativeSpaceImg;

  public ThankYouBinding(FrameLayout rootView, TextView aginBtn,
      TextView exitButton, FrameLayout llAds, LinearLayout llMain,
      FrameLayout nativeContainer, TextView thankYouText,
      ImageView nativeSpaceImg) {
    this.rootView = rootView;
    this.aginBtn = aginBtn;
    this.exitButton = exitButton;
    this.llAds = llAds;
    this.llMain = llMain;
    this.nativeContainer = nativeContainer;
    this.thankYouText = thankYouText;
    this.nativeSpaceImg = nativeSpaceImg;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ThankYouBinding inflate(LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  public static ThankYouBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root, not the parent, while a non-null
    // parent still supplies layout params. Attaching is done below on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_thankyou_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThankYouBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing
    int id;
    // A null result breaks to the throw with id still holding the failed lookup. The order runs
    // from aginBtn down to native_space_img, so an absent aginBtn is reported ahead of any other
    // missing view.
    missingId: {
      id = R.id.csgpg3198_3198_aginBtn;
      TextView aginBtn = (TextView) rootView.findViewById(id);
      if (aginBtn == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_aginBtn1;
      TextView exitButton = (TextView) rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_llAds;
      FrameLayout llAds = (FrameLayout) rootView.findViewById(id);
      if (llAds == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_llMain;
      LinearLayout llMain = (LinearLayout) rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_container;
      FrameLayout nativeContainer = (FrameLayout) rootView.findViewById(id);
      if (nativeContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_ttt;
      TextView thankYouText = (TextView) rootView.findViewById(id);
      if (thankYouText == null) {
        break missingId;
      }

      id = R.id.native_space_img;
      ImageView nativeSpaceImg = (ImageView) rootView.findViewById(id);
      if (nativeSpaceImg == null) {
        break missingId;
      }

      // The arguments must follow the constructor order. aginBtn, exitButton and thankYouText are
      // all TextViews, as are the two FrameLayouts, so a swap among them compiles but binds the
      // wrong views.
      return new ThankYouBinding((FrameLayout) rootView, aginBtn, exitButton, llAds, llMain,
          nativeContainer, thankYouText, nativeSpaceImg);
    }
    // Expands the leftover id to its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
