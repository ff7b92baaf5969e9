/*
 * Holds typed references to the views of one inflated layout: a list, a no-data text, two frame
 * containers and an image. inflate builds the view tree and passes its root to bind. bind looks up
 * each required child by id and returns a binding holding all of them, or throws an exception
 * naming the first one it could not find. The fields are final and set once, so a binding stays
 * tied to the tree it was made from.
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

public final class MoreAppsBinding {
  /**
   * The layout root itself, cast from the view handed to bind, so that view must be a
   * LinearLayout.
   */
  public final LinearLayout rootView;

  public final FrameLayout flAd;

  public final FrameLayout nativeContainer;

  public final TextView tvNoData;

  public final RecyclerView rvAppList;

  public final ImageView nativeSpaceImg;

  public MoreAppsBinding(LinearLayout rootView, FrameLayout flAd,
      FrameLayout nativeContainer, TextView tvNoData,
      RecyclerView rvAppList, ImageView nativeSpaceImg) {
    this.rootView = rootView;
    this.flAd = flAd;
    this.nativeContainer = nativeContainer;
    this.tvNoData = tvNoData;
    this.rvAppList = rvAppList;
    this.nativeSpaceImg = nativeSpaceImg;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MoreAppsBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static MoreAppsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take layout params from it but
    // still return the layout root, not the parent. The optional attach is then done by hand, and
    // it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_moreapps_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoreAppsBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing
    int id;
    // Each failed lookup breaks out of this block with id still holding the view just searched
    // for, which skips the return. If several views are absent, the one checked first in this
    // order is the one reported.
    missingId: {
      id = R.id.csgpg3198_3198_fl_ad;
      FrameLayout flAd = (FrameLayout) rootView.findViewById(id);
      if (flAd == null) {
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
      RecyclerView rvAppList = (RecyclerView) rootView.findViewById(id);
      if (rvAppList == null) {
        break missingId;
      }

      id = R.id.native_space_img;
      ImageView nativeSpaceImg = (ImageView) rootView.findViewById(id);
      if (nativeSpaceImg == null) {
        break missingId;
      }

      return new MoreAppsBinding((LinearLayout) rootView, flAd, nativeContainer, tvNoData, rvAppList, nativeSpaceImg);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
