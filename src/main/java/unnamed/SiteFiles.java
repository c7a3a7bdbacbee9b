package unnamed;

import java.util.Vector;

public final class SiteFiles {

    public Vector files = new Vector(), directories = new Vector(), entries = new Vector();

    public String name;

    public long lastModified;

    public boolean hasIndexWml = false, hasIndexHtml = false, hasIndexXhtml = false;

    public SiteFiles(String server) {
        name = server;
        touch();
    }

    public final void addFile(String file) {
        files.addElement(file);
    }

    public final void addDirectory(String dir) {
        for (int i = 0; i < directories.size(); i++) {
            if (((String) directories.elementAt(i)).compareTo(dir) > 0) {
                directories.insertElementAt(dir, i);
                return;
            }
        }
        directories.addElement(dir);
    }

    public final void addEntry(String name, String prefix, String size, String date, long dir) {
        
        if(name.equals("index.wml")){
            hasIndexWml = true;
        }
        if(name.equals("index.html")){
            hasIndexHtml = true;
        }
        if(name.equals("index.xhtml")){
            hasIndexXhtml = true;
        }
        for (int i = 0; i < entries.size(); i++) {
            FileEntry fe = (FileEntry) entries.elementAt(i);
            if (fe.name.compareTo(name) > 0) {
                entries.insertElementAt(new FileEntry(name, prefix, size, date, dir), i);
                return;
            }
        }
        entries.addElement(new FileEntry(name, prefix, size, date, dir));
    }

    public final void touch() {
        lastModified = System.currentTimeMillis();
    }

    public final boolean isFile(int index) {

        if (index < 0) {
            return false;
        }

        if (files.size() > 0  ) {
            return  index < files.size();
        }
        return false;
    }

    public final boolean isDirectory(int index) {

        if (index < 0) {
            return false;
        }

        if (directories.size() > 0  ) {
            return  (index >= files.size() && (index < files.size()+directories.size())) ;
        }
        return false;
    }

    public final boolean isEmpty(int index) {

        if (index < 0) {
            return false;
        }
        return !isFile(index)  && !isDirectory(index);
    }

    public final String getFileName(int index) {

        if (isFile(index)) {
            return (String) files.elementAt(index);
        }
        return null;
    }

    public final String getDirectoryName(int index) {
        if (isDirectory(index)) {
            return (String) directories.elementAt(index - files.size());
        }
        return null;
    }

    public final FileEntry getEntry(int index ) {
        if (!isFile( index ) && !isDirectory(index)) {
            return (FileEntry) entries.elementAt(index - files.size() -directories.size());
        }
        return null;
    }

    public final void removeDirectory(int index) {
        if (isDirectory( index )) {
            directories.removeElementAt(index - files.size());
        }
    }

    public final void removeEntry(int index) {
        if (isEmpty( index )) {
            
            FileEntry fe= ((FileEntry) entries.elementAt(index - files.size() -directories.size()));
            if(fe.name.equals("index.wml")){
            hasIndexWml = false;
            }
            if(fe.name.equals("index.html")){
            hasIndexHtml = false;
            }
            if(fe.name.equals("index.xhtml")){
             hasIndexXhtml = false;
            }
            
            entries.removeElementAt(index - files.size() -directories.size());
        }
    }

    public final void setEntrySize(int entry, int size) {
        FileEntry e = getEntry(entry);
        if (e != null) {
            e.size= size;
        }
    }

    public final void setEntryName(int entry, String name) {
        FileEntry e = getEntry(entry);
        if (e != null) {
            e.date = name;
        }
    }

    public final long getEntrySize(int entry) {
        FileEntry e = getEntry(entry);
        if(e!=null){
            return e.size;
        }
        return -1;
    }
}
