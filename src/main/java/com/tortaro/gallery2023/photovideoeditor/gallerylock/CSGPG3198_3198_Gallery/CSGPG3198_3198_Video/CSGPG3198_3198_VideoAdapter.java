/*
 * Shows a mixed grid of date headers, video cells and native ad slots, all driven by one shared
 * `items` list. `getItemViewType` sorts each entry: a null entry is an ad, a `MediaItem` is a
 * video, and anything else is cast to `Album` as a header. `onCreateViewHolder` inflates a layout
 * for that type, and `onBindViewHolder` fills it. `selectAll` and `clearSelection` change the
 * selection flags on every `MediaItem` and then redraw the whole list. Taps and long presses on
 * video cells go to the two listeners, which must be set before the grid can be touched.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery.CSGPG3198_3198_Video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.ads.AdManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import gallerylist.MediaItem;
import ob.Album;

import widget.AppTextView;

public class CSGPG3198_3198_VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Each adapter holds its own listeners, so a finished screen is not kept by the next one's
     * adapter.
     */
    public ItemClickListener itemClickListener;
    /**
     * Used to start Glide loads, and cast to `Activity` for ad rows, so it must be an `Activity`
     * whenever `items` holds a null entry.
     */
    public Context context;
    public ItemLongClickListener itemLongClickListener;
    public List<MediaItem> videos = new ArrayList<>();
    /**
     * Records which bulk action ran last: `selectAll` sets it true and `clearSelection` sets it
     * false.
     */
    public boolean allSelected = false;
    /**
     * The constructor replaces this default with the caller's list by reference, so later changes
     * to that list need a notify call from the caller.
     */
    public List<Object> items = new ArrayList<>();

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * The holder calls this listener with no null check, so a tap on a video cell before it is set
     * throws.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    /**
     * As with the tap listener, it must be set before a long press reaches a video cell.
     */
    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public CSGPG3198_3198_VideoAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // View types: 1 = date header, 2 = video item, 3 = native ad (null entry)
    @Override
    public int getItemViewType(int position) {
        // Null is tested first because `instanceof` is false for null, so a null entry would
        // otherwise become a header and fail on `getName()`.
        if (items.get(position) == null) {
            return 3;
        } else if (items.get(position) instanceof MediaItem) {
            return 2;
        } else {
            // Any other non-null entry is cast to `Album` during binding, so an entry of another
            // class throws `ClassCastException` there.
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {

            ((csgpg3198_3198_HeaderViewHolder) holder).csgpg3198_3198_txtPhotoCounter.setVisibility(View.VISIBLE);
            ((csgpg3198_3198_HeaderViewHolder) holder).csgpg3198_3198_iv_select_all.setVisibility(View.GONE);
            final Album album = (Album) items.get(position);
            ((csgpg3198_3198_HeaderViewHolder) holder).csgpg3198_3198_ll_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // album.getName() must use this pattern in the default locale to match one of the
            // relative labels, since the comparison ignores only case.
            DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
            // The date strings are rebuilt on every bind, so a header shown across midnight gets a
            // new label when it is next bound.
            String strDate = dateFormat.format(Calendar.getInstance().getTime());
            Calendar calendar = Calendar.getInstance();

            calendar.add(Calendar.DATE, -1);
            String yesterdayAsString = dateFormat.format(calendar.getTime());
            // This second `add` moves the same calendar back one more day, so the string it yields
            // is two days before today.
            calendar.add(Calendar.DATE, -1);
            String dayBeforeYesterdayAsString = dateFormat.format(calendar.getTime());
            // Checks go from newest to oldest, and a name that matches none of the three labels is
            // shown unchanged.
            if (strDate.equalsIgnoreCase(album.getName())) {
                ((csgpg3198_3198_HeaderViewHolder) holder).csgpg3198_3198_txtDate.setText("Today");
            } else if (yesterdayAsString.equalsIgnoreCase(album.getName())) {
                ((csgpg3198_3198_HeaderViewHolder) holder).csgpg3198_3198_txtDate.setText("Yesterday");
            } else {
                if (dayBeforeYesterdayAsString.equalsIgnoreCase(album.getName())) {
                    ((csgpg3198_3198_HeaderViewHolder) holder).csgpg3198_3198_txtDate.setText("2 days ago");
                } else {
                    ((csgpg3198_3198_HeaderViewHolder) holder).csgpg3198_3198_txtDate.setText(album.getName());
                }
            }

        } else if (viewType == 2) {
            csgpg3198_3198_ImageViewHolder imageViewHolder = (csgpg3198_3198_ImageViewHolder) holder;
            MediaItem mediaItem = (MediaItem) items.get(position);
            // Items with a null or empty path build no File: the recycled holder's thumbnail is
            // cleared, and the rest of the row is bound as for any other item.
            if (mediaItem.getPath() == null || mediaItem.getPath().equalsIgnoreCase("")) {
                Glide.with(context).clear(imageViewHolder.csgpg3198_3198_ivImg);
            } else {
                Glide.with(context).load(Uri.fromFile(new File(mediaItem.getPath()))).into(imageViewHolder.csgpg3198_3198_ivImg);
            }
            imageViewHolder.csgpg3198_3198_ivVideo.setVisibility(View.VISIBLE);
            imageViewHolder.csgpg3198_3198_lout_video.setVisibility(View.VISIBLE);
            // The duration string from the item is shown as it is, with no formatting here.
            imageViewHolder.csgpg3198_3198_txt_duration.setText(mediaItem.getDuration());
            // Holders are recycled, so both tick views are set on every bind from the item's own
            // flag; skipping this would leave a previous row's tick visible.
            if (mediaItem.isSelected()) {
                imageViewHolder.csgpg3198_3198_iv_select.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.csgpg3198_3198_iv_select.setVisibility(View.GONE);
            }
            imageViewHolder.csgpg3198_3198_iv_un_select.setVisibility(View.GONE);

        } else if (viewType == 3) {
            csgpg3198_3198_HeaderViewHolder adViewHolder = (csgpg3198_3198_HeaderViewHolder) holder;
            // The ad is requested each time the ad row is bound, into the header holder's
            // container and space image.
            AdManager.getInstance((Activity) context).showNativeAd((Activity) context, adViewHolder.nativeContainer, adViewHolder.nativeSpaceImage, 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These type numbers must stay in step with `getItemViewType`, which only returns 1, 2 or
        // 3, so the final fallback branch is never reached from it.
        if (viewType == 1) {
            return new csgpg3198_3198_HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_item_image_header, parent, false));
        } else if (viewType == 2) {
            return new csgpg3198_3198_ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_item_image_grid, parent, false));
        } else if (viewType == 3) {
            return new csgpg3198_3198_HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_native_ad_view, parent, false));
        } else {
            return new csgpg3198_3198_ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_item_image_grid, parent, false));
        }

    }

    /**
     * Clears only the selected flag and leaves each item's checkbox visibility as it is, unlike
     * `selectAll`, which sets both.
     */
    public void clearSelection() {
        for (Object item : items) {
            if (item instanceof MediaItem) {
                ((MediaItem) item).setSelected(false);
            }
        }
        allSelected = false;
        // A full refresh is needed because every video row may have changed.
        notifyDataSetChanged();
    }

    /**
     * Makes every video's checkbox visible and selects it; headers and ad slots are skipped by the
     * type check.
     */
    public void selectAll() {
        for (Object item : items) {
            if (item instanceof MediaItem) {
                ((MediaItem) item).setCheckboxVisible(true);
                ((MediaItem) item).setSelected(true);
            }
        }
        allSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Gets the adapter position and the tapped cell view from a video cell.
     */
    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Called with the same arguments as the tap listener, but on a long press.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    /**
     * Holds the views of one video cell and sends its taps and long presses to the adapter's
     * listeners.
     */
    public class csgpg3198_3198_ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public RelativeLayout csgpg3198_3198_lout_video;
        public RoundedImageView csgpg3198_3198_ivImg;
        public AppCompatImageView csgpg3198_3198_iv_select;
        public AppCompatImageView csgpg3198_3198_iv_un_select;
        public RelativeLayout csgpg3198_3198_ll_select;
        public TextView csgpg3198_3198_txt_duration;
        public ImageView csgpg3198_3198_ivVideo;

        public csgpg3198_3198_ImageViewHolder(View itemView) {
            super(itemView);
            csgpg3198_3198_ivImg = itemView.findViewById(R.id.csgpg3198_3198_ivimg);
            csgpg3198_3198_iv_select = itemView.findViewById(R.id.csgpg3198_3198_iv_select);
            csgpg3198_3198_iv_un_select = itemView.findViewById(R.id.csgpg3198_3198_iv_un_select);
            csgpg3198_3198_ll_select = itemView.findViewById(R.id.csgpg3198_3198_ll_select);
            csgpg3198_3198_lout_video = itemView.findViewById(R.id.csgpg3198_3198_lout_video);
            csgpg3198_3198_txt_duration = itemView.findViewById(R.id.csgpg3198_3198_txt_duration);
            csgpg3198_3198_ivVideo = itemView.findViewById(R.id.csgpg3198_3198_iv_video);

            // The whole cell takes the tap, not only the thumbnail.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // `getAdapterPosition` can be `RecyclerView.NO_POSITION` (-1) while the list is being
            // changed, so a listener indexing `items` must check for it.
            getItemClickListener().onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            getItemLongClickListener().onItemLongClick(getAdapterPosition(), v);
            // Returning true consumes the long press, so Android does not also send a normal click
            // for it.
            return true;
        }
    }

    /**
     * Serves both date headers and ad rows, so each fills only the fields its own layout provides.
     */
    public class csgpg3198_3198_HeaderViewHolder extends RecyclerView.ViewHolder {

        public AppTextView csgpg3198_3198_txtDate;
        public AppTextView csgpg3198_3198_txtPhotoCounter;
        public FrameLayout nativeContainer;
        public ImageView nativeSpaceImage;
        public AppCompatImageView csgpg3198_3198_iv_select_all;
        public LinearLayout csgpg3198_3198_ll_select;

        public csgpg3198_3198_HeaderViewHolder(View itemView) {
            super(itemView);
            // `findViewById` returns null for an id missing from the inflated layout, so bind code
            // must not touch fields that its row type's layout lacks.
            csgpg3198_3198_iv_select_all = itemView.findViewById(R.id.csgpg3198_3198_iv_select_all);
            csgpg3198_3198_ll_select = itemView.findViewById(R.id.csgpg3198_3198_ll_select);
            csgpg3198_3198_txtDate = itemView.findViewById(R.id.csgpg3198_3198_txt_date);
            csgpg3198_3198_txtPhotoCounter = itemView.findViewById(R.id.csgpg3198_3198_txt_photo_counter);
            nativeContainer = itemView.findViewById(R.id.csgpg3198_3198_native_container);
            nativeSpaceImage = itemView.findViewById(R.id.native_space_img);
        }
    }

}
