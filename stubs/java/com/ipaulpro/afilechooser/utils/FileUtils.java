// A small stand-in for aFileChooser's FileUtils, with the one member this app calls
// (PresetManagerActivity's import check).
package com.ipaulpro.afilechooser.utils;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * True for a local path or URI, false for a web address (http or https) or null.
     */
    public static boolean isLocal(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return !lower.startsWith("http://") && !lower.startsWith("https://");
    }
}
