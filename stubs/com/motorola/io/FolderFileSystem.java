/*
 * Stand-in for the Motorola phone's own "file:" connections, not a part of wExplorer: hands
 * FolderFileConnection to MicroEmulator's Connector when started with
 * --impl com.motorola.io.FolderFileSystem.
 */
package com.motorola.io;

import java.util.Map;

import javax.microedition.io.Connection;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public final class FolderFileSystem extends ConnectorAdapter implements ImplementationInitialization {

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("file", this);
    }

    public Connection open(String name, int mode, boolean timeouts) {
        return new FolderFileConnection(name);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }
}
