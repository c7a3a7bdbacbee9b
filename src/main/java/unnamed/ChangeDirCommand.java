/*
 * Changes the current remote directory, either by reusing a listing cached in
 * explorer.ftpm.history or by sending a CWD command to the server and then queueing a
 * ListDirCommand to fetch the new listing. run returns 0 when the change is handled or cancelled,
 * 2 when a failed reply leaves explorer.net.status at -1, and 1 for other failures.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

    public final class ChangeDirCommand extends BaseCommand {

    public String path;

    public ChangeDirCommand(wExplorer exp, String dir) {

        super(exp);

        path = dir;

    }

    public final int run() {

        SiteFiles match = null;
        // Saved so that a failed CWD can restore the path; for ".." goUp changes currentPath
        // before the server is asked.
        String before = explorer.ftpm.currentPath;

        if (path.equals("..")) { // go up one level

            explorer.ftpm.goUp();

            // History is keyed by full path, so after goUp the key is the already-raised
            // currentPath.
            match = explorer.ftpm.history.get(explorer.ftpm.currentPath);

        } else { // lookup match in history

            match = explorer.ftpm.history.get(explorer.ftpm.currentPath + "/" + path);
        }
        if (match != null) {

            // match found in history

            match.touch();

            explorer.ftpm.showList(match);

            // currentPath is taken from the cached entry's name rather than rebuilt from path.
            explorer.ftpm.currentPath = match.name;

            explorer.stored_path = explorer.ftpm.currentPath; // store afterwards

            explorer.storeSettings();

            // match was found, so no data is required from server

            return 0;

        }

        if (!explorer.loading.isShown()) {

            Display.getDisplay(explorer).setCurrent(explorer.loading);

        }

        // For ".." the path was already raised, so only a trailing slash is appended, e.g. "cwd
        // /pub/".
        int res = explorer.net.sendCommand("cwd " + explorer.ftpm.currentPath + "/" + (path.equals("..") ? "" : path)); // ".." - путь уже поднят

        if (res == 250) {

            // A cancel after a 250 reply returns before currentPath is extended or settings are
            // stored.
            if (cancelled) return 0;

            if (!path.equals("..")) {

                explorer.ftpm.currentPath += "/" + path;

            }

            explorer.stored_path = explorer.ftpm.currentPath;

            explorer.storeSettings();

            explorer.add_cmd(new ListDirCommand(explorer)); // update list afterwards

            return 0;

        } else {

            if (res == 550) {

                // directory not found

                explorer.ftpm.refresh();
            }
            if (explorer.net.status == -1) {

                return 2;

            } else {

                // Only a failure with a status other than -1 restores the saved path; the -1
                // branch returns with currentPath as it stands.
                explorer.ftpm.currentPath = before;

                explorer.debug(new Exception("CwdCmd err"));

            }
        }

        return 1;
    }
}
