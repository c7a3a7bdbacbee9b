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

        if (path.equals("..")) { // go up one level

            explorer.ftp_manager.goUp();

            match = explorer.ftp_manager.history.findDirectory(((BrowserState)explorer.ftp_manager).path);

        } else { // lookup match in history

            match = explorer.ftp_manager.history.findDirectory(((BrowserState)explorer.ftp_manager).path + "/" + path);
        }
        if (match != null) {

            // match found in history

            match.touch();

            explorer.ftp_manager.onListChanged(match);

            ((BrowserState)explorer.ftp_manager).path = match.name;

            explorer.stored_path = ((BrowserState)explorer.ftp_manager).path; // store afterwards

            explorer.storeSettings();

            // match was found, so no data is required from server

            return 0;

        }

        if (!explorer.loading.isShown()) {

            Display.getDisplay(explorer).setCurrent(explorer.loading);

        }

        int res = explorer.net.sendCommand("cwd " + ((BrowserState)explorer.ftp_manager).path + "/" + path);

        if (res == 250) {

            if (cancelled) return 0;

            if (!path.equals("..")) {

                ((BrowserState)explorer.ftp_manager).path += "/" + path;

            }

            explorer.stored_path = ((BrowserState)explorer.ftp_manager).path;

            explorer.storeSettings();

            explorer.add_cmd(new ListDirCommand(explorer)); // update list afterwards

            return 0;

        } else {

            if (res == 550) {

                // directory not found

                ((BrowserState)explorer.ftp_manager).reset();
            }
            if (explorer.net.status == -1) {

                return 2;

            } else {

                explorer.ftp_manager.goUp();

                explorer.debug(new Exception("CwdCmd err"));

            }
        }

        return 1;
    }
}
