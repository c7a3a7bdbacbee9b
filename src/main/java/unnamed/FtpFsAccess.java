package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;

import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;

/** Файлы телефона через файловый API Siemens (com.siemens.mp.io.file): ошибки приходят исключениями. */
public final class FtpFsAccess implements FileStore {

    private static final int CREATE = 0, DELETE = 1, MKDIR = 2, RENAME = 3;

    private FileConnection connection;
    private String path;

    public FtpFsAccess(String new_path) {
        path = new_path;
    }

    public final void setPath(String new_path) {
        path = new_path;
    }

    private FileConnection open() throws Exception {
        release();
        connection = (FileConnection) Connector.open("file:///" + path);
        return connection;
    }

    private void release() {
        try {
            connection.close();
        } catch (Exception e) {
        }
        connection = null;
    }

    /** Действие над файлом пути: true, если оно удалось. */
    private boolean perform(int action, String arg) {
        try {
            FileConnection fc = open();
            switch (action) {
                case CREATE: fc.create(); break;
                case DELETE: fc.delete(); break;
                case MKDIR: fc.mkdir(); break;
                default: fc.rename(arg.substring(arg.lastIndexOf('/') + 1));
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            release();
        }
    }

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

    public final String[] listFiles() {
        try {
            return toArray(open().list());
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
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeOutput(out);
        }
    }

    public final boolean exists() {
        try {
            return open().exists();
        } catch (Exception e) {
            return false;
        } finally {
            release();
        }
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
        try {
            return open().fileSize();
        } catch (Exception e) {
            return -1;
        } finally {
            release();
        }
    }

    public final long lastModified() {
        try {
            return open().lastModified();
        } catch (Exception e) {
            return -1;
        } finally {
            release();
        }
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
            if (open().exists()) {
                connection.delete();
            }
            connection.create();
            return connection.openOutputStream();
        } catch (Exception e) {
            return null;
        }
    }

    public final void closeInput(InputStream stream) {
        try {
            stream.close();
        } catch (Exception e) {
        }
        release();
    }

    public final void closeOutput(OutputStream stream) {
        try {
            stream.close();
        } catch (Exception e) {
        }
        release();
    }

    public final long availableSize() {
        try {
            return open().availableSize();
        } catch (Exception e) {
            return -1;
        } finally {
            release();
        }
    }

    public final long totalSize() {
        try {
            return open().totalSize();
        } catch (Exception e) {
            return -1;
        } finally {
            release();
        }
    }
}
