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
        String before = ((BrowserState)explorer.ftpm).currentPath;

        if (path.equals("..")) { // go up one level

            explorer.ftpm.goUp();

            match = explorer.ftpm.history.get(((BrowserState)explorer.ftpm).currentPath);

        } else { // lookup match in history

            match = explorer.ftpm.history.get(((BrowserState)explorer.ftpm).currentPath + "/" + path);
        }
        if (match != null) {

            // match found in history

            match.touch();

            explorer.ftpm.showList(match);

            ((BrowserState)explorer.ftpm).currentPath = match.name;

            explorer.stored_path = ((BrowserState)explorer.ftpm).currentPath; // store afterwards

            explorer.storeSettings();

            // match was found, so no data is required from server

            return 0;

        }

        if (!explorer.loading.isShown()) {

            Display.getDisplay(explorer).setCurrent(explorer.loading);

        }

        int res = explorer.net.sendCommand("cwd " + ((BrowserState)explorer.ftpm).currentPath + "/" + (path.equals("..") ? "" : path)); // ".." - путь уже поднят

        if (res == 250) {

            if (cancelled) return 0;

            if (!path.equals("..")) {

                ((BrowserState)explorer.ftpm).currentPath += "/" + path;

            }

            explorer.stored_path = ((BrowserState)explorer.ftpm).currentPath;

            explorer.storeSettings();

            explorer.add_cmd(new ListDirCommand(explorer)); // update list afterwards

            return 0;

        } else {

            if (res == 550) {

                // directory not found

                ((BrowserState)explorer.ftpm).refresh();
            }
            if (explorer.net.status == -1) {

                return 2;

            } else {

                ((BrowserState)explorer.ftpm).currentPath = before;

                explorer.debug(new Exception("CwdCmd err"));

            }
        }

        return 1;
    }
}
