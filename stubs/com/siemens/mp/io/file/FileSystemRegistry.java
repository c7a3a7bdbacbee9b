/*
 * Stand-in for the Siemens file API (com.siemens.mp.io.file), not a part of wExplorer. The roots are
 * the subfolders of the folder named by the system property stubs.fs.root.
 */
package com.siemens.mp.io.file;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public final class FileSystemRegistry {

    public static File folder() {
        String root = System.getProperty("stubs.fs.root");
        return new File(root != null ? root : System.getProperty("user.home") + "/.microemulator/filesystem");
    }

    public static Enumeration listRoots() {
        Vector roots = new Vector();
        File[] files = folder().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                roots.addElement(files[i].getName() + "/");
            }
        }
        return roots.elements();
    }
}
