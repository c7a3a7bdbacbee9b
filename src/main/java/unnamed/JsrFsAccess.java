/*
 * Implements the same VendorFileStore hooks over the imported FileConnection API, whose calls
 * already return String arrays and booleans. perform therefore passes each call's result straight
 * back.
 */
package unnamed;

import javax.microedition.io.StreamConnection;

import com.motorola.io.FileConnection;
import com.motorola.io.FileSystemRegistry;

/** Файлы телефона через файловый API Motorola (com.motorola.io): действия отвечают true/false. */
public final class JsrFsAccess extends VendorFileStore {

    public JsrFsAccess(String new_path) {
        super(new_path);
    }

    public final String[] listRoots() {
        return FileSystemRegistry.listRoots();
    }

    public final String[] list(StreamConnection c) throws Exception {
        return ((FileConnection) c).list();
    }

    public final long query(StreamConnection c, int what) throws Exception {
        FileConnection fc = (FileConnection) c;
        switch (what) {
            case EXISTS: return fc.exists() ? 1 : 0;
            case SIZE: return fc.fileSize();
            case MODIFIED: return fc.lastModified();
            case AVAILABLE: return fc.availableSize();
            // Any unnamed code returns the total size.
            default: return fc.totalSize();
        }
    }

    public final boolean perform(StreamConnection c, int action, String name) throws Exception {
        FileConnection fc = (FileConnection) c;
        switch (action) {
            case CREATE: return fc.create();
            case DELETE: return fc.delete();
            case MKDIR: return fc.mkdir();
            case RENAME: return fc.rename(name);
            // Any other action keeps an existing file untouched and creates one only when it is
            // missing; the result is true if the file exists or was created.
            default: return fc.exists() || fc.create();
        }
    }
}
