/*
 * Holds typed references to the views of the get-videos layout, so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, and a caller can also pass an already
 * inflated root to bind directly. bind finds each required child by ID in a fixed order, wraps the
 * included toolbar in its own ToolbarBinding, and only then builds the instance. Because every
 * field is final, a binding keeps pointing at the views found when it was built. A missing child
 * stops the lookups and raises an exception that names that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

public final class GetVideosBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final RelativeLayout imagesLayout;

  @NonNull
  public final FrameLayout nativeContainer;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RecyclerView videoRecyclerView;

  @NonNull
  public final RelativeLayout savedLayout;

  @NonNull
  public final LinearLayout tabsLayout;

  /**
   * Stored as a nested binding rather than a raw view, so the toolbar's own children are reached
   * through this object's fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final RelativeLayout videosLayout;

  @NonNull
  public final View view;

  public GetVideosBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull RelativeLayout imagesLayout, @NonNull FrameLayout nativeContainer,
      @NonNull TextView noDataText, @NonNull RecyclerView videoRecyclerView,
      @NonNull RelativeLayout savedLayout, @NonNull LinearLayout tabsLayout,
      @NonNull ToolbarBinding toolbar, @NonNull RelativeLayout videosLayout, @NonNull View view) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.imagesLayout = imagesLayout;
    this.nativeContainer = nativeContainer;
    this.noDataText = noDataText;
    this.videoRecyclerView = videoRecyclerView;
    this.savedLayout = savedLayout;
    this.tabsLayout = tabsLayout;
    this.toolbar = toolbar;
    this.videosLayout = videosLayout;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GetVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams from a parent, so its layout_ attributes are
    // not applied until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root, while
    // attachToRoot stays false so the returned view is the layout's own root and not the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.csgpg3198_3198_get_videos, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent ends in a NullPointerException on this call, so a
      // parent is required whenever attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetVideosBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the first view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the exception code after it; reaching
    // the return inside means all ten children were found.
    missingId: {
      id = R.id.csgpg3198_3198_fl_ad1;
      FrameLayout adContainer = rootView.findViewById(R.id.csgpg3198_3198_fl_ad1);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_images;
      RelativeLayout imagesLayout = rootView.findViewById(R.id.csgpg3198_3198_images);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_native_container1;
      FrameLayout nativeContainer = rootView.findViewById(R.id.csgpg3198_3198_native_container1);
      if (nativeContainer == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_nodatafound;
      TextView noDataText = rootView.findViewById(R.id.csgpg3198_3198_nodatafound);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_recyclerViewVideo;
      RecyclerView videoRecyclerView = rootView.findViewById(R.id.csgpg3198_3198_recyclerViewVideo);
      if (videoRecyclerView == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_saved;
      RelativeLayout savedLayout = rootView.findViewById(R.id.csgpg3198_3198_saved);
      if (savedLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_tabs;
      LinearLayout tabsLayout = rootView.findViewById(R.id.csgpg3198_3198_tabs);
      if (tabsLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_toolbar;
      View toolbar = rootView.findViewById(R.id.csgpg3198_3198_toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped here, before the remaining lookups, so this nested binding is
      // built even when a later lookup such as the videos layout then fails.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.csgpg3198_3198_videos;
      RelativeLayout videosLayout = rootView.findViewById(R.id.csgpg3198_3198_videos);
      if (videosLayout == null) {
        break missingId;
      }

      id = R.id.csgpg3198_3198_view;
      View view = rootView.findViewById(R.id.csgpg3198_3198_view);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a root of any other type throws a
      // ClassCastException here.
      return new GetVideosBinding((RelativeLayout) rootView, adContainer, imagesLayout,
          nativeContainer, noDataText, videoRecyclerView, savedLayout, tabsLayout, binding_toolbar,
          videosLayout, view);
    }
    // getResourceName turns the numeric ID into its full package:type/entry form, so the message
    // points at the layout entry rather than at a bare number; an ID unknown to these resources
    // would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
