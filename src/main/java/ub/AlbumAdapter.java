/*
 * Binds a list of albums to RecyclerView tiles that show the first item's image through Glide, the
 * album name and its item count, with a null list entry drawn as the create-album tile. The list
 * is held as given, not copied, and a click on any tile goes to the listener, if one is set, with
 * the tile's adapter position and view.
 */
package ub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import java.util.List;

import ob.Album;

/**
 * Album tiles (cover, name, count). A null entry is the "create album" tile.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    public Context context;
    public List<Album> albums;
    public AlbumClickListener listener;

    public AlbumAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    public void setOnItemClickListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.csgpg3198_3198_item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Album album = albums.get(position);
        // Holders are recycled, so each branch sets the visibility of both image views; the early
        // return keeps the null entry away from the album calls below.
        if (album == null) {
            holder.cover.setVisibility(View.GONE);
            holder.addImage.setVisibility(View.VISIBLE);
            holder.name.setText("Create album");
            holder.count.setText("");
            return;
        }
        holder.addImage.setVisibility(View.GONE);
        holder.cover.setVisibility(View.VISIBLE);
        holder.name.setText(album.getName());
        // A null item list counts as 0 and shows "0", and then no cover is loaded.
        int size = album.getItems() == null ? 0 : album.getItems().size();
        holder.count.setText(String.valueOf(size));
        if (size != 0) {
            Glide.with(context).load(album.getItems().get(0).getPath()).into(holder.cover);
        }
    }

    public interface AlbumClickListener {
        void onItemClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover, addImage;
        public TextView name, count;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.csgpg3198_3198_image);
            addImage = itemView.findViewById(R.id.csgpg3198_3198_add_image);
            name = itemView.findViewById(R.id.csgpg3198_3198_txt_album_name);
            count = itemView.findViewById(R.id.csgpg3198_3198_txt_count);
            // The listener field is read at click time, so setting it after holders exist still
            // takes effect; getAdapterPosition gives the tile's current place, or -1 (NO_POSITION)
            // while it is being removed.
            itemView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(getAdapterPosition(), v);
            });
        }
    }
}
