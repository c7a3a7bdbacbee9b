package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

/** Сохранение файла на FTP-сервере. */
public final class SaveFileTask
extends BaseCommand {

    public boolean returnToList;
    public boolean legacyEncoding;
    public String fileName2;

    public SaveFileTask(
            wExplorer editor,
            String fileName,
            boolean legacyEncoding,
            boolean returnToList) {

        super(editor);
        this.fileName2 = fileName;
        this.legacyEncoding = legacyEncoding;
        this.returnToList = returnToList;
    }

    public final int run() {
        byte data[];

        if (!editor.loading.isShown()) {
            editor.loading.setTitle("Сохраняю...");
            Display.getDisplay(editor).setCurrent(
                editor.loading);
        }

        if (editor.net.sendCommand("type I") == 200) {
            if (cancelled) {
                return 0;
            }

            if (editor.net.sendCommand("pasv") == 227) {
                if (cancelled) {
                    return 0;
                }

                if (editor.net.openDataConnection()) {
                    if (cancelled) {
                        return 0;
                    }

                    try {

                        if (legacyEncoding) {
                            data = TextUtil.encodeCp1251(
                                editor.editor.getString());
                        } else {
                            data = editor.editor.getString().getBytes(
                                "UTF-8");
                        }

                        editor.net.sendWithData(
                            "stor " +
                            ((FileListManager)
                             editor.ftpm).currentPath + "/" +
                            fileName2,
                            data);

                        if (cancelled) {
                            return 0;
                        }

                        editor.loading.setTitle("Загружаю...");

                        if (editor.net.lastReply == -1) {
                            return 2;
                        }

                        if (returnToList) {
                            editor.add_cmd(new ListDirCommand(editor));
                            return 0;
                        }

                        if (data != null) {
                            (

                                (FileListManager)
                                 editor.ftpm).setTotalSize(data.length);
                        }

                        TimeStamp stamp = new TimeStamp();

                        (

                            (FileListManager)
                             editor.ftpm).addEntry(
                                                                 stamp.getMonthName().substring(0, 3) + " " +
                                     stamp.getDay() +
                                     " " +
                                     stamp.getTime());
                        editor.loading.setTitle("Загружаю...");
                        ((FileListManager)
                             editor.ftpm).reloadList();

                        editor.add_cmd(new SaveAction(editor, editor.
                                                      ftpm));

                        return 0;
                    } catch (Exception e) {
                    }
                }
            }
        }

        editor.loading.setTitle("Загружаю...");

        if (editor.net.lastReply == -1) {
            return 2;
        } else {
            editor.debug(new Exception("SaveFile err"));
            return 1;
        }
    }
}
