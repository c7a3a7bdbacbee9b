package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class UploadTask extends BaseCommand {

    public String localPath;
    public String ftpName;
    public int mode;
    public boolean disconnectOnDone;

    /**
     * 2 - Загрузить с удалением.
     */
    public UploadTask(wExplorer e, String path, String fName, int mode, boolean disconnect) {
        // Mode 2 deletes the local file after a successful upload.
        super(e);
        localPath = path;
        ftpName = fName;
        this.mode = mode;
        disconnectOnDone = disconnect;
    }

    /**
     * Steps run in order: stat, type I, pasv, data connection, store. It returns 0 when done,
     * cancelled or already shown as an error, 2 when the connection status is -1, and 1 on any
     * other failure.
     */
    public final int run() {
        InputStream fileInput = null;
        try {
            if (explorer.fsa != null) {
                explorer.fsa.setPath(localPath);
                long fileLength = explorer.fsa.size();
                // A negative size is treated as a failure, just like a missing stream.
                if ((fileInput = explorer.fsa.openInputStream()) != null && fileLength >= 0) {

                    if (!explorer.loading.isShown()) {
                        explorer.loading.setTitle("Сохраняю...");
                        Display.getDisplay(explorer).setCurrent(explorer.loading);
                    }
                    // A 450 reply is taken to mean the file does not exist yet. Any other code
                    // counts as "exists", except -1, which signals a lost connection.
                    int code = explorer.net.sendCommand("stat " + ftpName);

                    // Cancellation is checked between every network step. With disconnectOnDone
                    // set, the FTP view moves up a level first.
                    if (cancelled) {
                        if (disconnectOnDone) {
                            explorer.ftpm.goUp();
                        }
                        return 0;
                    }
                    if (code != 450) {
                        if (code == -1) {
                            return 2;
                        }
                        if (explorer.loading.isShown()) {
                            explorer.ftpm.refresh();
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (Exception ex) {
                        }
                        Alert fileError = new Alert(errorPrefix, "Файл \"" + ftpName + alreadyExistsSuffix, null, AlertType.ERROR);
                        fileError.setTimeout(Alert.FOREVER);
                        // The alert stays until dismissed, then shows the FTP main form.
                        Display.getDisplay(explorer).setCurrent(fileError, explorer.ftpm.mainForm);
                        explorer.ftpm.currentPath = explorer.ftpm.siteFiles.name;
                        return 0;
                    }

                    // Binary transfer mode; only a 200 reply continues.
                    code = explorer.net.sendCommand("type I");

                    if (code == 200) {

                        if (cancelled) {
                            if (disconnectOnDone) {
                                explorer.ftpm.goUp();
                            }
                            return 0;
                        }
                        code = explorer.net.sendCommand("pasv");
                        // 227 is the passive-mode reply; any other code falls through to the
                        // failure path.
                        if (code == 227) {
                            if (cancelled) {
                                if (disconnectOnDone) {
                                    explorer.ftpm.goUp();
                                }
                                return 0;
                            }
                            if (explorer.net.openDataConnection()) {
                                if (cancelled) {
                                    if (disconnectOnDone) {
                                        explorer.ftpm.goUp();
                                    }
                                    return 0;
                                }
                                explorer.net.storeFile(ftpName, fileInput, fileLength);
                                explorer.loading.setTitle("Загружаю...");

                                if (cancelled) {
                                    if (disconnectOnDone) {
                                        explorer.ftpm.goUp();
                                    }
                                    return 0;
                                }

                                // Checked after the store. On -1 the return skips the close below,
                                // and finally closes the stream instead.
                                if (explorer.net.status == -1) {
                                    return 2;
                                }
                                // The input is closed before any delete. It is nulled so finally
                                // does not close it again.
                                explorer.fsa.closeInput(fileInput);
                                fileInput = null;

                                if (mode == 2) {
                                    // The path is set again so that delete targets the uploaded
                                    // local file.
                                    explorer.fsa.setPath(localPath);
                                    // The entry is removed from the local listing only if the
                                    // delete succeeded.
                                    if (explorer.fsa.delete())
                                        explorer.fm.removeEntry(localPath);
                                }
                                explorer.add_cmd(new ListDirCommand(explorer));
                                return 0;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            explorer.debug(e);
        } finally {
            // The stream is closed on every exit, including the early returns.
            if (fileInput != null) {
                explorer.fsa.closeInput(fileInput);
            }
        }
        // Reached when fsa or the stream is missing, a step gave an unexpected code, or something
        // threw.
        explorer.ftpm.refresh();
        explorer.loading.setTitle("Загружаю...");
        if (explorer.net.status == -1) {
            return 2;
        } else {
            explorer.debug(new Exception("FsToFtp err"));
            return 1;
        }
    }
}
