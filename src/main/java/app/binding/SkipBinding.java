/*
 * Collects typed references to the views of one inflated layout: a list, a no-data text, three
 * image buttons, a skip text, a bottom row, an ad frame and a further image. inflate builds the
 * tree and passes its root to bind. bind looks up each required child in a fixed order and returns
 * a fully populated binding, or throws naming the first view it could not find. All fields are
 * final, so a binding always points at the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class SkipBinding {
  /**
   * The layout root, taken from the view passed to bind and cast to LinearLayout.
   */
  public final LinearLayout rootView;

  public final FrameLayout flAd;

  /**
   * Declared as a LinearLayout, and bind casts the view under its id to that type.
   */
  public final LinearLayout flBottomView;

  public final ImageView ivMoreApps;

  public final ImageView ivRate;

  public final ImageView ivShare;

  /**
   * Bound from the view whose id is llSkip, cast to TextView, so that view must be a TextView or a
   * subclass.
   */
  public final TextView tvSkip;

  public final FrameLayout nativeContainer;

  public final TextView tvNoData;

  public final RecyclerView rvAppList;

  public final ImageView nativeSpaceImg;

  public SkipBinding(LinearLayout rootView, FrameLayout flAd,
      LinearLayout flBottomView, ImageView ivMoreApps, ImageView ivRate,
      ImageView ivShare, TextView tvSkip, FrameLayout nativeContainer,
      TextView tvNoData, RecyclerView rvAppList,
      ImageView nativeSpaceImg) {
    this.rootView = rootView;
    this.flAd = flAd;
    this.flBottomView = flBottomView;
    this.ivMoreApps = ivMoreApps;
    this.ivRate = ivRate;
    this.ivShare = ivShare;
    this.tvSkip = tvSkip;
    this.nativeContainer = nativeContainer;
    this.tvNoData = tvNoData;
    this.rvAppList = rvAppList;
    this.nativeSpaceImg = nativeSpaceImg;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SkipBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  public static SkipBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here so the call returns the layout root rather than the parent, while a
    // non-null parent still supplies layout params. Attaching is done separately below, and
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_skip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SkipBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing
    int id;
    // Each missing view breaks out with id still naming it, so the return is skipped and the throw
    // below reports that id. For example, if ivRate is the first absent view, flAd, flBottomView
    // and ivMoreApps have already been found, and the message names ivRate's id.
    missingId: {
      id = R.id.csgpg3198_3198_fl_ad;
      FrameLayout flAd = (FrameLayout) rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_fl_bottomview;
      LinearLayout flBottomView = (LinearLayout) rootView.findViewById(id);
      if (flBottomView == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_iv_moreapps;
      ImageView ivMoreApps = (ImageView) rootView.findViewById(id);
      if (ivMoreApps == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_iv_rate;
      ImageView ivRate = (ImageView) rootView.findViewById(id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_iv_share;
      ImageView ivShare = (ImageView) rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_llSkip;
      TextView tvSkip = (TextView) rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_container;
      FrameLayout nativeContainer = (FrameLayout) rootView.findViewById(id);
      if (nativeContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_noData;
      TextView tvNoData = (TextView) rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_rvApplist;
      // The cast to the androidx RecyclerView runs before the null test, so a view of another type
      // under this id throws ClassCastException.
      RecyclerView rvAppList = (RecyclerView) rootView.findViewById(id);
      if (rvAppList == null) {
        break missingId;
      }

      id = R.id.native_space_img;
      ImageView nativeSpaceImg = (ImageView) rootView.findViewById(id);
      if (nativeSpaceImg == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. The four ImageViews and two
      // TextViews could be swapped and still compile, binding the wrong views.
      return new SkipBinding((LinearLayout) rootView, flAd, flBottomView, ivMoreApps, ivRate,
          ivShare, tvSkip, nativeContainer, tvNoData, rvAppList, nativeSpaceImg);
    }
    // getResourceName expands the leftover id to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
