package pb;

/** An edited image was saved at path, in the album named folderName. */
public class ImageSavedEvent {

    private final String path;
    private final String folderName;

    public ImageSavedEvent(String path, String folderName) {
        this.path = path;
        this.folderName = folderName;
    }

    public String getPath() {
        return path;
    }

    public String getFolderName() {
        return folderName;
    }
}
