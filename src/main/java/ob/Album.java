package ob;

import java.util.ArrayList;

import gallerylist.MediaItem;

/**
 * A folder album, or a month header in a grid (its name is then the month label). Two albums
 * are equal when their names are.
 */
public class Album {
    private String name;
    private String path;
    private ArrayList<MediaItem> items = new ArrayList<>();
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Album)) return false;
        return name != null && name.equals(((Album) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
