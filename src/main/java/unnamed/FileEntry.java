/*
 * Plain mutable holder for one listing row: the full name, a display label, the extension, the
 * date text and the size.
 */
package unnamed;

public final class FileEntry
{
     public FileEntry(String name, String label, String extension, String date, long size)
    {
        this.name = name;
        this.label = label;
        this.extension = extension;
        this.date = date;
        this.size = size;
    }

    public String name;
    public String label;
    public String extension;
    public String date;
    public long size;
}
