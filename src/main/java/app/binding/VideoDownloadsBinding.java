/*
 * Gives the video downloads screen typed references to its two tab labels and its list: bind looks
 * up each id in a fixed order and the private constructor casts the results by index.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/** The views of layout csgpg3198_3198_video_downloads that its screen uses. bind throws if one is missing. */
public final class VideoDownloadsBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView imageTab;

  @NonNull
  public final TextView audioTab;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Indexes must match the ids array in bind: 0 is the image tab, 1 the audio tab and 2 the list;
   * a view of another type at an index throws ClassCastException.
   */
  private VideoDownloadsBinding(@NonNull View rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.imageTab = (TextView) views[0];
    this.audioTab = (TextView) views[1];
    this.recyclerView = (RecyclerView) views[2];
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout params are ignored and it is not attached; the
    // caller must set it as content or add it to a container.
    return bind(inflater.inflate(R.layout.csgpg3198_3198_video_downloads, null, false));
  }

  @NonNull
  public static VideoDownloadsBinding bind(@NonNull View rootView) {
    int[] ids = {
        R.id.csgpg3198_3198_imageTab,
        R.id.csgpg3198_3198_audioTab,
        R.id.csgpg3198_3198_recyclerView,
    };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new VideoDownloadsBinding(rootView, views);
  }
}
