/*
 * Plain data holder shared by the gallery, vault and video adapters. They read its path, duration
 * and selected flag when binding rows, and selectAll and clearSelection set its selected and
 * pending flags.
 */
package gallerylist;

/**
 * One gallery entry. The getters return the public fields, which callers can also assign directly.
 * locked, pending and selected start false. imageUrl is the file path and label the folder name.
 * Two items are equal when their paths are.
 */
public class MediaItem {
   public String duration;
   public String imageUrl;
   public String label;
   public boolean locked = false;
   public boolean pending = false;
   public boolean selected;
   public String name;
   /**
    * Separate from imageUrl: setFilePath writes only this field, while getPath, equals and
    * hashCode use imageUrl.
    */
   public String filePath;
   public String dateModified;
   public int type;
   public boolean checkboxVisible;

   public String getDuration() {
      return this.duration;
   }

   public String getImageUrl() {
      return this.imageUrl;
   }

   public String getLabel() {
      return this.label;
   }

   public boolean isLocked() {
      return this.locked;
   }

   public boolean isSelected() {
      return this.selected;
   }

   public boolean isPending() {
      return this.pending;
   }

   public void setFlagged(boolean flagged) {
   }

   public void setPending(boolean pending) {
      this.pending = pending;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public void setDuration(String duration) {
      this.duration = duration;
   }

   /**
    * Reads the same field as getImageUrl, so a path given to setPath is what the adapters load
    * with Glide.
    */
   public String getPath() {
      return this.imageUrl;
   }

   /**
    * Changing the path also changes equals and hashCode, so set it before storing the item in a
    * hash-based collection.
    */
   public void setPath(String path) {
      this.imageUrl = path;
   }

   public String getFolderName() {
      return this.label;
   }

   public void setFolderName(String folderName) {
      this.label = folderName;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Leaves imageUrl untouched, so neither getPath nor equality changes.
    */
   public void setFilePath(String filePath) {
      this.filePath = filePath;
   }

   public String getDateModified() {
      return this.dateModified;
   }

   public void setDateModified(String dateModified) {
      this.dateModified = dateModified;
   }

   public int getType() {
      return this.type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public boolean isCheckboxVisible() {
      return this.checkboxVisible;
   }

   public void setCheckboxVisible(boolean checkboxVisible) {
      this.checkboxVisible = checkboxVisible;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof MediaItem)) return false;
      // Selection and lock flags are ignored, so two items with path "/a" are equal even if one is
      // selected. An item with a null imageUrl equals no other item, not even one with a null
      // path, but it still equals itself through the identity check.
      return imageUrl != null && imageUrl.equals(((MediaItem) o).imageUrl);
   }

   @Override
   public int hashCode() {
      // Matches equals: items with the same path hash alike, and a null path hashes to 0.
      return imageUrl == null ? 0 : imageUrl.hashCode();
   }
}
