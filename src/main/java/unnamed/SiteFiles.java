/*
 * Holds one site listing as a single index space: roots first, then directories, then file
 * entries. Directories and entries are kept sorted by String.compareTo as they are added. The
 * hasIndex flags track whether index.wml, index.html or index.xhtml is present. Lookups and
 * removals turn a flat index into a position by subtracting the sizes of the earlier groups.
 */
package unnamed;

import java.util.Vector;

public final class SiteFiles {

    /**
     * With 2 roots and 3 directories, indexes 0-1 are roots, 2-4 directories and 5 onward entries,
     * so index 6 is entries[1].
     */
    public Vector roots = new Vector(), directories = new Vector(), entries = new Vector();

    public String name;

    public long lastModified;

    public boolean hasIndexWml = false, hasIndexHtml = false, hasIndexXhtml = false;

    public SiteFiles(String path) {
        name = path;
        touch();
    }

    /**
     * Roots keep the order they were added in and are not sorted.
     */
    public final void addRoot(String root) {
        roots.addElement(root);
    }

    /**
     * Inserts before the first larger name, so a duplicate goes after existing equal names.
     */
    public final void addDirectory(String dir) {
        for (int i = 0; i < directories.size(); i++) {
            if (((String) directories.elementAt(i)).compareTo(dir) > 0) {
                directories.insertElementAt(dir, i);
                return;
            }
        }
        directories.addElement(dir);
    }

    /**
     * Flags are set from the exact name before the sorted insert, which uses the same ordering
     * rule as addDirectory.
     */
    public final void addEntry(String name, String label, String extension, String date, long size) {
        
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
                entries.insertElementAt(new FileEntry(name, label, extension, date, size), i);
                return;
            }
        }
        entries.addElement(new FileEntry(name, label, extension, date, size));
    }

    /**
     * Records the current time; the constructor calls it.
     */
    public final void touch() {
        lastModified = System.currentTimeMillis();
    }

    public final boolean isRoot(int index) {

        if (index < 0) {
            return false;
        }

        // An empty roots vector means no index is a root.
        if (roots.size() > 0  ) {
            return  index < roots.size();
        }
        return false;
    }

    public final boolean isDirectory(int index) {

        if (index < 0) {
            return false;
        }

        if (directories.size() > 0  ) {
            return  (index >= roots.size() && (index < roots.size()+directories.size())) ;
        }
        return false;
    }

    /**
     * Any non-negative index outside the roots and directories counts as an entry, whether or not
     * entries holds that many.
     */
    public final boolean isEntry(int index) {

        if (index < 0) {
            return false;
        }
        return !isRoot(index)  && !isDirectory(index);
    }

    public final String getRootName(int index) {

        if (isRoot(index)) {
            return (String) roots.elementAt(index);
        }
        return null;
    }

    public final String getDirectoryName(int index) {
        if (isDirectory(index)) {
            return (String) directories.elementAt(index - roots.size());
        }
        return null;
    }

    public final FileEntry getEntry(int index ) {
        if (!isRoot( index ) && !isDirectory(index)) {
            // Expects a non-negative index inside the entries range; otherwise elementAt throws.
            return (FileEntry) entries.elementAt(index - roots.size() -directories.size());
        }
        return null;
    }

    public final void removeDirectory(int index) {
        if (isDirectory( index )) {
            directories.removeElementAt(index - roots.size());
        }
    }

    public final void removeEntry(int index) {
        if (isEntry( index )) {
            
            // Clears the matching index flag before the entry is removed.
            FileEntry fe= ((FileEntry) entries.elementAt(index - roots.size() -directories.size()));
            if(fe.name.equals("index.wml")){
            hasIndexWml = false;
            }
            if(fe.name.equals("index.html")){
            hasIndexHtml = false;
            }
            if(fe.name.equals("index.xhtml")){
             hasIndexXhtml = false;
            }
            
            entries.removeElementAt(index - roots.size() -directories.size());
        }
    }

    public final void setEntrySize(int entry, int size) {
        FileEntry e = getEntry(entry);
        if (e != null) {
            e.size= size;
        }
    }

    public final void setEntryDate(int entry, String date) {
        FileEntry e = getEntry(entry);
        if (e != null) {
            e.date = date;
        }
    }

    /**
     * Returns -1 when the index is a root or a directory.
     */
    public final long getEntrySize(int entry) {
        FileEntry e = getEntry(entry);
        if(e!=null){
            return e.size;
        }
        return -1;
    }
}
