/*
 * Feeds a RecyclerView from a list of files in which null entries mark ad slots. Each bind either
 * hands the ad container to AdManager or loads a thumbnail and sets the play mark. A cell tap
 * calls open, which builds the viewer intent from the grid type and the file's extension. The
 * intent is started only from the callback of AdManager.showInterstitialIn, so opening waits for
 * the ad flow to end.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_ImageSavedActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_ImageViewActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_VideoSavedActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Browser.CSGPG3198_3198_StatusSaver.CSGPG3198_3198_VideoViewActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.io.File;
import java.util.List;

import app.ads.AdManager;

/**
 * Grid of media files; a null item is an ad row (view type 0), a file a cell (type 1). A tap opens
 * the file: type "status" in the status viewers (to save or share it), any other type in the
 * viewers of saved files (to delete or share it); a video by its name, an image otherwise.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Given by the screens that show the grid; the grid opens its items itself. */
    public interface Listener {
    }

    public final List<File> items;
    public final Activity activity;
    /**
     * Must not be null: open compares it with "status" through type.equals.
     */
    public final String type;

    public MediaGridAdapter(List<File> items, Activity activity, String type, Listener listener) {
        this.items = items;
        this.activity = activity;
        this.type = type;
    }

    /**
     * Checks the extension only, ignoring case: "Clip.MP4" lowercases to "clip.mp4" and is a
     * video, while a name with any other ending, or none, is treated as an image.
     */
    public static boolean isVideo(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm");
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.csgpg3198_3198_item_grid_ad : R.layout.csgpg3198_3198_item_media_grid;
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it caches
        // no views, so each bind looks them up again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        File file = items.get(position);
        if (file == null) {
            // The root of the ad layout must be a ViewGroup, or this cast throws.
            AdManager.getInstance(activity).showNativeBannerAd(activity, (ViewGroup) holder.itemView);
            return;
        }
        ImageView thumb = holder.itemView.findViewById(R.id.csgpg3198_3198_imageview);
        Glide.with(activity).load(file).into(thumb);
        // Set on every bind in both directions, since a recycled holder may still show the mark
        // from an earlier video.
        holder.itemView.findViewById(R.id.csgpg3198_3198_play).setVisibility(isVideo(file) ? View.VISIBLE : View.GONE);
        // The position is read at tap time, so it reflects later inserts and removals; it is
        // RecyclerView.NO_POSITION (-1) if the item is gone.
        holder.itemView.setOnClickListener(v -> open(file, holder.getAdapterPosition()));
    }

    public void open(File file, int position) {
        Intent intent;
        if (type.equals("status")) {
            intent = isVideo(file)
                    ? new Intent(activity, CSGPG3198_3198_VideoViewActivity.class).putExtra("video", file.getAbsolutePath())
                    : new Intent(activity, CSGPG3198_3198_ImageViewActivity.class).putExtra("image", Uri.fromFile(file).toString());
            intent.putExtra("pos", position);
        } else {
            intent = isVideo(file)
                    ? new Intent(activity, CSGPG3198_3198_VideoSavedActivity.class).putExtra("video", file.getAbsolutePath())
                    : new Intent(activity, CSGPG3198_3198_ImageSavedActivity.class).putExtra("image", file.getAbsolutePath());
        }
        // Starting the viewer inside the callback defers it until the interstitial closes, fails
        // or is skipped.
        AdManager.getInstance(activity).showInterstitialIn(activity, () -> activity.startActivity(intent), AdManager.adVisibleFlag);
    }
}
