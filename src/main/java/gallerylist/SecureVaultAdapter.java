/*
 * Binds the vault's list to a RecyclerView grid in which null entries become native ad rows and
 * other entries become thumbnail rows with a check icon for the selected state. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching layout into a SecureVaultHolder, and
 * onBindViewHolder fills it through AdManager or Glide. The click and long-click listeners live in
 * static fields shared by all instances, and each holder passes its row position to them.
 * selectAll and clearSelection set flags on the vault activity's static mediaItems list rather
 * than on items, then refresh every row.
 */
package gallerylist;

import android.annotation.SuppressLint;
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
import com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_GalleryLock.CSGPG3198_3198_GallerySecure.CSGPG3198_3198_SecureVaultActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SecureVaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Static, so every SecureVaultAdapter shares one listener; the holder reaches it through
    * getClickListener.
    */
   public static SecureItemClickListener clickListener;
   /**
    * Records which selection-wide action ran last: true after selectAll, false after
    * clearSelection or construction.
    */
   public boolean allSelected;
   public Context context;
   /**
    * Held by reference, not copied; null positions are ad slots, and getItemCount counts them as
    * rows.
    */
   public ArrayList<MediaItem> items;
   public static SecureItemLongClickListener longClickListener;

   /**
    * Keeps the caller's list itself as items, so later edits to it show up here after a notify
    * call.
    */
   public SecureVaultAdapter(Context context, ArrayList<MediaItem> items) {
      this.allSelected = false;
      this.items = new ArrayList<>();
      this.context = context;
      this.items = items;
   }

   public static SecureItemClickListener getClickListener() {
      return clickListener;
   }

   public static SecureItemLongClickListener getLongClickListener() {
      return longClickListener;
   }

   /**
    * Overwrites the shared static listener, which affects every adapter of this class.
    */
   public void setLongClickListener(SecureItemLongClickListener listener) {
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
      // For items [null, a], position 0 gives 0 (an ad row) and position 1 gives 1 (a media row).
      if (this.items.get(position) != null) {
         viewType = 1;
      } else {
         viewType = 0;
      }

      return viewType;
   }

   /**
    * Silences the RecyclerView lint check on the position argument; position is used only during
    * this call to index items.
    */
   @SuppressLint({"RecyclerView"})
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Every view type is built as SecureVaultHolder, so the cast holds for both row kinds.
      SecureVaultAdapter.SecureVaultHolder vaultHolder = (SecureVaultAdapter.SecureVaultHolder)holder;
      int viewType = holder.getItemViewType();
      if (viewType == 0) {
         // Ad rows take their content from AdManager, which fills the holder's native container
         // using the context as an Activity.
         AdManager.getInstance((Activity)this.context).showNativeAd((Activity)this.context, vaultHolder.nativeContainer, vaultHolder.nativeSpaceImage, 1);
      } else if (viewType == 1) {
         MediaItem item = this.items.get(position);
         // 8 is View.GONE and 0 is View.VISIBLE; the icons are reset on every bind because holders
         // are reused for different items.
         vaultHolder.unselectIcon.setVisibility(8);
         // Glide loads the item's path into the thumbnail in the background.
         com.bumptech.glide.Glide.with(this.context).load(item.getImageUrl()).into(vaultHolder.image);
         if (item.isSelected()) {
            vaultHolder.selectIcon.setVisibility(0);
         } else {
            vaultHolder.selectIcon.setVisibility(8);
         }

         // The video badge stays hidden for every media row in this grid.
         vaultHolder.videoIcon.setVisibility(8);
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // getItemViewType returns only 0 or 1, so one of the two inflating branches runs.
      RecyclerView.ViewHolder holder;
      if (viewType != 0) {
         if (viewType != 1) {
            holder = new SecureVaultAdapter.SecureVaultHolder(null);
         } else {
            holder = new SecureVaultAdapter.SecureVaultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_list_gallary, parent, false));
         }
      } else {
         holder = new SecureVaultAdapter.SecureVaultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_native_ad_view, parent, false));
      }

      return holder;
   }

   /**
    * Clears the selected flag on each entry of the vault activity's list, including rows not on
    * screen, then rebinds everything. Pending flags are left unchanged.
    */
   public void clearSelection() {
      Iterator<MediaItem> iterator = CSGPG3198_3198_SecureVaultActivity.mediaItems.iterator();

      while(iterator.hasNext()) {
         iterator.next().setSelected(false);
      }

      this.allSelected = false;
      this.notifyDataSetChanged();
   }

   /**
    * Sets both selected and pending on every entry of the vault activity's list. Rows show the
    * check only where items holds those same objects.
    */
   public void selectAll() {
      Iterator<MediaItem> iterator = CSGPG3198_3198_SecureVaultActivity.mediaItems.iterator();

      while(iterator.hasNext()) {
         MediaItem item = iterator.next();
         item.setSelected(true);
         item.setPending(true);
      }

      this.allSelected = true;
      this.notifyDataSetChanged();
   }

   public void setClickListener(SecureItemClickListener listener) {
      clickListener = listener;
   }

   /**
    * Serves both ad and media layouts; findViewById returns null for ids the inflated layout does
    * not contain.
    */
   public class SecureVaultHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      public RoundedImageView image;
      public FrameLayout nativeContainer;
      public ImageView nativeSpaceImage;
      public AppCompatImageView selectIcon;
      public RelativeLayout selectLayout;
      public View sizeHelper;
      public AppCompatImageView unselectIcon;
      public ImageView videoIcon;

      public SecureVaultHolder(View view) {
         super(view);
         this.image = view.findViewById(R.id.csgpg3198_3198_ivimg);
         this.selectIcon = view.findViewById(R.id.csgpg3198_3198_iv_select);
         this.unselectIcon = view.findViewById(R.id.csgpg3198_3198_iv_un_select);
         this.selectLayout = view.findViewById(R.id.csgpg3198_3198_ll_select);
         this.videoIcon = view.findViewById(R.id.csgpg3198_3198_iv_video);
         this.nativeContainer = view.findViewById(R.id.csgpg3198_3198_native_container);
         this.nativeSpaceImage = view.findViewById(R.id.native_space_img);
         // sizeHelper refers to the row's root view, the same object passed to the ViewHolder
         // constructor.
         this.sizeHelper = view;
         view.setOnClickListener(this);
         view.setOnLongClickListener(this);
      }

      @Override
      public void onClick(View view) {
         // getAdapterPosition counts ad slots and is RecyclerView.NO_POSITION (-1) while the row
         // is being removed.
         SecureVaultAdapter.getClickListener().onItemClick(this.getAdapterPosition(), view);
      }

      @Override
      public boolean onLongClick(View view) {
         SecureVaultAdapter.getLongClickListener().onItemLongClick(this.getAdapterPosition(), view);
         // Returning true consumes the gesture, so onClick does not also fire.
         return true;
      }
   }

   /**
    * Gets the row's adapter position, which counts ad slots, and the row view.
    */
   public interface SecureItemClickListener {
      void onItemClick(int position, View view);
   }

   public interface SecureItemLongClickListener {
      void onItemLongClick(int position, View view);
   }
}
