/*
 * Renames a local entry: it points explorer.fsa at targetPath under root plus current path, and
 * only if nothing exists there renames fileName to it and queues a ListDirectoryTask. An existing
 * target puts an error on explorer.fm.nameForm and shows that form; a null explorer.fsa or an
 * exception refreshes explorer.fm, and run returns 0 on every path.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class MkdirCommand extends BaseCommand {

    public MkdirCommand(wExplorer exp) {
        super(exp);
    }

    public final int run() {

        String path = explorer.fm.currentPath;
        String prefix = explorer.fm.root;

        try {
            if (explorer.fsa != null) {
                // check if this file already exists
                explorer.fsa.setPath(prefix + path + targetPath);
                // Both paths share the one explorer.fsa, so the existence check must run before
                // setPath is moved to the source entry.
                if (!explorer.fsa.exists()) {
                    explorer.fsa.setPath(prefix + path + fileName);
                    // rename is given the full target path, after setPath has been switched to the
                    // source entry.
                    explorer.fsa.rename(prefix + path + targetPath);
                    explorer.add_cmd(new ListDirectoryTask(explorer));
                    return 0;
                }
                // Error!!! File already exists
                explorer.fm.nameForm.hintItem.setText("Ошибка!!! \"" + targetPath + "\" уже существует");
                if (!explorer.fm.nameForm.isShown())
                    Display.getDisplay(explorer).setCurrent(explorer.fm.nameForm);
                return 0;
            }
        } catch (Exception e) {
            explorer.debug(e);
        }
        explorer.fm.refresh();
        return 0;
    }

}
