package unnamed;

public final class FileEntry
{
     public FileEntry(String s, String s1, String s2, String s3, long l)
    {
        name = s;
        label = s1;
        extension = s2;
        date = s3;
        size = l;
    }

    public String name;
    public String label;
    public String extension;
    public String date;
    public long size;
}
