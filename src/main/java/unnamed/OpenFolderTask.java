/*
 * Deletes the named folder under the file manager's root and current path, then refreshes the file
 * view; run returns 0 on every path, the success code TaskWorkerThread checks for.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class OpenFolderTask extends BaseCommand {

    public String folderName;

    public int index;

    public boolean showError;

    /* Runs the file system operation on the named folder; if showError is set, an alert is shown when the folder is not empty. */
    public OpenFolderTask(wExplorer e, String fn, int i, boolean error) {

        super(e);
        folderName = fn;
        index = i;
        showError = error;
    }

    public final int run() {

        String dir = explorer.fm.currentPath;
        String root = explorer.fm.root;

        // File system errors are swallowed, and the view is refreshed anyway.
        try {
            // Without a file system accessor nothing is deleted, but the view is still refreshed.
            if (explorer.fsa != null) {

                String ff = root + dir;
                explorer.fsa.setPath(ff + folderName);
                if (explorer.fsa.delete()) {
                    explorer.fm.removeItem(index);
                    // Both SiteFiles removals get the same index; only the one matching its kind
                    // acts, since an index can't be both an entry and a directory.
                    explorer.fm.siteFiles.removeEntry(index);
                    explorer.fm.siteFiles.removeDirectory(index);
                } else if (showError) {
                    Alert alert = new Alert(errorPrefix, "Папка \""
                            + folderName + "\" не пуста!", null, AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
                    Display.getDisplay(explorer).setCurrent(alert, explorer.fm.mainForm);
                    // Returns before the refresh so the alert stays in front of the main form.
                    return 0;
                }
            }

        } catch (Exception e) {
        }

        explorer.fm.refresh();

        return 0;
    }
}
