package unnamed;

import java.util.Vector;

import wen.wExplorer;

public final class ListDirectoryTask extends BaseCommand
{
    public ListDirectoryTask(wExplorer owner)
    {
        super(owner);
    }

    public final int run()
    {
        String s = explorer.fm.currentPath;
        String s1 = explorer.fm.root;
        SiteFiles sitefiles1 = new SiteFiles(s);
        if(s.equals("") && s1.equals(""))
        {
            // no path selected: list the file system roots
            String[] roots;
            if(explorer.fsa != null)
            {
                roots = explorer.fsa.listRoots();
                if(roots != null)
                {
                    for(int i = 0; i < roots.length; i++) {
                        String s3 = roots[i];
                    	sitefiles1.addRoot(s3);
                    }
                }
            }
        } else
        {
        	Vector dirPaths;
            try
            {
                String s2 = new StringBuffer().append(s1).append(s).toString();
                if(explorer.fsa != null)
                {
                    explorer.fsa.setPath(s2);
                    String[] entries = explorer.fsa.listFiles();
                	dirPaths = new Vector();
                    dirPaths.addElement("..");
                    sitefiles1.addDirectory("..");
                    Vector vector = new Vector();
                    for(int i = 0; i < entries.length; i++)
                    {
                        String s5;
                        if((s5 = entries[i]).endsWith("/"))
                        {
                            s5 = s5.substring(0, s5.length() - 1);
                            dirPaths.addElement(s5);
                            sitefiles1.addDirectory(s5);
                        } else
                        {
                            String s6 = "Mar 24 15:00";
                            long l = 1000L;
                            int dotIndex;
                            if((dotIndex = s5.lastIndexOf('.')) == -1) {
                                sitefiles1.addEntry(s5, s5, "", s6, l);
                            } else {
                            	sitefiles1.addEntry(s5, s5.substring(0, dotIndex), s5.substring(dotIndex + 1, s5.length()), s6, l);
                            }
                        }
                    }

                }
            }
            catch(Exception exception) { }
        }
        explorer.fm.showList(sitefiles1);
        return 0;
    }
}
