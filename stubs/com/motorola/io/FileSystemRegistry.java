/*
 * Stand-in for the Motorola file API (com.motorola.io), not a part of wExplorer. The roots are the
 * subfolders of the folder named by the system property stubs.fs.root.
 */
package com.motorola.io;

import java.io.File;

public final class FileSystemRegistry {

    public static File folder() {
        String root = System.getProperty("stubs.fs.root");
        return new File(root != null ? root : System.getProperty("user.home") + "/.microemulator/filesystem");
    }

    public static String[] listRoots() {
        File[] roots = folder().listFiles();
        int n = 0;
        for (int i = 0; roots != null && i < roots.length; i++) {
            if (roots[i].isDirectory()) {
                n++;
            }
        }
        String[] names = new String[n];
        for (int i = 0; n > 0 && i < roots.length; i++) {
            if (roots[i].isDirectory()) {
                names[--n] = roots[i].getName() + "/";
            }
        }
        return names;
    }
}
