/*
 * Checks whether a remote file name is free before creating it: it sends STAT for the name under
 * explorer.ftpm.currentPath and, on reply 450, opens a new editor for that file, otherwise reports
 * on explorer.ftpm.nameForm that the file exists. The editor type follows the file type held in
 * fileName: wml, html or xhtml, or plain text, each given a SaveFileTask for the full name.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class StatCommand extends BaseCommand {


    public StatCommand(wExplorer exp) {

        super(exp);

    }

    public final int run() {

        // targetPath arrives holding the full file name, so it is saved here before being
        // overwritten with the type.
        String fullFileName = targetPath;
        targetPath = fileName; // тип файла, выбранный до имени

        if (!explorer.loading.isShown()) {

            Display.getDisplay(explorer).setCurrent(explorer.loading);

        }

        // A reply of -1 returns 2, 450 opens the editor, and any other reply is treated as an
        // existing file.
        int result = explorer.net.sendCommand("stat " + explorer.ftpm.currentPath + "/" + fullFileName);

        if (cancelled) return 0;

        if (result == 450) {
            // file not found on the server: open a new document in the editor

            String fileContents = "";

            // Types are matched exactly; anything other than wml, html or xhtml opens a
            // PlainTextEditor with empty text.
            if (targetPath.equals("wml")) {
                explorer.editor = new WmlPageEditor(explorer);
                // The starting markup comes from MarkupConverter for the file name; for HTML the
                // boolean selects the xhtml form.
                fileContents = MarkupConverter.convert(fullFileName);
            } else if (targetPath.equals("html") || targetPath.equals("xhtml")) {
                explorer.editor = new HtmlEditor(explorer);
                fileContents = MarkupConverter.convert(fullFileName, targetPath.equals("xhtml"));
            } else {
                explorer.editor = new PlainTextEditor(explorer);
            }

            explorer.editor.setTitle(fullFileName);
            explorer.editor.setLabel(fullFileName);
            explorer.editor.setString(fileContents);
            // The SaveFileTask carries the same full name that was checked on the server.
            explorer.editor.setSaveTask(new SaveFileTask(explorer, fullFileName, false, true));

            explorer.editor.show();

            return 0;
        }

        else if (result == -1) {
            // connection err

            return 2;
        }

        else {

            // some other reply: the file already exists

            explorer.ftpm.nameForm.hintItem.setText(errorPrefix + "Файл \"" + fullFileName + alreadyExistsSuffix);

            Display.getDisplay(explorer).setCurrent(explorer.ftpm.nameForm);

        }

        return 0;
    }

}
