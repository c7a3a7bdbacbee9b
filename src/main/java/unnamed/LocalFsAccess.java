/*
 * Implements FileStore on top of MIDP record stores. Each file is a store named "/" plus the file
 * name, and its content is in record 1. A leading "rms/" in the path is stripped. Every operation
 * opens and closes the store itself, so no handle is kept between calls; only the current path
 * persists. Streams are in-memory buffers, and output reaches the store only in closeOutput.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * "Виртуальная RMS": файлы хранятся в хранилищах записей RMS (имя хранилища - "/" + имя файла,
 * данные - в записи 1). Один диск, без папок.
 */
public final class LocalFsAccess implements FileStore {

    /**
     * The only root listed; paths may include it or omit it.
     */
    public static final String ROOT = "rms/";

    /**
     * Set through setPath or the constructor; every operation works on its current value.
     */
    private String path;

    public LocalFsAccess(String new_path) {
        path = new_path;
    }

    public final void setPath(String new_path) {
        path = new_path;
    }

    private String storeName() {
        // For example, "rms/a.txt" and "a.txt" both map to the store "/a.txt".
        return "/" + (path.startsWith(ROOT) ? path.substring(ROOT.length()) : path);
    }

    public final String[] listRoots() {
        return new String[] {ROOT};
    }

    public final String[] listFiles() {
        Vector v = new Vector();
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            // Only stores whose names start with "/" count as files, so the store opened in
            // availableSize does not appear in listings.
            if (stores[i].startsWith("/")) {
                v.addElement(stores[i].substring(1));
            }
        }
        String[] files = new String[v.size()];
        v.copyInto(files);
        return files;
    }

    public final byte[] readBytes() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName(), false);
            byte[] data = rs.getRecord(1);
            // A missing store makes openRecordStore or getRecord throw, and the method returns
            // null. A record with no data comes back as an empty array instead.
            return data != null ? data : new byte[0];
        } catch (Exception e) {
            return null;
        } finally {
            close(rs);
        }
    }

    public final boolean writeBytes(byte[] data) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName(), true);
            // In a new store the first added record gets id 1; after that, record 1 is
            // overwritten.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(rs);
        }
    }

    public final boolean exists() {
        String[] files = listFiles();
        // The leading "/" is removed, because listFiles returns names without it.
        String name = storeName().substring(1);
        for (int i = 0; i < files.length; i++) {
            if (files[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    public final boolean create() {
        // Succeeds only for a name not yet present, and creates it with empty content.
        return !exists() && writeBytes(new byte[0]);
    }

    public final boolean delete() {
        try {
            RecordStore.deleteRecordStore(storeName());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean makeDirectory() {
        // Folders are not supported.
        return false;
    }

    /**
     * Copy then delete. Only the part of newName after the last '/' is kept; for example,
     * "rms/b.txt" becomes "b.txt". If the read fails, the target exists, or the write fails, path
     * is restored and false is returned. On success, path is also restored so that delete removes
     * the old store.
     */
    public final boolean rename(String newName) {
        byte[] data = readBytes();
        String old = path;
        int p = newName.lastIndexOf('/');
        path = newName.substring(p + 1);
        if (data == null || exists() || !writeBytes(data)) {
            path = old;
            return false;
        }
        path = old;
        return delete();
    }

    public final long size() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName(), false);
            // Returns the length of record 1, or -1 when the store or record is missing.
            return rs.getRecordSize(1);
        } catch (Exception e) {
            return -1;
        } finally {
            close(rs);
        }
    }

    public final long lastModified() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName(), false);
            // Returns the store's modification time in the same millisecond form as
            // System.currentTimeMillis, or -1 on error.
            return rs.getLastModified();
        } catch (Exception e) {
            return -1;
        } finally {
            close(rs);
        }
    }

    public final InputStream openInputStream() {
        byte[] data = readBytes();
        return data != null ? new ByteArrayInputStream(data) : null;
    }

    /** Данные записываются при closeOutput. */
    public final OutputStream openOutputStream() {
        // Nothing is written until closeOutput.
        return new ByteArrayOutputStream();
    }

    /**
     * The input is a byte array, so there is nothing to release.
     */
    public final void closeInput(InputStream stream) {
    }

    public final boolean closeOutput(OutputStream stream) {
        // The cast works only for streams returned by openOutputStream.
        return writeBytes(((ByteArrayOutputStream) stream).toByteArray());
    }

    public final long availableSize() {
        RecordStore rs = null;
        try {
            // The store is opened with create set to true, so this works even before any file
            // exists. Its name has no leading "/", so it is never listed as a file.
            rs = RecordStore.openRecordStore("wExplorer2", true);
            return rs.getSizeAvailable();
        } catch (Exception e) {
            return -1;
        } finally {
            close(rs);
        }
    }

    public final long totalSize() {
        // The total is the free space plus the size of every record store, including non-file
        // ones. Stores that fail to open are skipped.
        long total = availableSize();
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore(stores[i], false);
                total += rs.getSize();
            } catch (Exception e) {
            } finally {
                close(rs);
            }
        }
        return total;
    }

    /**
     * Close errors are ignored so that the finally blocks that call this never throw.
     */
    private static void close(RecordStore rs) {
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
