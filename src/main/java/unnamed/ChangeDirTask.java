/*
 * Moves the file manager to another folder and queues a listing of it; run always returns 0.
 */
package unnamed;

import wen.wExplorer;

public final class ChangeDirTask extends BaseCommand 
{ 
    public String label, folderName;

    public ChangeDirTask (wExplorer parent, String label, String folderName)
    { 
        super (parent); 
        this.label = label;
        this.folderName = folderName;
    }

    public final int run ()
    {
        // Any name other than ".." sets the root to the label and appends the name plus "/", so
        // "a/" and "b" give "a/b/". An empty name resets the path.
        if (folderName.equals (".."))
        { explorer.fm.goUp (); }
        else {
            explorer.fm.root = label;
            explorer.fm.currentPath = folderName.equals ("") ? "" :
                explorer.fm.currentPath + folderName + "/";
        }

        explorer.add_cmd (new ListDirectoryTask (explorer));
        return 0;
    }
}
