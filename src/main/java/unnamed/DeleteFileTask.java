/*
 * Deletes one remote file over FTP and, after a 250 reply, removes its row from both the list and
 * the site file model. It returns 0 on success or cancel, 2 when the connection status is -1, and
 * 1 otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class DeleteFileTask extends BaseCommand
{
    public int index;

    public DeleteFileTask(wExplorer owner, String fileName, int index)
    {
        super(owner);
        this.fileName = fileName;
        this.index = index;
    }

    public final int run()
    {
        if(!explorer.loading.isShown())
            Display.getDisplay(explorer).setCurrent(explorer.loading);
        int code = explorer.net.sendCommand("dele " + explorer.ftpm.currentPath + "/" + fileName);

        // 250: FTP "requested file action completed"
        if(code == 250)
        {
            // The server has already deleted the file, so a cancelled task only skips the local
            // list update.
            if(super.cancelled)
                return 0;
            // The list row and the siteFiles entry are removed at the same index so the two stay
            // aligned.
            explorer.ftpm.removeItem(index);
            explorer.ftpm.siteFiles.removeEntry(index);
            explorer.ftpm.refresh();
            return 0;
        }
        if(explorer.net.status == -1)
            return 2;
        explorer.debug(new Exception("DelFile err"));
        return 1;
    }
}
