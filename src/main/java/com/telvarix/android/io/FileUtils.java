package com.telvarix.android.io;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file at the path; a missing file is no error.
     */
    public static boolean deleteFile(String inPath) {
        return new File(inPath).delete();
    }
}
