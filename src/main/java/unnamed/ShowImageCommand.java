package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class ShowImageCommand extends BaseCommand {

    /**
     * Expected byte count, passed to transfer.
     */
    public long size;

    public ShowImageCommand(wExplorer exp, String s, long sz) {

        super(exp);

        fileName = s;

        size = sz;

    }

    public final int run() {

        if (!explorer.loading.isShown()) {
            Display.getDisplay(explorer).setCurrent(explorer.loading);
        }

        try {
            // Binary type is set before the transfer so that image bytes are not altered as ASCII
            // text.
            if (explorer.net.sendCommand("type I") == 200) {

                if (cancelled) return 0;

                byte[] conts = null;

                // 227 is the passive-mode reply; the data connection is opened only after it.
                if (explorer.net.sendCommand("pasv") == 227) {

                    if (cancelled) return 0;

                    if (explorer.net.openDataConnection()) {

                        if (cancelled) return 0;

                        try {

                            conts = explorer.net.transfer("retr " +
                                                          explorer.ftpm.currentPath +
                                                          "/" + fileName,
                                                          null,
                                                          size);

                            if (cancelled) return 0;

                            // Status -1 after the transfer returns 2 at once, skipping the refresh
                            // done on other failures.
                            if (explorer.net.status == -1) {

                                return 2;

                            }

                            // A null result falls through to the refresh and error path.
                            if (conts != null) {

                                ImageForm img_form;

                                (img_form = new ImageForm(explorer, fileName)).addImage(conts);
                                img_form.previous = explorer.ftpm.mainForm;
                                Display.getDisplay(explorer).setCurrent(img_form);

                                return 0;

                            }
                        } catch (OutOfMemoryError e) {

                            // Running out of memory during the transfer or decoding closes the
                            // connection, runs the collector and reopens it, then continues to the
                            // failure path.
                            explorer.net.close();
                            System.gc();
                            explorer.net.reopen();
                        }
                    }
                }

            }
        } catch (OutOfMemoryError e) {
            // This handler covers the same case for the earlier commands; other exceptions are
            // ignored and also reach the refresh below.
            explorer.net.close();
            System.gc();
            explorer.net.reopen();
        } catch (Exception e) {
        }

        explorer.ftpm.refresh();

        if (explorer.net.status == -1) {

            return 2;

        } else {

            explorer.debug(new Exception("ShowImg err"));

            return 1;

        }

    }
}
