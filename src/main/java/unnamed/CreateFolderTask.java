/*
 * Creates a directory named targetPath under the file manager's root and current path through
 * explorer.fsa, and returns 0 on every path. If makeDirectory fails, the name form shows an error
 * hint and is brought back without a refresh. If it succeeds, a ListDirectoryTask is queued and
 * the listing is refreshed.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

/** Создаёт папку. */
public final class CreateFolderTask
extends BaseCommand {

    public CreateFolderTask(wExplorer editor) {
        super(editor);
    }

    public final int run() {
        String fullPath = explorer.fm.root +
            explorer.fm.currentPath +
            targetPath + "/";

        try {
            if (explorer.fsa != null) {
                explorer.fsa.setPath(fullPath);

                // A false result is reported as a folder that already exists. The early return
                // keeps the name form up so the user can enter another name.
                if (!explorer.fsa.makeDirectory()) {
                    explorer.fm.nameForm.hintItem.setText(errorPrefix + "Папка \"" + targetPath + alreadyExistsSuffix);
                    if (!explorer.fm.nameForm.isShown())
                        Display.getDisplay(explorer).setCurrent(explorer.fm.nameForm);
                    return 0;

                } else {
                    explorer.add_cmd(new ListDirectoryTask(explorer));
                }
            }
        } catch (Exception e) {
            explorer.debug(e);

        }

        // This is also reached when fsa is null or when an exception has been logged.
        explorer.fm.refresh();
        return 0;
    }

}
