/*
 * Stand-in for the Siemens file API (com.siemens.mp.io.file), not a part of wExplorer: only the
 * members FtpFsAccess calls, backed by a folder of this machine (see FileSystemRegistry). It is
 * packed in target/siemens.jar, never in the MIDlet's jar: without it the program picks JSR-75.
 */
package com.siemens.mp.io.file;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.StreamConnection;

/** A file or folder, opened with Connector.open("file:///root/path"); failures throw IOException. */
public interface FileConnection extends StreamConnection {

    boolean exists();

    boolean isDirectory();

    void create() throws IOException;

    void delete() throws IOException;

    void mkdir() throws IOException;

    void rename(String newName) throws IOException;

    long fileSize() throws IOException;

    long lastModified();

    /** Names in the folder, folders ending in "/". */
    Enumeration list() throws IOException;

    long availableSize();

    long totalSize();
}
