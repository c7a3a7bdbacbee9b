/*
 * Builds a SiteFiles listing for the local file manager's current location and hands it to the
 * manager for display. When both path and root are empty, it lists the file system roots.
 * Otherwise it lists the directory at root plus path, with a ".." entry first. Names ending in a
 * slash become directories, and file names are split at their last dot into a label and an
 * extension.
 */
package unnamed;

import wen.wExplorer;

public final class ListDirectoryTask extends BaseCommand
{
    public ListDirectoryTask(wExplorer owner)
    {
        super(owner);
    }

    public final int run()
    {
        String path = explorer.fm.currentPath;
        String root = explorer.fm.root;
        SiteFiles files = new SiteFiles(path);
        if(path.equals("") && root.equals(""))
        {
            // no path selected: list the file system roots
            String[] roots;
            if(explorer.fsa != null)
            {
                roots = explorer.fsa.listRoots();
                if(roots != null)
                {
                    for(int i = 0; i < roots.length; i++) {
                    	files.addRoot(roots[i]);
                    }
                }
            }
        } else
        {
            // Any exception while setting the path or listing is swallowed, so the manager shows
            // whatever was added before the failure, possibly only "..".
            try
            {
                if(explorer.fsa != null)
                {
                    explorer.fsa.setPath(root + path);
                    String[] entries = explorer.fsa.listFiles();
                    files.addDirectory("..");
                    for(int i = 0; i < entries.length; i++)
                    {
                        String name;
                        // The trailing slash marks a directory and is stripped before the name is
                        // added.
                        if((name = entries[i]).endsWith("/"))
                        {
                            name = name.substring(0, name.length() - 1);
                            files.addDirectory(name);
                        } else
                        {
                            // Files get a fixed date text and a size of 1000 rather than values
                            // read from the file system.
                            String date = "Mar 24 15:00";
                            long size = 1000L;
                            int dotIndex;
                            if((dotIndex = name.lastIndexOf('.')) == -1) {
                                files.addEntry(name, name, "", date, size);
                            } else {
                            	// Example: "page.tar.gz" gives the label "page.tar" and the
                            	// extension "gz"; ".cfg" gives an empty label and the extension
                            	// "cfg".
                            	files.addEntry(name, name.substring(0, dotIndex), name.substring(dotIndex + 1, name.length()), date, size);
                            }
                        }
                    }

                }
            }
            catch(Exception exception) { }
        }
        // Reached on every branch, so a null fsa still shows an empty listing, and the task always
        // returns 0.
        explorer.fm.showList(files);
        return 0;
    }
}
