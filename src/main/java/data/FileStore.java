package data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files found by the last Recent scan.
 */
public class FileStore {
    public static List<File> fileList = new ArrayList<>();
}
