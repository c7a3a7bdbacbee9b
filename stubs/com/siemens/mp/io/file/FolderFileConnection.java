/*
 * Stand-in for the Siemens file API (com.siemens.mp.io.file), not a part of wExplorer: a
 * FileConnection over a file of the folder FileSystemRegistry names. FolderFileSystem hands it to Connector.
 */
package com.siemens.mp.io.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public final class FolderFileConnection implements FileConnection {

    private File file;

    /** url: file:///root/path */
    public FolderFileConnection(String url) {
        file = new File(FileSystemRegistry.folder(), url.substring("file:///".length()));
    }

    private static void check(boolean done, String what) throws IOException {
        if (!done) {
            throw new IOException(what);
        }
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public void create() throws IOException {
        check(file.createNewFile(), "exists");
    }

    public void delete() throws IOException {
        check(file.delete(), "not deleted");
    }

    public void mkdir() throws IOException {
        check(file.mkdir(), "not created");
    }

    public void rename(String newName) throws IOException {
        check(file.renameTo(new File(file.getParentFile(), newName)), "not renamed");
    }

    public long fileSize() throws IOException {
        check(file.isFile(), "not a file");
        return file.length();
    }

    public long lastModified() {
        return file.lastModified();
    }

    public Enumeration list() throws IOException {
        File[] files = file.listFiles();
        check(files != null, "not a folder");
        Vector names = new Vector();
        for (int i = 0; i < files.length; i++) {
            names.addElement(files[i].getName() + (files[i].isDirectory() ? "/" : ""));
        }
        return names.elements();
    }

    public long availableSize() {
        return file.getUsableSpace();
    }

    public long totalSize() {
        return file.getTotalSpace();
    }

    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    public OutputStream openOutputStream() throws IOException {
        return new FileOutputStream(file);
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(openOutputStream());
    }

    /**
     * This stub's close() is empty, so every method keeps working on the same file after it is
     * called; a real Connection returned by Connector throws IOException from its I/O methods once
     * closed.
     */
    public void close() {
    }
}
