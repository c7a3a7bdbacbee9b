/*
 * Describes file access addressed by a path: callers set the path, then query, read, write,
 * create, delete or rename that path. They can also list its files or the roots, and open streams
 * that are handed back to closeInput or closeOutput.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public interface FileStore {

    public void setPath(String newPath);

    public String[] listRoots();

    public String[] listFiles();

    public byte[] readBytes();

    public boolean writeBytes(byte data[]);

    public boolean exists();

    public boolean create();

    public boolean delete();

    public boolean makeDirectory();

    public boolean rename(String newName);

    public long size();

    public long lastModified();

    public InputStream openInputStream();

    public OutputStream openOutputStream();

    public void closeInput(InputStream stream);

    public boolean closeOutput(OutputStream stream);

    public long availableSize();

    public long totalSize();
}
