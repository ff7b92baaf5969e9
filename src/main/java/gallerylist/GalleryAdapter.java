/*
 * Feeds a RecyclerView grid that mixes media thumbnails with native ad rows. getItemViewType maps
 * each entry to type 0 or 1, onCreateViewHolder inflates the ad or thumbnail layout for that type,
 * and onBindViewHolder either has AdManager fill the ad container or loads the image with Glide
 * and shows the check icon from the item's selected flag. Taps and long presses go from each
 * holder to listeners kept in static fields, so the most recently set listener serves every
 * instance of this adapter. selectAll and clearSelection change flags and then redraw every row
 * through notifyDataSetChanged.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_FolderSecureActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Rows come from items, where a null entry is an ad slot. Selection-wide actions instead walk the
 * activity's static mediaItems list.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Static, so it is shared by every GalleryAdapter; setClickListener writes it and each holder's
    * onClick reads it.
    */
   public static GalleryItemClickListener clickListener;
   /**
    * True after selectAll and false after clearSelection or construction.
    */
   public boolean allSelected;
   /**
    * Cast to Activity when an ad row binds, so ad rows need an Activity here.
    */
   public Context context;
   /**
    * The caller's own list, not a copy, so its changes appear after a notify call.
    */
   public ArrayList<MediaItem> items;
   public static GalleryItemLongClickListener longClickListener;

   public GalleryAdapter(Context context, ArrayList<MediaItem> items) {
      this.allSelected = false;
      this.items = new ArrayList<>();
      this.context = context;
      this.items = items;
   }

   /**
    * Static, so a holder can reach the listener without a reference to its adapter.
    */
   public static GalleryItemClickListener getClickListener() {
      return clickListener;
   }

   public static GalleryItemLongClickListener getLongClickListener() {
      return longClickListener;
   }

   /**
    * Replaces the long-press listener for all adapters of this class, not just this one.
    */
   public void setLongClickListener(GalleryItemLongClickListener listener) {
      longClickListener = listener;
   }

   @Override
   public int getItemCount() {
      // Ad slots count as rows because they are null entries in the same list.
      return this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      // null entries are native ad slots (type 0)
      int viewType;
      // For items [a, null, b], positions 0 and 2 give 1 and position 1 gives 0.
      if (this.items.get(position) != null) {
         viewType = 1;
      } else {
         viewType = 0;
      }

      return viewType;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Both view types are built as GalleryHolder, so this cast holds for ad rows and media rows.
      GalleryAdapter.GalleryHolder galleryHolder = (GalleryAdapter.GalleryHolder)holder;
      // The type stored on the holder when it was created, which is the value getItemViewType
      // gave.
      int viewType = holder.getItemViewType();
      if (viewType == 0) {
         AdManager.getInstance((Activity)this.context).showNativeAd((Activity)this.context, galleryHolder.nativeContainer, galleryHolder.nativeSpaceImage, 1);
      } else if (viewType == 1) {
         MediaItem item = this.items.get(position);
         // Holders are recycled, so each icon's visibility is set on every bind rather than left
         // over from an earlier item.
         galleryHolder.unselectIcon.setVisibility(View.GONE);
         // Glide loads the path stored in imageUrl into the rounded thumbnail in the background
         // and fills the view when it is ready.
         com.bumptech.glide.Glide.with(this.context).load(item.getImageUrl()).into(galleryHolder.image);
         if (item.isSelected()) {
            galleryHolder.selectIcon.setVisibility(View.VISIBLE);
         } else {
            galleryHolder.selectIcon.setVisibility(View.GONE);
         }

         galleryHolder.videoIcon.setVisibility(View.GONE);
         System.gc();
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Type 0 inflates the native ad layout and type 1 the thumbnail layout, the two values
      // getItemViewType returns.
      return viewType != 0 ? (viewType != 1 ? new GalleryAdapter.GalleryHolder(null) : new GalleryAdapter.GalleryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_list_gallary, parent, false))) : new GalleryAdapter.GalleryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_native_ad_view, parent, false));
   }

   /**
    * Clears the selected flag on every entry of the activity's list, including entries not on
    * screen, then rebinds all rows so the check icons disappear. Unlike selectAll, it leaves each
    * pending flag as it was.
    */
   public void clearSelection() {
      Iterator<MediaItem> iterator = CSGPG3198_3198_FolderSecureActivity.mediaItems.iterator();

      while(iterator.hasNext()) {
         iterator.next().setSelected(false);
      }

      this.allSelected = false;
      this.notifyDataSetChanged();
   }

   /**
    * Marks every entry in the activity's list as selected and pending. When items holds the same
    * objects, the redraw shows a check on each media row.
    */
   public void selectAll() {
      Iterator<MediaItem> iterator = CSGPG3198_3198_FolderSecureActivity.mediaItems.iterator();

      while(iterator.hasNext()) {
         MediaItem item = iterator.next();
         item.setSelected(true);
         item.setPending(true);
      }

      this.allSelected = true;
      this.notifyDataSetChanged();
   }

   public void setClickListener(GalleryItemClickListener listener) {
      clickListener = listener;
   }

   /**
    * One holder class serves both layouts; findViewById returns null for any id the inflated
    * layout lacks, so some fields stay null on a given row.
    */
   public class GalleryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      public RoundedImageView image;
      public FrameLayout nativeContainer;
      public ImageView nativeSpaceImage;
      public AppCompatImageView selectIcon;
      public RelativeLayout selectLayout;
      public AppCompatImageView unselectIcon;
      public ImageView videoIcon;

      public GalleryHolder(View view) {
         super(view);
         this.image = view.findViewById(R.id.csgpg3198_3198_ivimg);
         this.selectIcon = view.findViewById(R.id.csgpg3198_3198_iv_select);
         this.unselectIcon = view.findViewById(R.id.csgpg3198_3198_iv_un_select);
         this.selectLayout = view.findViewById(R.id.csgpg3198_3198_ll_select);
         this.videoIcon = view.findViewById(R.id.csgpg3198_3198_iv_video);
         this.nativeContainer = view.findViewById(R.id.csgpg3198_3198_native_container);
         this.nativeSpaceImage = view.findViewById(R.id.native_space_img);
         // The whole row is the touch target, on ad rows as well as media rows.
         view.setOnClickListener(this);
         view.setOnLongClickListener(this);
      }

      @Override
      public void onClick(View view) {
         // getAdapterPosition indexes items including ad slots; it is RecyclerView.NO_POSITION
         // (-1) while the row is being removed or the data is changing.
         GalleryAdapter.getClickListener().onItemClick(this.getAdapterPosition(), view);
      }

      @Override
      public boolean onLongClick(View view) {
         GalleryAdapter.getLongClickListener().onItemLongClick(this.getAdapterPosition(), view);
         // Returning true consumes the long press, so no ordinary click follows it.
         return true;
      }
   }

   /**
    * Receives the adapter position, which counts ad slots, and the row view that was touched.
    */
   public interface GalleryItemClickListener {
      void onItemClick(int position, View view);
   }

   public interface GalleryItemLongClickListener {
      void onItemLongClick(int position, View view);
   }
}
