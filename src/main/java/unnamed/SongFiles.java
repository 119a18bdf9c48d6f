/*
 * Keeps the saved songs' paths in one static list shared by every user of the class. addFolder
 * appends to the list, so calling it twice on a folder adds its files twice. delete removes the
 * file only and leaves the list as it is.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The paths of the saved songs.
 */
public final class SongFiles {
    public static ArrayList<String> paths = new ArrayList<>();

    // Adds the path of each file in the folder, in name order; a missing folder adds none.
    public static void addFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // File sorts by path string, so "Anna.mp3" comes before "Bob.mp3" whatever order the
        // folder lists them in.
        Arrays.sort(files);
        for (File file : files) {
            // Subfolders are skipped; only plain files are added.
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    public static boolean delete(File file) {
        // Returns false when the file is not removed.
        return file.delete();
    }
}
