/*
 * Sends rmd for the named folder in the current FTP path. On success it removes the folder from
 * the list screen, from siteFiles and from the listing cache.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

/** Удаляет пустую папку на FTP (rmd) и её строку в списке. */
public final class PasteCommand extends BaseCommand {

    public int index;

    public PasteCommand(wExplorer e, String name, int index) {
        super(e);
        fileName = name;
        this.index = index;
    }

    public final int run() {
        if (!explorer.loading.isShown()) {
            Display.getDisplay(explorer).setCurrent(explorer.loading);
        }
        // At the root currentPath is empty, so the path becomes /name.
        String path = explorer.ftpm.currentPath + "/" + fileName;
        int code = explorer.net.sendCommand("rmd " + path);
        if (cancelled) return 0;
        // Only reply 250 counts as removed, and index must point to the same row in the list and
        // in siteFiles.
        if (code == 250) {
            explorer.ftpm.removeItem(index);
            explorer.ftpm.siteFiles.removeDirectory(index);
            explorer.ftpm.history.remove(path);
            explorer.ftpm.refresh();
            return 0;
        }
        if (explorer.net.status == -1) {
            return 2;
        }
        // Any other reply on a live connection is reported as the folder not being empty.
        explorer.ftpm.showError("Папка \"" + fileName + "\" не пуста!");
        return 0;
    }
}
