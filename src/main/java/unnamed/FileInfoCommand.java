package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class FileInfoCommand extends BaseCommand {

    public String fileName4;

    public FileInfoCommand(wExplorer exp, String f) {

        super(exp);

        fileName4 = f;

    }

    public final int run() {

        String path = ((BrowserState)explorer.file_browser).path;
        String prefix = explorer.file_browser.prefix;

        try {
            if (explorer.fs_accessor != null) {

                explorer.fs_accessor.open(prefix + path + fileName4);

                long size = -1;

                if ((size = explorer.fs_accessor.getSize()) != -1) {

                    long last_modified = explorer.fs_accessor.getLastModified();
                    TimeStamp ts = new TimeStamp(last_modified);

                    String tstamp =  ts.getDate() + " " +
                                     ts.getTime() + " " +
                                     ts.getZone();

                    FileInfoForm fi;
                    (fi = new FileInfoForm(explorer,
                                           prefix + path,
                                           fileName4,
                                           tstamp,
                                           size,
                                           false)).previous = ((BrowserState)explorer.file_browser).lastScreen;

                    Display.getDisplay(explorer).setCurrent(fi);

                    return 0;

                }
            }

        } catch (Exception e) {

            explorer.debug(e);

        }

        ((BrowserState)explorer.file_browser).reset();

        return 0;

    }
}
