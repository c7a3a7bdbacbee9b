/*
 * Downloads one FTP file into a phone path through explorer.fsa. With mode 2, it then deletes the
 * FTP original. The steps are: refuse if the target exists, show the loading screen, switch to
 * binary, enter passive mode, open the data connection, stream into the local output, and check
 * that both the local close and the server reply succeeded. On success it queues a local directory
 * listing. It returns 0 when done or handled, 2 when the network status is -1, and 1 for other
 * failures.
 */
package unnamed;

import java.io.OutputStream;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

/** Копирует (mode 1) или перемещает (mode 2) файл с FTP в папку телефона. */
public final class FtpTransferTask extends BaseCommand {

    public String ftpPath, localPath, root;
    public int mode;
    /**
     * Passed to transfer together with the output stream.
     */
    public long size;

    /** root - диск, на который вставляют из списка дисков, иначе null. */
    public FtpTransferTask(wExplorer e, String ftpPath, String localPath, int mode, String root, long size) {
        super(e);
        this.ftpPath = ftpPath;
        this.localPath = localPath;
        this.mode = mode;
        this.root = root;
        this.size = size;
    }

    public final int run() {
        // Without a file access object, nothing happens.
        if (explorer.fsa == null) {
            return 0;
        }
        explorer.fsa.setPath(localPath);
        if (explorer.fsa.exists()) {
            // An existing target is never overwritten; the user sees an error and no FTP command
            // is sent.
            explorer.fm.showError("Файл \"" + localPath + alreadyExistsSuffix);
            explorer.fm.currentPath = explorer.fm.siteFiles.name; // путь снова тот, что в списке
            return 0;
        }
        if (!explorer.loading.isShown()) {
            Display.getDisplay(explorer).setCurrent(explorer.loading);
        }
        // The codes expected are 200 for "type I" and 227 for "pasv". If any step fails, the code
        // falls through to the error path below.
        if (explorer.net.sendCommand("type I") == 200 && explorer.net.sendCommand("pasv") == 227
                && explorer.net.openDataConnection()) {
            // Checked after the data connection opens and before the local file is created.
            if (cancelled) return 0;
            OutputStream os = explorer.fsa.openOutputStream();
            if (os != null) {
                explorer.net.transfer("retr " + ftpPath, os, size);
                // A download counts as successful only if the local close writes the data and the
                // server answered 226.
                if (explorer.fsa.closeOutput(os) && explorer.net.status == 226) {
                    // A failed "dele" only leaves the FTP file in place; the copy still counts as
                    // done.
                    if (mode == 2 && explorer.net.sendCommand("dele " + ftpPath) == 250) {
                        explorer.ftpm.removeEntry(ftpPath);
                    }
                    if (root != null) {
                        explorer.fm.root = root;
                    }
                    explorer.add_cmd(new ListDirectoryTask(explorer));
                    return 0;
                }
            } else {
                // When the local output cannot be opened, the network connection is closed.
                explorer.net.close();
            }
        }
        explorer.fm.refresh();
        // A status of -1 is reported as 2; any other failure is logged and returns 1.
        if (explorer.net.status == -1) {
            return 2;
        }
        explorer.debug(new Exception("FtpToFs err"));
        return 1;
    }
}
