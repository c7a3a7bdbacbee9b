/*
 * Implements VendorFileStore's listing, query and action hooks on the imported FileConnection API,
 * casting each StreamConnection to that type. query maps each code to one call. perform runs one
 * action and returns true, so a failure can only surface as an exception from the API call.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;

/** Файлы телефона через файловый API Siemens (com.siemens.mp.io.file): ошибки приходят исключениями. */
public final class FtpFsAccess extends VendorFileStore {

    public FtpFsAccess(String new_path) {
        super(new_path);
    }

    /**
     * Copies an Enumeration into a String array in enumeration order; copyInto requires every
     * element to be a String.
     */
    private static String[] toArray(Enumeration e) {
        Vector v = new Vector();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }

    public final String[] listRoots() {
        return toArray(FileSystemRegistry.listRoots());
    }

    public final String[] list(StreamConnection c) throws Exception {
        return toArray(((FileConnection) c).list());
    }

    public final long query(StreamConnection c, int what) throws Exception {
        FileConnection fc = (FileConnection) c;
        switch (what) {
            case EXISTS: return fc.exists() ? 1 : 0;
            case SIZE: return fc.fileSize();
            case MODIFIED: return fc.lastModified();
            case AVAILABLE: return fc.availableSize();
            // Any code other than the four named ones returns the total size.
            default: return fc.totalSize();
        }
    }

    public final boolean perform(StreamConnection c, int action, String name) throws Exception {
        FileConnection fc = (FileConnection) c;
        switch (action) {
            case CREATE: fc.create(); break;
            case DELETE: fc.delete(); break;
            case MKDIR: fc.mkdir(); break;
            case RENAME: fc.rename(name); break;
            // Any other action leaves an empty file: an existing file is deleted first and then
            // created anew.
            default:
                if (fc.exists()) {
                    fc.delete();
                }
                fc.create();
        }
        // Reached only when no call threw.
        return true;
    }
}
