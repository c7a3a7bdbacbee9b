/*
 * Holds SiteFiles objects in a Hashtable keyed by string, up to maxSize entries. get calls touch
 * on a hit. When put adds a new key to a full table, it first drops the entry with the smallest
 * lastModified.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class LruCache
{
    public LruCache(int max)
    {
        entries = new Hashtable();
        maxSize = max;
    }

    public final SiteFiles get(String s)
    {
        SiteFiles sitefiles1 = null;
        if((sitefiles1 = (SiteFiles)entries.get(s)) != null)
            sitefiles1.touch();
        return sitefiles1;
    }

    public final void put(String s, SiteFiles sitefiles1)
    {
        // Replacing an existing key skips eviction, since the size stays the same.
        if(entries.get(s) != null)
        {
            entries.put(s, sitefiles1);
            return;
        }
        // cache full: evict the entry with the oldest timestamp
        if(entries.size() >= maxSize)
        {
            // Starting at Long.MAX_VALUE means any stored timestamp is lower; on ties the first
            // entry enumerated wins.
            long l = 9223372036854775807L;
            String s1 = null;
            long l1;
            for(Enumeration enumeration = entries.elements(); enumeration.hasMoreElements();)
            {
                SiteFiles sitefiles2;
                if((l1 = (sitefiles2 = (SiteFiles)enumeration.nextElement()).lastModified) < l)
                {
                    l = l1;
                    s1 = sitefiles2.name;
                }
            }
            // The entry is removed by its name field, not by the key it was stored under.
            if(s1 != null)
                entries.remove(s1);
        }
        entries.put(s, sitefiles1);
    }

    public final void remove(String s)
    {
        entries.remove(s);
    }

    public Hashtable entries;
    public int maxSize;
}
