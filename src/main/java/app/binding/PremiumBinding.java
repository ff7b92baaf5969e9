/*
 * Wraps the views of one inflated layout as public final fields: price texts, option rows, a
 * scroll container, ad frames and an image. inflate creates the tree and hands its root to bind.
 * bind searches for fifteen required children in a fixed order and stops at the first absent one,
 * then throws with that view's resource name. Only a fully resolved tree produces a binding, so
 * callers can use every field without null checks once construction succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class PremiumBinding {
  /**
   * Same object as the view passed to bind, cast to RelativeLayout, so the layout's root must be
   * one.
   */
  public final RelativeLayout rootView;

  public final FrameLayout flAd;

  public final FrameLayout flAd1;

  public final LinearLayout lytContinue;

  public final LinearLayout lytLifetime;

  public final LinearLayout lytMonthly;

  public final LinearLayout lytSkip;

  public final LinearLayout lytWeekly;

  public final NestedScrollView mainScroll;

  public final FrameLayout nativeContainer;

  public final FrameLayout nativeContainer1;

  public final TextView tvContinue;

  public final TextView tvMonthlyPrice;

  public final TextView tvWeeklyPrice;

  public final TextView tvLifetimePrice;

  public final ImageView nativeSpaceImg;

  /**
   * Stores each view as given with no checks, so a binding built here directly, not through bind,
   * can hold nulls.
   */
  public PremiumBinding(RelativeLayout rootView, FrameLayout flAd,
      FrameLayout flAd1, LinearLayout lytContinue,
      LinearLayout lytLifetime, LinearLayout lytMonthly,
      LinearLayout lytSkip, LinearLayout lytWeekly,
      NestedScrollView mainScroll, FrameLayout nativeContainer,
      FrameLayout nativeContainer1, TextView tvContinue,
      TextView tvMonthlyPrice, TextView tvWeeklyPrice,
      TextView tvLifetimePrice, ImageView nativeSpaceImg) {
    this.rootView = rootView;
    this.flAd = flAd;
    this.flAd1 = flAd1;
    this.lytContinue = lytContinue;
    this.lytLifetime = lytLifetime;
    this.lytMonthly = lytMonthly;
    this.lytSkip = lytSkip;
    this.lytWeekly = lytWeekly;
    this.mainScroll = mainScroll;
    this.nativeContainer = nativeContainer;
    this.nativeContainer1 = nativeContainer1;
    this.tvContinue = tvContinue;
    this.tvMonthlyPrice = tvMonthlyPrice;
    this.tvWeeklyPrice = tvWeeklyPrice;
    this.tvLifetimePrice = tvLifetimePrice;
    this.nativeSpaceImg = nativeSpaceImg;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PremiumBinding inflate(LayoutInflater inflater) {
    // Null parent: the inflated root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  public static PremiumBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself rather than the
    // parent, while still using the parent, if any, for layout params. Attaching is then done
    // below only on request, and it throws if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.csgpg3198_3198_init_premium_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PremiumBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing
    int id;
    // Every null result breaks to the throw with id left at the view that failed. For example, if
    // flAd and tvContinue are both absent, id stops at the flAd id, because that lookup runs
    // first, and flAd is what the message names.
    missingId: {
      id = R.id.csgpg3198_3198_fl_ad;
      FrameLayout flAd = (FrameLayout) rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_fl_ad1;
      FrameLayout flAd1 = (FrameLayout) rootView.findViewById(id);
      if (flAd1 == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_lytContinue;
      LinearLayout lytContinue = (LinearLayout) rootView.findViewById(id);
      if (lytContinue == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_lytLifetime;
      LinearLayout lytLifetime = (LinearLayout) rootView.findViewById(id);
      if (lytLifetime == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_lytMonthly;
      LinearLayout lytMonthly = (LinearLayout) rootView.findViewById(id);
      if (lytMonthly == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_lytSkip;
      LinearLayout lytSkip = (LinearLayout) rootView.findViewById(id);
      if (lytSkip == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_lytWeekly;
      LinearLayout lytWeekly = (LinearLayout) rootView.findViewById(id);
      if (lytWeekly == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_main;
      // The found view is cast to the androidx NestedScrollView, so a view with this id of any
      // other type throws ClassCastException instead of reaching the null check.
      NestedScrollView mainScroll = (NestedScrollView) rootView.findViewById(id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_container;
      FrameLayout nativeContainer = (FrameLayout) rootView.findViewById(id);
      if (nativeContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_container1;
      FrameLayout nativeContainer1 = (FrameLayout) rootView.findViewById(id);
      if (nativeContainer1 == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_tvContinue;
      TextView tvContinue = (TextView) rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_tvMonthlyPrice;
      TextView tvMonthlyPrice = (TextView) rootView.findViewById(id);
      if (tvMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_tvWeeklyPrice;
      TextView tvWeeklyPrice = (TextView) rootView.findViewById(id);
      if (tvWeeklyPrice == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_tvlifetimePrice;
      TextView tvLifetimePrice = (TextView) rootView.findViewById(id);
      if (tvLifetimePrice == null) {
        break missingId;
      }

      id = R.id.native_space_img;
      ImageView nativeSpaceImg = (ImageView) rootView.findViewById(id);
      if (nativeSpaceImg == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several share a type, such as
      // the four FrameLayouts and five LinearLayouts, so a swap would still compile but bind the
      // wrong views.
      return new PremiumBinding((RelativeLayout) rootView, flAd, flAd1, lytContinue, lytLifetime,
          lytMonthly, lytSkip, lytWeekly, mainScroll, nativeContainer, nativeContainer1,
          tvContinue, tvMonthlyPrice, tvWeeklyPrice, tvLifetimePrice, nativeSpaceImg);
    }
    // Reached only through a break, so id is the first missing view's id, and getResourceName
    // gives its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
