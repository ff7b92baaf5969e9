/*
 * Robolectric test of the Recent tab. It puts empty files with set modification times into the
 * emulated external storage's DCIM/Camera folder and opens the tab through GalleryDevice. It then
 * checks which files the grid lists and in what order, where taps lead, the extra row when
 * AdManager.adsEnabled is 1, and the no-data layout once the folder is emptied.
 */
package gallery;

import static gallery.GalleryDevice.row;
import static gallery.GalleryDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Edit.CSGPG3198_3198_EditActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_RecentMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoPlayActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class RecentTest {

    /**
     * Makes an empty file under DCIM/Camera with the given last-modified time. mkdirs creates
     * nested folders such as sub, and an existing file of that name is reused.
     */
    static File camera(String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    static Activity recent() throws Exception {
        return GalleryDevice.tab(R.id.csgpg3198_3198_ll_recent, CSGPG3198_3198_RecentMainActivity.class);
    }

    @Test
    public void listsCameraMediaNewestFirstWithAdRowsAndOpensThem() throws Exception {
        GalleryDevice.setUp();
        File photo = camera("a.jpg", 1000000L);
        File video = camera("v.mp4", 3000000L);
        camera("sub/b.gif", 2000000L);
        camera("c.jpg", 500000L);
        camera("skip.JPG", 4000000L);
        camera("skip.png", 4000000L);
        Activity a = recent();
        RecyclerView grid = a.findViewById(R.id.csgpg3198_3198_recyclerView);
        // Six files give four rows. Row 0 is the video at 3000000, so skip.JPG and skip.png, both
        // newer at 4000000, are left out. Sorting by falling time gives v.mp4, sub/b.gif, a.jpg,
        // c.jpg, which puts a.jpg at row 2.
        assertEquals(4, grid.getAdapter().getItemCount());
        // A video row opens the player with its path in FilePath; row 2, a photo, opens the editor
        // with the path in imagePath.
        row(grid, 0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(CSGPG3198_3198_VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("FilePath"));
        row(grid, 2).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(CSGPG3198_3198_EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getPath(), edit.getStringExtra("imagePath"));

        // adsEnabled is static, so the finally block resets it to 0 even when an assertion fails;
        // later tests then see no ad rows.
        AdManager.adsEnabled = 1;
        try {
            Activity withAds = recent();
            RecyclerView adsGrid = withAds.findViewById(R.id.csgpg3198_3198_recyclerView);
            // an ad row before the fourth file
            assertEquals(5, adsGrid.getAdapter().getItemCount());
            assertEquals(0, adsGrid.getAdapter().getItemViewType(3));
        } finally {
            AdManager.adsEnabled = 0;
        }

        // Only plain files are deleted here. The gif inside sub is not among these entries, so it
        // is removed below, leaving no media for the no-data layout.
        for (File f : new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()) {
            if (f.isFile()) f.delete();
        }
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/sub/b.gif").delete();
        Activity empty = recent();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.csgpg3198_3198_lout_no_data).getVisibility());
        waitFor(() -> true);
    }
}
