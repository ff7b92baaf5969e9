/*
 * Shows a scrolling grid that mixes month headers, photo tiles and native ad slots, choosing each
 * row's kind from the runtime type of its entry. getItemViewType maps each entry to a kind, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills the row: a header
 * gets its name and a live count of the photos after it, a photo is loaded with Glide and shows
 * its tick state, and an ad slot asks AdManager for a native ad. Taps and long presses on photo
 * tiles go by adapter position to listeners set from outside. selectAll and clearSelection change
 * every photo and redraw the whole list.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import gallerylist.MediaItem;
import ob.Album;
import widget.AppTextView;

/**
 * Photo grid in the layout of the video grid: each entry is a month header (Album), a photo
 * (MediaItem) or a native ad slot (null).
 */
public class CSGPG3198_3198_PhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * The constructor replaces this with the caller's own list, so edits made to that list show
     * here after a notify call.
     */
    public List<Object> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public CSGPG3198_3198_PhotoAlbumAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // View types: 1 = month header, 2 = photo, 3 = native ad (null entry)
    @Override
    public int getItemViewType(int position) {
        // The null test comes first because a null entry would otherwise fall through to type 1
        // and be cast to Album when bound.
        if (items.get(position) == null) {
            return 3;
        } else if (items.get(position) instanceof MediaItem) {
            return 2;
        }
        // Any entry that is neither null nor a MediaItem is treated as a header and cast to Album
        // in onBindViewHolder.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new HeaderViewHolder(inflater.inflate(R.layout.csgpg3198_3198_item_image_header, parent, false));
        } else if (viewType == 3) {
            // Ad slots reuse HeaderViewHolder, whose constructor also looks up the ad container
            // and space image.
            return new HeaderViewHolder(inflater.inflate(R.layout.csgpg3198_3198_native_ad_view, parent, false));
        }
        return new ImageViewHolder(inflater.inflate(R.layout.csgpg3198_3198_item_image_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            Album album = (Album) items.get(position);
            header.txtDate.setText(album.getName());
            // Counts the photos listed under this header, so deletes and hides show at once.
            int count = 0;
            // Scans forward until the next Album or the end of the list, skipping null ad slots.
            // For example, [Album, photo, null, photo, Album] gives the first header a count of 2.
            for (int i = position + 1; i < items.size() && !(items.get(i) instanceof Album); i++) {
                if (items.get(i) != null) count++;
            }
            header.txtPhotoCounter.setText(String.valueOf(count));
        } else if (viewType == 2) {
            ImageViewHolder image = (ImageViewHolder) holder;
            MediaItem mediaItem = (MediaItem) items.get(position);
            // With no usable path the method returns before touching the views, so the holder
            // keeps whatever it showed last.
            if (mediaItem.getPath() == null || mediaItem.getPath().isEmpty()) {
                return;
            }
            Glide.with(context).load(Uri.fromFile(new File(mediaItem.getPath()))).into(image.ivImg);
            // The video badge is hidden on every photo tile.
            image.loutVideo.setVisibility(View.GONE);
            // When the checkbox is visible, exactly one of the two tick images shows according to
            // isSelected; otherwise neither shows.
            image.ivSelect.setVisibility(mediaItem.isCheckboxVisible() && mediaItem.isSelected() ? View.VISIBLE : View.GONE);
            image.ivUnSelect.setVisibility(mediaItem.isCheckboxVisible() && !mediaItem.isSelected() ? View.VISIBLE : View.GONE);
        } else {
            HeaderViewHolder ad = (HeaderViewHolder) holder;
            // The context is cast to Activity, so this adapter must be built with an Activity for
            // ad rows to bind.
            AdManager.getInstance((Activity) context).showNativeAd((Activity) context, ad.nativeContainer, ad.nativeSpaceImage, 1);
        }
    }

    public void selectAll() {
        setAllSelected(true);
    }

    public void clearSelection() {
        setAllSelected(false);
    }

    /**
     * Only MediaItem entries are changed. Clearing leaves the checkboxes showing but unticked,
     * because setCheckboxVisible is set to true in both cases.
     */
    private void setAllSelected(boolean selected) {
        for (Object item : items) {
            if (item instanceof MediaItem) {
                ((MediaItem) item).setCheckboxVisible(true);
                ((MediaItem) item).setSelected(selected);
            }
        }
        // A full redraw also re-binds the headers, so their counts are recomputed.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView ivImg;
        public ImageView ivSelect, ivUnSelect;
        public View loutVideo;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.csgpg3198_3198_ivimg);
            ivSelect = itemView.findViewById(R.id.csgpg3198_3198_iv_select);
            ivUnSelect = itemView.findViewById(R.id.csgpg3198_3198_iv_un_select);
            loutVideo = itemView.findViewById(R.id.csgpg3198_3198_lout_video);
            itemView.setOnClickListener(v -> {
                // The position is read at click time, so it reflects inserts and removals made
                // since the row was bound.
                if (onItemClickListener != null) onItemClickListener.onItemClick(getAdapterPosition(), v);
            });
            itemView.setOnLongClickListener(v -> {
                if (onItemLongClickListener != null) onItemLongClickListener.onItemLongClick(getAdapterPosition(), v);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            });
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public AppTextView txtDate, txtPhotoCounter;
        public FrameLayout nativeContainer;
        public ImageView nativeSpaceImage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.csgpg3198_3198_txt_date);
            txtPhotoCounter = itemView.findViewById(R.id.csgpg3198_3198_txt_photo_counter);
            nativeContainer = itemView.findViewById(R.id.csgpg3198_3198_native_container);
            nativeSpaceImage = itemView.findViewById(R.id.native_space_img);
        }
    }
}
