/*
 * Writes the editor's current text to the named file in the current folder, encoded as CP1251 or
 * UTF-8 according to the flag. After a successful write it queues a ListDirectoryTask when
 * returnToList is set, then a SaveAction. Exceptions go to explorer.debug, and the file list is
 * refreshed in every case.
 */
package unnamed;

import wen.wExplorer;

public final class SaveFileTask2 extends BaseCommand {
    public boolean cp1251;
    public boolean returnToList;

    public SaveFileTask2(wExplorer e, String fname, boolean cp1251, boolean returnToList) {
        super(e);
        this.fileName = fname;
        this.cp1251 = cp1251;
        this.returnToList = returnToList;
    }

    public final int run() {
        String basePath = explorer.fm.root;
        String currentFolder = explorer.fm.currentPath;

        // Plain concatenation with no separator inserted between root, folder and name.
        String fullPath = basePath + currentFolder + fileName;
        try {
            if (explorer.fsa != null) {
                explorer.fsa.setPath(fullPath);

                if (cp1251) {
                    String text = explorer.editor.getString();
                    byte[] cp1251Bytes = TextUtil.encodeCp1251(text);
                    explorer.fsa.writeBytes(cp1251Bytes);
                } else {
                    byte[] data = explorer.editor.getString().getBytes("UTF-8");
                    explorer.fsa.writeBytes(data);
                }

                // The listing is queued before SaveAction.
                if (returnToList) {
                    explorer.add_cmd(new ListDirectoryTask(explorer));
                }
                explorer.add_cmd(new SaveAction(explorer, explorer.fm));
            }
        } catch (Exception e) {
            explorer.debug(e);
        }

        // Runs even after a failed write or when fsa is null.
        explorer.fm.refresh();
        return 0;
    }
}
