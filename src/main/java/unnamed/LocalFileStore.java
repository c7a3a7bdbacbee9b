package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class LocalFileStore implements FileStore {

    /**
     * The single connection used by every method; null when none is open or the last open failed.
     */
    private FileConnection connection;
    private String path;


    public LocalFileStore(String new_path) {
        path = new_path;
    }


    public final void setPath(String new_path) {
        path = new_path;
    }


    /**
     * Copies the registry's root enumeration into an array. Returns null when the registry yields
     * no enumeration or any call throws, and an empty array when there are no roots.
     */
    public final String[] listRoots() {
        String roots[] = null;
        try {
            Enumeration e;
            if ((e = FileSystemRegistry.listRoots()) != null) {
                Vector v = new Vector();
                while (e.hasMoreElements()) {
                    v.addElement(e.nextElement());
                }
                roots = new String[v.size()];
                for (int i = 0; i < v.size(); i++) {
                    roots[i] = (String) v.elementAt(i);
                }
            }
        } catch (Exception e) {
        }
        return roots;
    }


    /**
     * Closes any previous connection before opening the new one, so only one is held at a time. On
     * failure the field is set to null, which most callers test instead of catching.
     */
    private void openConnection(int mode) {
        String url;
        try {
            if (connection != null) {
                connection.close();
            }
            url = "file:///" + path;
            connection = (FileConnection) Connector.open(url, mode);
        } catch (Exception e) {
            connection = null;
        }
    }


    private void openReadConnection() {
        openConnection(Connector.READ);
    }


    /**
     * If close throws, the field keeps the old connection and the next openConnection tries to
     * close it again. With no connection, the resulting NullPointerException is swallowed.
     */
    private void closeConnection() {
        try {
            connection.close();
            connection = null;
        } catch (Exception e) {
        }
    }


    /**
     * Lists the entries under the path, including hidden ones because of the true flag. Returns
     * null if the path can't be opened or listing fails.
     */
    public final String[] listFiles() {
        String files[] = null;
        openReadConnection();
        if (connection != null) {
            try {
                Enumeration e;
                if ((e = connection.list("*", true)) != null) {
                    Vector v = new Vector();
                    while (e.hasMoreElements()) {
                        v.addElement(e.nextElement());
                    }
                    files = new String[v.size()];
                    for (int i = 0; i < v.size(); i++) {
                        files[i] = (String) v.elementAt(i);
                    }
                }
            } catch (Exception e) {
            }
            closeConnection();
        }
        return files;
    }


    /**
     * Reads the whole file into one array sized from fileSize. A failed open leaves connection
     * null, so fileSize throws and the method returns null. If reading throws after the open, the
     * connection stays open until the next open closes it.
     */
    public final byte[] readBytes() {
        byte[] data = null;
        try {
            openReadConnection();
            long fileSize = connection.fileSize();
            data = new byte[(int) fileSize];
            DataInputStream in = connection.openDataInputStream();
            in.readFully(data);
            in.close();
            closeConnection();
        } catch (Exception e) {
            data = null;
        }
        return data;
    }


    /**
     * False both when the path is absent and when no connection could be opened.
     */
    public final boolean exists() {
        boolean exists = false;
        openReadConnection();
        if (connection != null) {
            exists = connection.exists();
            closeConnection();
        }
        return exists;
    }


    /**
     * True only when the file was absent and create succeeded; an existing file gives false.
     */
    public final boolean create() {
        boolean created = false;
        openConnection(Connector.READ_WRITE);
        if (connection != null) {
            if (!connection.exists()) {
                try {
                    connection.create();
                    created = true;
                } catch (Exception e) {
                }
            }
            closeConnection();
        }
        return created;
    }


    /**
     * True only when the file existed and delete succeeded; an absent file gives false.
     */
    public final boolean delete() {
        boolean deleted = false;
        openConnection(Connector.READ_WRITE);
        if (connection != null) {
            if (connection.exists()) {
                try {
                    connection.delete();
                    deleted = true;
                } catch (Exception e) {
                }
            }
            closeConnection();
        }
        return deleted;
    }


    /**
     * Replaces the file: any existing file is deleted and recreated before the whole array is
     * written. A null array or a failed open ends in a caught exception and false.
     */
    public final boolean writeBytes(byte[] data) {
        boolean written = false;
        try {
            openConnection(Connector.READ_WRITE);
            if (connection.exists()) {
                connection.delete();
            }
            connection.create();
            DataOutputStream out = connection.openDataOutputStream();
            out.write(data, 0, data.length);
            out.flush();
            out.close();
            closeConnection();
            written = true;
        } catch (Exception e) {
        }
        return written;
    }


    /**
     * False if the path already exists, even when it is a directory.
     */
    public final boolean makeDirectory() {
        boolean created = false;
        try {
            openConnection(Connector.READ_WRITE);
            if (connection != null) {
                if (!connection.exists()) {
                    connection.mkdir();
                    created = true;
                }
                closeConnection();
            }
        } catch (Exception e) {
        }
        return created;
    }


    public final boolean rename(String newName) {
        boolean renamed = false;
        try {
            openConnection(Connector.READ_WRITE);
            if (connection != null) {
                int p;
                // FileConnection.rename takes a bare name, so any directory part is cut off:
                // "notes/new.txt" becomes "new.txt". A null name throws here, is caught and gives
                // false.
                if ((p = newName.lastIndexOf('/')) != -1) {
                    newName = newName.substring(p + 1);
                }
                connection.rename(newName);
                renamed = true;
            }
        } catch (Exception e) {
        }
        // Runs after success or failure, closing whatever the try opened.
        closeConnection();
        return renamed;
    }


    /**
     * -1 when the connection can't be opened or fileSize throws.
     */
    public final long size() {
        long size = -1;
        try {
            openReadConnection();
            if (connection != null) {
                size = connection.fileSize();
                closeConnection();
            }
        } catch (Exception e) {
        }
        return size;
    }


    public final long lastModified() {
        long date = -1;
        try {
            openReadConnection();
            if (connection != null) {
                date = connection.lastModified();
                closeConnection();
            }
        } catch (Exception e) {
        }
        return date;
    }


    /**
     * The returned stream depends on the connection left open here, so pass it to closeInput when
     * done. A null result means the open or the stream creation failed.
     */
    public final InputStream openInputStream() {
        InputStream stream;
        try {
            openReadConnection();
            stream = connection.openInputStream();
        } catch (Exception e) {
            stream = null;
        }
        return stream;
    }


    /**
     * Truncates like writeBytes by deleting and recreating the file before handing out the stream;
     * finish with closeOutput.
     */
    public final OutputStream openOutputStream() {
        OutputStream stream;
        try {
            openConnection(Connector.READ_WRITE);
            if (connection.exists()) {
                connection.delete();
            }
            connection.create();
            stream = connection.openOutputStream();
        } catch (Exception e) {
            stream = null;
        }
        return stream;
    }


    /**
     * Only IOException is caught, so a null stream throws before the connection is closed.
     */
    public final void closeInput(InputStream input) {
        try {
            input.close();
        } catch (IOException e) {
        }
        closeConnection();
    }


    /**
     * Returns false if flush or close fails; the connection is closed in either case.
     */
    public final boolean closeOutput(OutputStream output) {
        boolean written = true;
        try {
            output.flush();
            output.close();
        } catch (IOException e) {
            written = false;
        }
        closeConnection();
        return written;
    }


    /**
     * -1 when no connection opens; availableSize and totalSize report the file system that holds
     * the path.
     */
    public final long availableSize() {
        long size = -1;
        openReadConnection();
        if (connection != null) {
            size = connection.availableSize();
            closeConnection();
        }
        return size;
    }


    public final long totalSize() {
        long size = -1;
        openReadConnection();
        if (connection != null) {
            size = connection.totalSize();
            closeConnection();
        }
        return size;
    }
}
