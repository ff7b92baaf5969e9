/*
 * Holds typed references to the views of the inflated layout: a bottom row, a Lottie animation
 * view, a loading frame and two texts. inflate creates the tree and hands its root to bind. bind
 * looks up each child by id in a fixed order and returns a binding only when all of them are
 * present. Otherwise it throws with the resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class SplashBinding {
  /**
   * The root view as passed to bind, cast to RelativeLayout.
   */
  public final RelativeLayout rootView;

  public final LinearLayout btmView;

  /**
   * Typed as the Lottie library's LottieAnimationView, so the view under its id has to be that
   * class.
   */
  public final LottieAnimationView lavHeart;

  public final FrameLayout loadingView;

  public final TextView tvLoading;

  public final TextView tvTimer;

  public SplashBinding(RelativeLayout rootView, LinearLayout btmView,
      LottieAnimationView lavHeart, FrameLayout loadingView,
      TextView tvLoading, TextView tvTimer) {
    this.rootView = rootView;
    this.btmView = btmView;
    this.lavHeart = lavHeart;
    this.loadingView = loadingView;
    this.tvLoading = tvLoading;
    this.tvTimer = tvTimer;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SplashBinding inflate(LayoutInflater inflater) {
    // No parent: the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout root itself while a non-null parent still
    // provides layout params. The attach below is explicit and throws when attachToParent is true
    // but parent is null.
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing
    int id;
    // A null lookup breaks out of this block with id left on the missing view, skipping the
    // return. The earliest check in this order wins when several are absent.
    missingId: {
      id = R.id.csgpg3198_3198_btmView;
      LinearLayout btmView = (LinearLayout) rootView.findViewById(id);
      if (btmView == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_lav_heart;
      LottieAnimationView lavHeart = (LottieAnimationView) rootView.findViewById(id);
      if (lavHeart == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_loadingView;
      FrameLayout loadingView = (FrameLayout) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_tvLoading;
      TextView tvLoading = (TextView) rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_txtvtimer;
      TextView tvTimer = (TextView) rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      // The two TextViews share a type, so swapping tvLoading and tvTimer here would compile but
      // mix them up.
      return new SplashBinding((RelativeLayout) rootView, btmView, lavHeart, loadingView, tvLoading,
          tvTimer);
    }
    // Names the missing view by its full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
