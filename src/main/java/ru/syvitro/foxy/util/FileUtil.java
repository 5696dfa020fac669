/*
 * Deletes the file or empty folder at path, giving false when nothing was deleted.
 */
package ru.syvitro.foxy.util;

import java.io.File;

public class FileUtil {

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
