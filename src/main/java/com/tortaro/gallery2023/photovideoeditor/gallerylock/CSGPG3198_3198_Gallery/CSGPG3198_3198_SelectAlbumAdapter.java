/*
 * Shows albums as picker cells in a RecyclerView, with each cell's name, a thumbnail and a tick
 * when the album is selected. A null entry in the list becomes a "New folder" cell showing the add
 * icon instead of a thumbnail. Taps reach the adapter's listener through ViewHolder.onClick, which
 * passes the cell's adapter position and view. setListener must be called before the first tap,
 * because onClick calls the listener without checking it.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_Gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.widget.AppCompatTextView;

import gallerylist.MediaItem;
import ob.Album;

import com.bumptech.glide.Glide;

public class CSGPG3198_3198_SelectAlbumAdapter extends RecyclerView.Adapter<CSGPG3198_3198_SelectAlbumAdapter.ViewHolder> {

    public Context context;
    /**
     * Each adapter keeps its own listener, set through setListener, so a destroyed screen's
     * listener goes with its adapter.
     */
    public OnItemClickListener listener;
    public List<Album> albums = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later edits to that list appear here after a notify call.
     */
    public CSGPG3198_3198_SelectAlbumAdapter( Context context,List<Album> albumList){
        this.context = context;
        this.albums = albumList;
    }
    @Override
    public CSGPG3198_3198_SelectAlbumAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_item_album_select, parent, false));
    }

    @Override
    public void onBindViewHolder(CSGPG3198_3198_SelectAlbumAdapter.ViewHolder holder, final int position) {

        // Holders are recycled, so each branch sets the visibility of every view it uses. That way
        // no state carries over from a cell bound earlier.
        if(albums.get(holder.getAdapterPosition()) != null){
            holder.csgpg3198_3198_addImage.setVisibility(View.GONE);
            holder.csgpg3198_3198_image.setVisibility(View.VISIBLE);
            holder.csgpg3198_3198_txtAlbumName.setVisibility(View.VISIBLE);
            TextView textView = holder.csgpg3198_3198_txtAlbumName;
            // A null or empty name shows a single space.
            if(albums.get(holder.getAdapterPosition()).getName() == null || albums.get(holder.getAdapterPosition()).getName().equalsIgnoreCase("")){
                textView.setText(" ");
            }
            else {
                textView.setText(albums.get(holder.getAdapterPosition()).getName());
            }

            // An album with no media clears the image view, which may hold a recycled thumbnail.
            if(albums.get(holder.getAdapterPosition()).getItems() == null || albums.get(holder.getAdapterPosition()).getItems().size() == 0){
                Glide.with(context).clear(holder.csgpg3198_3198_image);
            }
            else{
                // The thumbnail is the first item's path, loaded with Glide; the cast assumes
                // every item in an album is a MediaItem.
                Glide.with(context).load(((MediaItem) albums.get(holder.getAdapterPosition()).getItems().get(0)).getPath()).into(holder.csgpg3198_3198_image);
            }

            // The tick is shown for selected albums and hidden again otherwise, so a recycled cell
            // never keeps an old tick.
            if(albums.get(position).isSelected()){
                holder.csgpg3198_3198_iv_select.setVisibility(View.VISIBLE);
            }
            else{
                holder.csgpg3198_3198_iv_select.setVisibility(View.GONE);
            }

        }
        else{
            // The add icon is shown here and hidden in the other branch, so a recycled cell shows
            // it only for the null entry.
            holder.csgpg3198_3198_addImage.setVisibility(View.VISIBLE);
            holder.csgpg3198_3198_txtAlbumName.setText("New folder");
            holder.csgpg3198_3198_image.setVisibility(View.GONE);
            holder.csgpg3198_3198_iv_select.setVisibility(View.GONE);
            holder.csgpg3198_3198_txtAlbumName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView csgpg3198_3198_image;
        public AppCompatImageView csgpg3198_3198_addImage;
        public AppCompatImageView csgpg3198_3198_iv_select;
        public AppCompatImageView csgpg3198_3198_iv_un_select;
        public AppCompatTextView csgpg3198_3198_txtAlbumName;


        public ViewHolder(View itemView) {
            super(itemView);
            csgpg3198_3198_addImage = itemView.findViewById(R.id.csgpg3198_3198_add_image);
            csgpg3198_3198_image = itemView.findViewById(R.id.csgpg3198_3198_image);
            csgpg3198_3198_iv_select = itemView.findViewById(R.id.csgpg3198_3198_iv_select);
            csgpg3198_3198_iv_un_select = itemView.findViewById(R.id.csgpg3198_3198_iv_un_select);
            csgpg3198_3198_txtAlbumName = itemView.findViewById(R.id.csgpg3198_3198_txt_album_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the cell's current position, so a list changed after
            // binding still reports the right index.
            getListener().onItemClick(getAdapterPosition(), view);
        }
    }
    /**
     * Called with the tapped cell's adapter position and its root view; a null album at that
     * position means "New folder" was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public CSGPG3198_3198_SelectAlbumAdapter.OnItemClickListener getListener() {
        return this.listener;
    }

    public void setListener(CSGPG3198_3198_SelectAlbumAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

}
