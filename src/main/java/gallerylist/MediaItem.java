package gallerylist;

/**
 * One gallery entry. The getters return the public fields, which callers can also assign directly.
 * locked, pending and selected start false.
 */
public class MediaItem {
   public String duration;
   public String imageUrl;
   public String label;
   public boolean locked = false;
   public boolean pending = false;
   public boolean selected;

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

   public void setFlagged(boolean flagged) {
   }

   public void setPending(boolean pending) {
   }

   public void setSelected(boolean selected) {
   }
}
