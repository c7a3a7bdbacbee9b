/*
 * Stand-in for the Motorola file API (com.motorola.io), not a part of wExplorer: a FileConnection
 * over a file of the folder FileSystemRegistry names. FolderFileSystem hands it to Connector for "file:".
 */
package com.motorola.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FolderFileConnection implements FileConnection {

    private File file;

    /** url: file:///root/path */
    public FolderFileConnection(String url) {
        file = new File(FileSystemRegistry.folder(), url.substring("file:///".length()));
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean create() throws IOException {
        return file.createNewFile();
    }

    public boolean delete() {
        return file.delete();
    }

    public boolean mkdir() {
        return file.mkdir();
    }

    public boolean rename(String newName) {
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    public long fileSize() throws IOException {
        if (!file.isFile()) {
            throw new IOException("not a file: " + file);
        }
        return file.length();
    }

    public long lastModified() {
        return file.lastModified();
    }

    public String[] list() throws IOException {
        File[] files = file.listFiles();
        if (files == null) {
            throw new IOException("not a folder: " + file);
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName() + (files[i].isDirectory() ? "/" : "");
        }
        return names;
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
     * close() does nothing in this stub, so the same object can still be read, written and listed
     * afterwards; a real connection from Connector is a Generic Connection Framework Connection,
     * whose I/O methods throw IOException once it is closed.
     */
    public void close() {
    }
}
