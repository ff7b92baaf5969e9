/*
 * Robolectric test of the video player. It creates one clip through GalleryDevice.media and opens
 * it from the Videos tab. It then drives the same player activity, in order, through the
 * ShadowVideoView states, the seek bar, the control toggle, the details dialog and the back
 * button.
 */
package gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.AppWalk;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoPlayActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @Test
    public void playsPausesSeeksTogglesControlsShowsDetailsAndLeaves() throws Exception {
        GalleryDevice.setUp();
        Calendar time = Calendar.getInstance();
        // Calendar.set leaves the current seconds and milliseconds in place. The dialog shows
        // minutes only, so they don't change the expected text.
        time.set(2023, Calendar.MARCH, 5, 15, 7);
        // The duration is in milliseconds: 65000 is 65 s, which the dialog shows as 01:05.
        File video = GalleryDevice.media("Movies/clip.mp4", 3, time.getTimeInMillis(), 65000);
        Activity videos = GalleryDevice.tab(R.id.csgpg3198_3198_ll_video, CSGPG3198_3198_VideoMainActivity.class);
        // Row 0 is the month header, as in the Videos tab listing, so the clip is row 1.
        GalleryDevice.row(videos.findViewById(R.id.csgpg3198_3198_recyclerView), 1).performClick();
        CSGPG3198_3198_VideoPlayActivity a = AppWalk.follow(videos, CSGPG3198_3198_VideoPlayActivity.class);

        VideoView player = a.findViewById(R.id.csgpg3198_3198_video_view);
        assertEquals("clip.mp4", ((TextView) a.findViewById(R.id.csgpg3198_3198_txt_title)).getText().toString());
        // START right after opening shows that the player begins playback by itself.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        a.findViewById(R.id.csgpg3198_3198_btn_play_pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
        assertEquals(R.drawable.csgpg3198_3198_ic_play, shadowOf(((ImageView) a.findViewById(R.id.csgpg3198_3198_iv_center_play_pause)).getDrawable()).getCreatedFromResId());

        SeekBar seek = a.findViewById(R.id.csgpg3198_3198_video_seek);
        seek.setProgress(40);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener itself.
        // The player then reports position 40, the progress value taken as milliseconds, and is
        // playing again.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(40, player.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

        // Each tap on the center area flips the toolbar and the bottom bar between gone and
        // visible.
        a.findViewById(R.id.csgpg3198_3198_lout_center).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.csgpg3198_3198_toolbar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.csgpg3198_3198_lout_bottom).getVisibility());
        a.findViewById(R.id.csgpg3198_3198_lout_center).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.csgpg3198_3198_toolbar).getVisibility());

        a.findViewById(R.id.csgpg3198_3198_iv_more).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Mar 05, 2023 03:07 PM", ((TextView) details.findViewById(R.id.csgpg3198_3198_txt_time)).getText().toString());
        assertEquals("01:05", ((TextView) details.findViewById(R.id.csgpg3198_3198_txt_duration)).getText().toString());
        assertEquals(video.getPath(), ((TextView) details.findViewById(R.id.csgpg3198_3198_txt_path)).getText().toString());
        details.findViewById(R.id.csgpg3198_3198_btn_ok).performClick();
        assertTrue(!details.isShowing());

        // The back icon finishes the player activity.
        a.findViewById(R.id.csgpg3198_3198_iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
