/*
 * Stand-in for the Motorola file API (com.motorola.io), not a part of wExplorer: only the members
 * JsrFsAccess calls, backed by a folder of this machine (see FileSystemRegistry). It is packed in
 * target/motorola.jar, never in the MIDlet's jar: without it the program picks JSR-75.
 */
package com.motorola.io;

import java.io.IOException;

import javax.microedition.io.StreamConnection;

/** A file or folder, opened with Connector.open("file:///root/path"). */
public interface FileConnection extends StreamConnection {

    boolean exists();

    boolean isDirectory();

    boolean create() throws IOException;

    boolean delete() throws IOException;

    boolean mkdir() throws IOException;

    boolean rename(String newName) throws IOException;

    long fileSize() throws IOException;

    long lastModified();

    /** Names in the folder, folders ending in "/". */
    String[] list() throws IOException;

    long availableSize();

    long totalSize();
}
