/*
 * Shows the size and modification time of a local file by pointing explorer.fsa at root plus
 * current path plus fileName and opening a FileInfoForm that returns to explorer.fm.mainForm. If
 * explorer.fsa is null, the size is -1 or anything throws, it refreshes explorer.fm instead; run
 * returns 0 in every case.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class FileInfoCommand extends BaseCommand {

    public FileInfoCommand(wExplorer exp, String f) {

        super(exp);

        fileName = f;

    }

    public final int run() {

        String path = explorer.fm.currentPath;
        String prefix = explorer.fm.root;

        try {
            if (explorer.fsa != null) {

                // The parts are joined without separators, so any slashes must already be in root
                // and currentPath.
                explorer.fsa.setPath(prefix + path + fileName);

                long size = -1;

                // A size of -1 is treated as a missing file and skips the form.
                if ((size = explorer.fsa.size()) != -1) {

                    long last_modified = explorer.fsa.lastModified();
                    TimeStamp ts = new TimeStamp(last_modified);

                    // Date, time and zone are joined by single spaces.
                    String tstamp =  ts.getDate() + " " +
                                     ts.getTime() + " " +
                                     ts.getZone();

                    FileInfoForm fi;
                    (fi = new FileInfoForm(explorer,
                                           prefix + path,
                                           fileName,
                                           tstamp,
                                           size,
                                           false)).previous = explorer.fm.mainForm;

                    Display.getDisplay(explorer).setCurrent(fi);

                    return 0;

                }
            }

        } catch (Exception e) {

            explorer.debug(e);

        }

        explorer.fm.refresh();

        return 0;

    }
}
