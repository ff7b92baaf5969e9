/*
 * Gives the saved-video screen typed references to eleven views of its layout. bind looks up each
 * id in a fixed order and stops with an exception at the first one missing; the private
 * constructor then casts the results by index.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

/** The views of layout csgpg3198_3198_video_saved that its screen uses. bind throws if one is missing. */
public final class VideoSavedBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TextView remainingTimeText;

  @NonNull
  public final RelativeLayout topControls;

  @NonNull
  public final RelativeLayout bottomControls;

  /**
   * Indexes follow the ids array in bind, where field and id names differ: views[4] comes from
   * csgpg3198_3198_videoView, views[6] (playPauseButton) from csgpg3198_3198_fsPause and views[9]
   * (topControls) from csgpg3198_3198_mTopBar. A view of another type at an index throws
   * ClassCastException.
   */
  private VideoSavedBinding(@NonNull View rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.backButton = (ImageView) views[0];
    this.deleteButton = (ImageView) views[1];
    this.shareButton = (ImageView) views[2];
    this.videoContainer = (FrameLayout) views[3];
    this.videoView = (VideoView) views[4];
    this.seekBar = (SeekBar) views[5];
    this.playPauseButton = (ImageView) views[6];
    this.currentTimeText = (TextView) views[7];
    this.remainingTimeText = (TextView) views[8];
    this.topControls = (RelativeLayout) views[9];
    this.bottomControls = (RelativeLayout) views[10];
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoSavedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the caller attaches the root itself.
    return bind(inflater.inflate(R.layout.csgpg3198_3198_video_saved, null, false));
  }

  @NonNull
  public static VideoSavedBinding bind(@NonNull View rootView) {
    // Adding a view needs an id here and a cast at the same index in the constructor; the two
    // lists must keep the same order and length.
    int[] ids = {
        R.id.csgpg3198_3198_back,
        R.id.csgpg3198_3198_delete,
        R.id.csgpg3198_3198_imgShare,
        R.id.csgpg3198_3198_frameLayout,
        R.id.csgpg3198_3198_videoView,
        R.id.csgpg3198_3198_fsSeekbar,
        R.id.csgpg3198_3198_fsPause,
        R.id.csgpg3198_3198_fsFirstText,
        R.id.csgpg3198_3198_fsSecondText,
        R.id.csgpg3198_3198_mTopBar,
        R.id.csgpg3198_3198_fsControls,
    };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // The message names the missing id by its resource name, taken from the root's resources.
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new VideoSavedBinding(rootView, views);
  }
}
