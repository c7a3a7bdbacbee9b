package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

import com.motorola.io.FileConnection;
import com.motorola.io.FileSystemRegistry;

/** Файлы телефона через файловый API Motorola (com.motorola.io). */
public final class JsrFsAccess implements FileStore {

    private FileConnection connection;
    private String path;

    public JsrFsAccess(String new_path) {
        path = new_path;
    }

    public final void setPath(String new_path) {
        path = new_path;
    }

    /** Открывает путь; прежнее соединение (и его поток) закрывается. */
    private FileConnection open() {
        closeConnection();
        try {
            connection = (FileConnection) Connector.open("file:///" + path);
        } catch (Exception e) {
            connection = null;
        }
        return connection;
    }

    private void closeConnection() {
        try {
            connection.close();
        } catch (Exception e) {
        }
        connection = null;
    }

    public final String[] listRoots() {
        return FileSystemRegistry.listRoots();
    }

    public final String[] listFiles() {
        try {
            return open().list();
        } catch (Exception e) {
            return null;
        } finally {
            closeConnection();
        }
    }

    public final byte[] readBytes() {
        InputStream in = openInputStream();
        try {
            byte[] data = new byte[(int) connection.fileSize()];
            int n = 0, r;
            while (n < data.length && (r = in.read(data, n, data.length - n)) > 0) {
                n += r;
            }
            return n == data.length ? data : null;
        } catch (Exception e) {
            return null;
        } finally {
            closeInput(in);
        }
    }

    public final boolean writeBytes(byte[] data) {
        OutputStream out = openOutputStream();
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
            closeConnection();
        }
    }

    public final boolean create() {
        try {
            return open().create();
        } catch (Exception e) {
            return false;
        } finally {
            closeConnection();
        }
    }

    public final boolean delete() {
        try {
            return open().delete();
        } catch (Exception e) {
            return false;
        } finally {
            closeConnection();
        }
    }

    public final boolean makeDirectory() {
        try {
            return open().mkdir();
        } catch (Exception e) {
            return false;
        } finally {
            closeConnection();
        }
    }

    public final boolean rename(String newName) {
        try {
            return open().rename(newName.substring(newName.lastIndexOf('/') + 1));
        } catch (Exception e) {
            return false;
        } finally {
            closeConnection();
        }
    }

    public final long size() {
        try {
            return open().fileSize();
        } catch (Exception e) {
            return -1;
        } finally {
            closeConnection();
        }
    }

    public final long lastModified() {
        try {
            return open().lastModified();
        } catch (Exception e) {
            return -1;
        } finally {
            closeConnection();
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
            if (!open().exists()) {
                connection.create();
            }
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
        closeConnection();
    }

    public final void closeOutput(OutputStream stream) {
        try {
            stream.close();
        } catch (Exception e) {
        }
        closeConnection();
    }

    public final long availableSize() {
        try {
            return open().availableSize();
        } catch (Exception e) {
            return -1;
        } finally {
            closeConnection();
        }
    }

    public final long totalSize() {
        try {
            return open().totalSize();
        } catch (Exception e) {
            return -1;
        } finally {
            closeConnection();
        }
    }
}
