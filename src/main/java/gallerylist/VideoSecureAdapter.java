/*
 * Drives a RecyclerView grid of video thumbnails mixed with native ad rows, where null entries in
 * items become ad slots. getItemViewType chooses type 0 or 1, onCreateViewHolder inflates the ad
 * or thumbnail layout into a VideoHolder, and onBindViewHolder either has AdManager fill the ad
 * container or loads the thumbnail and shows the duration text, play badge and check icon. Click
 * and long-click listeners sit in static fields shared by all instances, and holders pass adapter
 * positions to them. selectAll and clearSelection change flags on the video activity's static
 * mediaItems list, then redraw every row.
 */
package gallerylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_VideoSecureActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoSecureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Static, so all VideoSecureAdapter instances share this listener; holders read it through
    * getClickListener.
    */
   public static VideoItemClickListener clickListener;
   /**
    * True after selectAll, false after clearSelection or construction.
    */
   public boolean allSelected;
   /**
    * Cast to Activity when an ad row binds, so it must be an Activity for ad rows to show.
    */
   public Context context;
   /**
    * The caller's list itself; null entries mark ad positions and still count toward getItemCount.
    */
   public ArrayList<MediaItem> items;
   public static VideoItemLongClickListener longClickListener;

   /**
    * Keeps a reference to the caller's list, so edits made there appear after a notify call.
    */
   public VideoSecureAdapter(Context context, ArrayList<MediaItem> items) {
      this.allSelected = false;
      this.items = new ArrayList<>();
      this.context = context;
      this.items = items;
   }

   public static VideoItemClickListener getClickListener() {
      return clickListener;
   }

   public static VideoItemLongClickListener getLongClickListener() {
      return longClickListener;
   }

   /**
    * Sets the static listener, which replaces it for every adapter of this class.
    */
   public void setLongClickListener(VideoItemLongClickListener listener) {
      longClickListener = listener;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      // null entries are native ad slots (type 0)
      byte viewType;
      // For items [a, b, null], positions 0 and 1 give 1 and position 2 gives 0.
      if (this.items.get(position) != null) {
         viewType = 1;
      } else {
         viewType = 0;
      }

      return viewType;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Both view types are built as VideoHolder, so this cast holds on ad and media rows.
      VideoSecureAdapter.VideoHolder videoHolder = (VideoSecureAdapter.VideoHolder)holder;
      int viewType = holder.getItemViewType();
      if (viewType == 0) {
         // Ad rows are filled by AdManager into the holder's native container, using the context
         // as an Activity.
         AdManager.getInstance((Activity)this.context).showNativeAd((Activity)this.context, videoHolder.nativeContainer, videoHolder.nativeSpaceImage, 1);
      } else if (viewType == 1) {
         MediaItem item = this.items.get(position);
         // 8 is View.GONE and 0 is View.VISIBLE; each visibility is set on every bind because
         // recycled holders keep the last item's state.
         videoHolder.unselectIcon.setVisibility(8);
         // Glide loads the item's path into the thumbnail in the background.
         com.bumptech.glide.Glide.with(this.context).load(item.getImageUrl()).into(videoHolder.image);
         // The duration bar and play badge are shown on every media row in this grid, and the text
         // is the item's duration string as stored.
         videoHolder.durationLayout.setVisibility(0);
         videoHolder.durationText.setText(item.getDuration());
         videoHolder.videoIcon.setVisibility(0);
         // The check icon follows the item's selected flag, which selectAll and clearSelection
         // change before their redraw.
         if (item.isSelected()) {
            videoHolder.selectIcon.setVisibility(0);
         } else {
            videoHolder.selectIcon.setVisibility(8);
         }

         System.gc();
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      // getItemViewType yields only 0 or 1, so one of the two inflating branches runs.
      if (viewType != 0) {
         if (viewType != 1) {
            holder = new VideoSecureAdapter.VideoHolder(null);
         } else {
            holder = new VideoSecureAdapter.VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_list_gallary, parent, false));
         }
      } else {
         holder = new VideoSecureAdapter.VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_native_ad_view, parent, false));
      }

      return holder;
   }

   /**
    * Clears the selected flag on each entry of the video activity's list, including off-screen
    * ones, then rebinds all rows. Pending flags are left as they were.
    */
   public void clearSelection() {
      Iterator<MediaItem> iterator = CSGPG3198_3198_VideoSecureActivity.mediaItems.iterator();

      while(iterator.hasNext()) {
         iterator.next().setSelected(false);
      }

      this.allSelected = false;
      this.notifyDataSetChanged();
   }

   /**
    * Marks every entry in the video activity's list as selected and pending. A check appears on
    * rows whose items are those same objects.
    */
   public void selectAll() {
      Iterator<MediaItem> iterator = CSGPG3198_3198_VideoSecureActivity.mediaItems.iterator();

      while(iterator.hasNext()) {
         MediaItem item = iterator.next();
         item.setSelected(true);
         item.setPending(true);
      }

      this.allSelected = true;
      this.notifyDataSetChanged();
   }

   public void setClickListener(VideoItemClickListener listener) {
      clickListener = listener;
   }

   /**
    * Serves both ad and media rows; findViewById leaves null any field whose id the inflated
    * layout lacks, such as the duration views on an ad row.
    */
   public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      public RoundedImageView image;
      public RelativeLayout durationLayout;
      public TextView durationText;
      public FrameLayout nativeContainer;
      public ImageView nativeSpaceImage;
      public AppCompatImageView selectIcon;
      public RelativeLayout selectLayout;
      public AppCompatImageView unselectIcon;
      public ImageView videoIcon;

      public VideoHolder(View view) {
         super(view);
         this.image = view.findViewById(R.id.csgpg3198_3198_ivimg);
         this.selectIcon = view.findViewById(R.id.csgpg3198_3198_iv_select);
         this.unselectIcon = view.findViewById(R.id.csgpg3198_3198_iv_un_select);
         this.selectLayout = view.findViewById(R.id.csgpg3198_3198_ll_select);
         this.videoIcon = view.findViewById(R.id.csgpg3198_3198_iv_video);
         this.durationLayout = view.findViewById(R.id.csgpg3198_3198_lout_video);
         this.durationText = view.findViewById(R.id.csgpg3198_3198_txt_duration);
         this.nativeContainer = view.findViewById(R.id.csgpg3198_3198_native_container);
         this.nativeSpaceImage = view.findViewById(R.id.native_space_img);
         // The whole row, ad or media, responds to taps and long presses.
         view.setOnClickListener(this);
         view.setOnLongClickListener(this);
      }

      @Override
      public void onClick(View view) {
         // getAdapterPosition counts ad slots and is RecyclerView.NO_POSITION (-1) while the row
         // is being removed.
         VideoSecureAdapter.getClickListener().onItemClick(this.getAdapterPosition(), view);
      }

      @Override
      public boolean onLongClick(View view) {
         VideoSecureAdapter.getLongClickListener().onItemLongClick(this.getAdapterPosition(), view);
         // Returning true consumes the long press, so no click is delivered after it.
         return true;
      }
   }

   /**
    * Receives the adapter position, counting ad slots, and the row view that was touched.
    */
   public interface VideoItemClickListener {
      void onItemClick(int position, View view);
   }

   public interface VideoItemLongClickListener {
      void onItemLongClick(int position, View view);
   }
}
