/*
 * Gives typed access to the views of one inflated layout: an agree button, a terms checkbox, two
 * texts, four frame containers and an image. inflate creates the tree and passes its root to bind,
 * which resolves each required child by id in a fixed order. If all are found it returns a binding
 * holding them; otherwise it throws an exception carrying the resource name of the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class PrivacyPolicyBinding {
  /**
   * The inflated root, cast from the argument of bind, so the layout's top view must be a
   * LinearLayout.
   */
  public final LinearLayout rootView;

  /**
   * Typed as the Material library's MaterialButton, so the view under its id has to be that class
   * or a subclass.
   */
  public final MaterialButton btnAgree;

  public final CheckBox chkTerms;

  public final FrameLayout flAd;

  public final FrameLayout flAdBanner;

  public final FrameLayout nativeContainer;

  public final FrameLayout nativeContainerBanner;

  public final TextView tvMainContent;

  public final TextView tvMorePrivacy;

  public final ImageView nativeSpaceImg;

  public PrivacyPolicyBinding(LinearLayout rootView, MaterialButton btnAgree,
      CheckBox chkTerms, FrameLayout flAd, FrameLayout flAdBanner,
      FrameLayout nativeContainer, FrameLayout nativeContainerBanner,
      TextView tvMainContent, TextView tvMorePrivacy,
      ImageView nativeSpaceImg) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.chkTerms = chkTerms;
    this.flAd = flAd;
    this.flAdBanner = flAdBanner;
    this.nativeContainer = nativeContainer;
    this.nativeContainerBanner = nativeContainerBanner;
    this.tvMainContent = tvMainContent;
    this.tvMorePrivacy = tvMorePrivacy;
    this.nativeSpaceImg = nativeSpaceImg;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PrivacyPolicyBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor sized by container layout params.
    return inflate(inflater, null, false);
  }

  public static PrivacyPolicyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, not the parent, while letting a
    // non-null parent supply layout params. addView below then attaches only when asked, and it
    // needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_activity_privacypolicy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrivacyPolicyBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing
    int id;
    // A failed lookup jumps out of this block, past the return, with id still set to the missing
    // view. Lookups run top to bottom, so btnAgree is reported before any other absent view.
    missingId: {
      id = R.id.csgpg3198_3198_btnAgree;
      MaterialButton btnAgree = (MaterialButton) rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_chkterms;
      // The cast runs before the null check, so a view with this id that is not a CheckBox throws
      // ClassCastException rather than the missing-view error.
      CheckBox chkTerms = (CheckBox) rootView.findViewById(id);
      if (chkTerms == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_fl_ad;
      FrameLayout flAd = (FrameLayout) rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_fl_adbanner;
      FrameLayout flAdBanner = (FrameLayout) rootView.findViewById(id);
      if (flAdBanner == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_container;
      FrameLayout nativeContainer = (FrameLayout) rootView.findViewById(id);
      if (nativeContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_containerbanner;
      FrameLayout nativeContainerBanner = (FrameLayout) rootView.findViewById(id);
      if (nativeContainerBanner == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_tvMainContent;
      TextView tvMainContent = (TextView) rootView.findViewById(id);
      if (tvMainContent == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_tvMoreprivacy;
      TextView tvMorePrivacy = (TextView) rootView.findViewById(id);
      if (tvMorePrivacy == null) {
        break missingId;
      }

      id = R.id.native_space_img;
      ImageView nativeSpaceImg = (ImageView) rootView.findViewById(id);
      if (nativeSpaceImg == null) {
        break missingId;
      }

      // The order must match the constructor's parameters. Four of the arguments are FrameLayouts
      // and two are TextViews, so a swap among them compiles silently.
      return new PrivacyPolicyBinding((LinearLayout) rootView, btnAgree, chkTerms, flAd, flAdBanner,
          nativeContainer, nativeContainerBanner, tvMainContent, tvMorePrivacy, nativeSpaceImg);
    }
    // Builds the message from the full package:type/entry name of the id left over from the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
