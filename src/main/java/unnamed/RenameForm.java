/*
 * Renames a file or folder on FTP. First it checks the target name with stat: a 450 reply means
 * the name is free, and the rename is then done with rnfr (350) and rnto (250). On success it
 * drops the old path from ftpm.history and queues a listing. Any other stat reply except -1 shows
 * the name form again with an "already exists" hint. A failed rename, or a -1 reply, refreshes the
 * FTP list and returns 2 when the network status is -1, or logs the error and returns 1 otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

/** Переименовывает файл или папку на FTP (rnfr/rnto): fileName - старое имя, targetPath - новое. */
public final class RenameForm extends BaseCommand {

    public RenameForm(wExplorer e) {
        super(e);
    }

    public final int run() {
        if (!explorer.loading.isShown()) {
            Display.getDisplay(explorer).setCurrent(explorer.loading);
        }
        // Both names are joined to the current FTP folder; for example, "/a" and "x.txt" give
        // "/a/x.txt".
        String dir = explorer.ftpm.currentPath + "/";
        int code = explorer.net.sendCommand("stat " + dir + targetPath);
        if (cancelled) return 0;
        // Only a 450 reply lets the rename go ahead.
        if (code == 450) {
            if (explorer.net.sendCommand("rnfr " + dir + fileName) == 350
                    && explorer.net.sendCommand("rnto " + dir + targetPath) == 250) {
                // The history entry for the old path is removed because that path no longer
                // exists.
                explorer.ftpm.history.remove(dir + fileName);
                explorer.add_cmd(new ListDirCommand(explorer));
                return 0;
            }
        } else if (code != -1) {
            explorer.ftpm.nameForm.hintItem.setText(errorPrefix + "\"" + targetPath + alreadyExistsSuffix);
            Display.getDisplay(explorer).setCurrent(explorer.ftpm.nameForm);
            return 0;
        }
        explorer.ftpm.refresh();
        if (explorer.net.status == -1) {
            return 2;
        }
        explorer.debug(new Exception("Rename err"));
        return 1;
    }
}
