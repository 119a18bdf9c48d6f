package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The paths of the saved songs.
 */
public final class rf {
    public static ArrayList<String> a = new ArrayList<>();

    // Adds the path of each file in the folder, in name order; a missing folder adds none.
    public static void b(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile()) {
                a.add(file.getAbsolutePath());
            }
        }
    }

    public static boolean a(File file) {
        return file.delete();
    }
}
