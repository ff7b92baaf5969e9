/*
 * Binds a list of files into a grid: null entries become full-row native ads and files become
 * Glide-loaded tiles, with a badge on videos. Tapping a tile calls open, which sends photos to the
 * photo screen through openPhoto. Videos go to the player only after an interstitial finishes, and
 * the intent carries the path, the name and a duration string read from the file's metadata.
 */
package gallery;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_GalleryPhotoMainActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video.CSGPG3198_3198_VideoPlayActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.AdCallback;
import app.ads.AdManager;

/**
 * Grid of recent camera files. A null entry is a full-row native ad (view type 0), a file a tile
 * (view type 1). A tap opens a photo in the editor and a video in the player.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list held by reference, so it must be changed together with a notify
     * call.
     */
    public List<File> files;
    public int mode;
    public Activity activity;

    public MediaAdapter(List<File> files, int mode, Activity activity) {
        this.files = files;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        return files.get(position) == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new AdHolder(inflater.inflate(R.layout.csgpg3198_3198_native_ad_view, parent, false));
        }
        return new FileHolder(inflater.inflate(R.layout.csgpg3198_3198_item_image_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the branch; this matches the view type, because
        // onCreateViewHolder builds an AdHolder only for type 0.
        if (holder instanceof AdHolder) {
            AdManager.getInstance(activity).showNativeAd(activity, ((AdHolder) holder).nativeContainer, ((AdHolder) holder).nativeSpaceImage, 1);
            return;
        }
        FileHolder fileHolder = (FileHolder) holder;
        File file = files.get(position);
        Glide.with(activity).load(Uri.fromFile(file)).into(fileHolder.image);
        // Visibility is set both ways because holders are recycled, and a tile reused from a video
        // would otherwise keep its badge.
        fileHolder.videoBadge.setVisibility(isVideo(file) ? View.VISIBLE : View.GONE);
    }

    public static boolean isVideo(File file) {
        // Only a name ending in lower-case ".mp4" counts as a video, so "CLIP.MP4" or a ".mkv"
        // file is shown without a badge and opened as a photo.
        return file.getName().endsWith(".mp4");
    }

    public void open(File file) {
        if (!isVideo(file)) {
            CSGPG3198_3198_GalleryPhotoMainActivity.openPhoto(activity, file.getPath());
            return;
        }
        Intent intent = new Intent(activity, CSGPG3198_3198_VideoPlayActivity.class);
        intent.putExtra("FilePath", file.getPath());
        intent.putExtra("FileName", file.getName());
        // The duration is read on the calling thread, which is the main thread for a tap, before
        // the ad is requested.
        intent.putExtra("Duration", durationOf(file));
        // startActivity runs only inside onComplete, so the player opens once AdManager ends the
        // interstitial flow.
        AdManager.getInstance(activity).showInterstitialIn(activity, new AdCallback() {
            @Override
            public void onComplete() {
                activity.startActivity(intent);
            }
        }, AdManager.adVisibleFlag);
    }

    /**
     * "mm:ss" (or "hh:mm:ss"), as the Videos tab passes it; empty when it cannot be read.
     */
    public static String durationOf(File file) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            // If the duration key is missing, extractMetadata's result makes parseLong throw, and
            // the catch below returns an empty string.
            long millis = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            // For example, 3725000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60 =
            // 5, so "01:02:05"; 65000 ms has no hours and gives "01:05".
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
            return hours != 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
        } catch (Exception e) {
            return "";
        }
    }

    public class FileHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View videoBadge;

        public FileHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.csgpg3198_3198_ivimg);
            videoBadge = itemView.findViewById(R.id.csgpg3198_3198_lout_video);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION is checked because the row may have been removed before the click is
                // handled; the null check keeps ad entries from being opened.
                if (position != RecyclerView.NO_POSITION && files.get(position) != null) {
                    open(files.get(position));
                }
            });
        }
    }

    /**
     * Holds the ad container and space image that AdManager fills in onBindViewHolder.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public FrameLayout nativeContainer;
        public ImageView nativeSpaceImage;

        public AdHolder(View itemView) {
            super(itemView);
            nativeContainer = itemView.findViewById(R.id.csgpg3198_3198_native_container);
            nativeSpaceImage = itemView.findViewById(R.id.native_space_img);
        }
    }
}
