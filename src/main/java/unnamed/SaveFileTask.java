/*
 * Uploads the editor's text to the FTP server as fileName in the current remote directory. It
 * switches to binary type, enters passive mode, opens the data connection and then sends STOR with
 * the encoded bytes. After a successful upload it either queues a directory relisting, or patches
 * the selected entry's size and date in place and queues a SaveAction. It returns 0 when done or
 * cancelled, 2 when net.status is -1 and 1 on any other failure.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

/** Сохранение файла на FTP-сервере. */
public final class SaveFileTask
extends BaseCommand {

    /**
     * When true, a successful save queues ListDirCommand instead of updating the selected entry
     * locally.
     */
    public boolean returnToList;
    /**
     * Chooses the Cp1251 encoder instead of UTF-8 for the editor text.
     */
    public boolean legacyEncoding;

    public SaveFileTask(
            wExplorer editor,
            String fileName,
            boolean legacyEncoding,
            boolean returnToList) {

        super(editor);
        this.fileName = fileName;
        this.legacyEncoding = legacyEncoding;
        this.returnToList = returnToList;
    }

    public final int run() {
        byte data[];

        // The loading screen is switched to only if it is not already shown, so a running loading
        // screen keeps its state.
        if (!explorer.loading.isShown()) {
            explorer.loading.setTitle("Сохраняю...");
            Display.getDisplay(explorer).setCurrent(
                explorer.loading);
        }

        if (explorer.net.sendCommand("type I") == 200) {
            if (cancelled) {
                return 0;
            }

            // 227 is the passive-mode reply, which openDataConnection below relies on.
            if (explorer.net.sendCommand("pasv") == 227) {
                if (cancelled) {
                    return 0;
                }

                if (explorer.net.openDataConnection()) {
                    if (cancelled) {
                        return 0;
                    }

                    try {

                        // The byte count produced here is later written as the entry size, so it
                        // matches the chosen encoding rather than the character count.
                        if (legacyEncoding) {
                            data = TextUtil.encodeCp1251(
                                explorer.editor.getString());
                        } else {
                            data = explorer.editor.getString().getBytes(
                                "UTF-8");
                        }

                        explorer.net.sendWithData(
                            "stor " +
                            explorer.ftpm.currentPath + "/" +
                            fileName,
                            data);

                        if (cancelled) {
                            return 0;
                        }

                        explorer.loading.setTitle("Загружаю...");

                        // A status of -1 after sending is reported as code 2, which is separate
                        // from the generic failure code 1.
                        if (explorer.net.status == -1) {
                            return 2;
                        }

                        if (returnToList) {
                            explorer.add_cmd(new ListDirCommand(explorer));
                            return 0;
                        }

                        if (data != null) {
                            explorer.ftpm.siteFiles.setEntrySize(explorer.ftpm.getSelectedIndex(), data.length);
                        }

                        TimeStamp stamp = new TimeStamp();

                        // The listing date is built from the first three characters of the month
                        // name, then the day and the time. The file is not re-read from the server
                        // for this.
                        explorer.ftpm.siteFiles.setEntryDate(explorer.ftpm.getSelectedIndex(),
                                stamp.getMonthName().substring(0, 3) + " " +
                                stamp.getDay() + " " + stamp.getTime());
                        explorer.loading.setTitle("Загружаю...");
                        explorer.ftpm.refresh();

                        explorer.add_cmd(new SaveAction(explorer, explorer.
                                                      ftpm));

                        return 0;
                    } catch (Exception e) {
                    }
                }
            }
        }

        // This is reached when a reply code differs, when the data connection fails to open, or
        // when the upload block throws.
        explorer.loading.setTitle("Загружаю...");

        if (explorer.net.status == -1) {
            return 2;
        } else {
            explorer.debug(new Exception("SaveFile err"));
            return 1;
        }
    }
}
