/*
 * Gives FileStore operations over one file URL built from the current path, leaving only the
 * connection-level queries, actions and listing to subclasses. Each one-shot call opens a fresh
 * connection, delegates to an abstract method and releases the connection in finally, turning any
 * exception into -1, false or null. All calls share the single connection field, so a stream from
 * openInputStream or openOutputStream stays usable only until closeInput or closeOutput, or until
 * another call reopens it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/** Общее у файловых систем телефонов Motorola (JsrFsAccess) и Siemens (FtpFsAccess). */
public abstract class VendorFileStore implements FileStore {

    /**
     * Codes handed to the abstract query; exists() counts only a result of 1 as true, so -1 from a
     * failure reads as absent.
     */
    public static final int EXISTS = 0, SIZE = 1, MODIFIED = 2, AVAILABLE = 3, TOTAL = 4;
    /**
     * Codes handed to the abstract perform.
     */
    public static final int CREATE = 0, DELETE = 1, MKDIR = 2, RENAME = 3, PREPARE_WRITE = 4;

    private StreamConnection connection;
    private String path;

    public VendorFileStore(String new_path) {
        path = new_path;
    }

    /** Сведения о файле соединения. */
    public abstract long query(StreamConnection fc, int what) throws Exception;

    /** Действие над файлом соединения (PREPARE_WRITE - пустой файл для записи): true, если удалось. */
    public abstract boolean perform(StreamConnection fc, int action, String name) throws Exception;

    public abstract String[] list(StreamConnection fc) throws Exception;

    public final void setPath(String new_path) {
        path = new_path;
    }

    /** Открывает путь; прежнее соединение (и его поток) закрывается. */
    private StreamConnection open() throws Exception {
        release();
        connection = (StreamConnection) Connector.open("file:///" + path);
        return connection;
    }

    private void release() {
        try {
            // With no connection open this call throws, and the empty catch absorbs that along
            // with close failures, so release can run any number of times.
            connection.close();
        } catch (Exception e) {
        }
        connection = null;
    }

    private long query(int what) {
        try {
            return query(open(), what);
        } catch (Exception e) {
            return -1;
        } finally {
            release();
        }
    }

    private boolean perform(int action, String arg) {
        try {
            // Only the last path segment of arg reaches the subclass: "dir/new.txt" becomes
            // "new.txt", and a name with no slash stays whole because lastIndexOf gives -1 and the
            // cut starts at 0.
            return perform(open(), action, arg == null ? null : arg.substring(arg.lastIndexOf('/') + 1));
        } catch (Exception e) {
            return false;
        } finally {
            release();
        }
    }

    public final String[] listFiles() {
        try {
            return list(open());
        } catch (Exception e) {
            return null;
        } finally {
            release();
        }
    }

    public final byte[] readBytes() {
        InputStream in = openInputStream();
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[1024];
            // Reads 1024-byte chunks until read returns a non-positive count; closeInput in
            // finally releases the connection on every path.
            for (int n; (n = in.read(chunk)) > 0;) {
                data.write(chunk, 0, n);
            }
            return data.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            closeInput(in);
        }
    }

    public final boolean writeBytes(byte[] data) {
        OutputStream out = openOutputStream();
        if (out == null) {
            return false;
        }
        try {
            // A failed write still closes the stream and releases the connection before reporting
            // false; otherwise the result is whether close succeeds, so a failure while closing
            // also yields false.
            out.write(data);
        } catch (Exception e) {
            closeOutput(out);
            return false;
        }
        return closeOutput(out);
    }

    public final boolean exists() {
        return query(EXISTS) == 1;
    }

    public final boolean create() {
        return perform(CREATE, null);
    }

    public final boolean delete() {
        return perform(DELETE, null);
    }

    public final boolean makeDirectory() {
        return perform(MKDIR, null);
    }

    public final boolean rename(String newName) {
        return perform(RENAME, newName);
    }

    public final long size() {
        return query(SIZE);
    }

    public final long lastModified() {
        return query(MODIFIED);
    }

    public final InputStream openInputStream() {
        try {
            return open().openInputStream();
        } catch (Exception e) {
            return null;
        }
    }

    public final OutputStream openOutputStream() {
        try {
            // The file is prepared for writing before the stream is taken; on success the
            // connection stays open for the caller, who must end it with closeOutput.
            if (perform(open(), PREPARE_WRITE, null)) {
                return connection.openOutputStream();
            }
        } catch (Exception e) {
        }
        // Reached when preparation fails or throws, so no half-open connection is left behind.
        release();
        return null;
    }

    public final void closeInput(InputStream stream) {
        try {
            stream.close();
        } catch (Exception e) {
        }
        release();
    }

    public final boolean closeOutput(OutputStream stream) {
        boolean written = true;
        try {
            stream.close();
        } catch (Exception e) {
            written = false;
        }
        release();
        return written;
    }

    public final long availableSize() {
        return query(AVAILABLE);
    }

    public final long totalSize() {
        return query(TOTAL);
    }
}
