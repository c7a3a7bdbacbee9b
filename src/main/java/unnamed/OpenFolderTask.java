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

        String dir = ((BrowserState) explorer.file_browser).currentPath;
        String root = explorer.file_browser.rootPath;

        try {
            if (explorer.fs_accessor != null) {

                String ff = root + dir;
                explorer.fs_accessor.setPath(ff + folderName);
                if (explorer.fs_accessor.delete()) {
                    ((BrowserState) explorer.file_browser).removeItem(index);
                    ((BrowserState) explorer.file_browser).siteFiles.removeEntry(index);
                } else if (showError) {
                    Alert alert = new Alert(errorPrefix, "Папка \""
                            + folderName + "\" не пуста!", null, AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
                    Display.getDisplay(explorer).setCurrent(alert, ((BrowserState) explorer.file_browser).listView);
                    return 0;
                }
            }

        } catch (Exception e) {
        }

        ((BrowserState) explorer.file_browser).refresh();

        return 0;
    }
}
