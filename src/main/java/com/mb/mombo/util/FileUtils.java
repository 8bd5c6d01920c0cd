/*
 * Deletes a file or a directory tree depth-first, because File.delete fails on a directory that
 * still has children.
 */
package com.mb.mombo.util;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件夹及其中所有文件
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
