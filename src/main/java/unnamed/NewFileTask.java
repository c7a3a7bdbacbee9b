/*
 * Opens a phone file for editing. It reads the file at fm.root + currentPath + fileName and
 * decodes it as UTF-8 or as windows-1251; for windows-1251 it uses the platform decoder when
 * canWindows1251 is set, and TextUtil.decodeCp1251 otherwise. On success it puts the text in the
 * editor, gives the editor a SaveFileTask2 with the same encoding, and shows it. If reading or
 * decoding fails, it shows the list again, logs the error, and returns 1.
 */
package unnamed;

import wen.wExplorer;

/** Открывает файл телефона в редакторе (UTF-8 или CP1251); сохраняет его SaveFileTask2. */
public final class NewFileTask extends BaseCommand {

    public boolean cp1251;

    public NewFileTask(wExplorer e, String name, boolean cp1251) {
        super(e);
        fileName = name;
        this.cp1251 = cp1251;
    }

    public final int run() {
        if (explorer.fsa != null) {
            // For example, root "rms/", currentPath "" and name "a.txt" give "rms/a.txt"; a
            // currentPath like "a/b/" already ends with a slash.
            explorer.fsa.setPath(explorer.fm.root + explorer.fm.currentPath + fileName);
            byte[] data = explorer.fsa.readBytes();
            if (data != null) {
                try {
                    if (!cp1251) {
                        explorer.editor.setString(new String(data, "UTF-8"));
                    } else if (wExplorer.canWindows1251) {
                        explorer.editor.setString(new String(data, "windows-1251"));
                    } else {
                        explorer.editor.setString(TextUtil.decodeCp1251(data));
                    }
                    // The same cp1251 flag is passed on, so saving writes the text back in the
                    // encoding it was read with.
                    explorer.editor.setSaveTask(new SaveFileTask2(explorer, fileName, cp1251, false));
                    explorer.editor.show();
                    return 0;
                } catch (Exception e) {
                }
            }
        }
        explorer.fm.refresh();
        explorer.debug(new Exception("OpenFile err"));
        return 1;
    }
}
