/*
 * Holds a mutable record of a kind code, flags, size and name, all set together by the
 * constructor.
 */
package unnamed;

public final class FileRecord
{

    public int kind;
    public int flags;
    public long size;
    public String name;

    /**
     * Argument order is kind, size, name, flags, which differs from the field order above.
     */
    public FileRecord(final int kind, final long size, final String name, final int flags)
    {
        this.kind = kind;
        this.size = size;
        this.name = name;
        this.flags = flags;
    }
}
