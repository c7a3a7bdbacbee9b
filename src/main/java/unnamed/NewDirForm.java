/*
 * Creates a folder on FTP with mkd under ftpm.currentPath. On 257 it queues a directory listing,
 * and code -1 returns 2. Any other reply shows the name form again with an "already exists" hint
 * so the user can try another name.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

/** Создаёт папку на FTP (mkd); имя - в targetPath. */
public final class NewDirForm extends BaseCommand {

    public NewDirForm(wExplorer e) {
        super(e);
    }

    public final int run() {
        if (!explorer.loading.isShown()) {
            Display.getDisplay(explorer).setCurrent(explorer.loading);
        }
        // For example, currentPath "/a" and name "new" send "mkd /a/new".
        int code = explorer.net.sendCommand("mkd " + explorer.ftpm.currentPath + "/" + targetPath);
        if (cancelled) return 0;
        if (code == 257) {
            explorer.add_cmd(new ListDirCommand(explorer));
            return 0;
        }
        if (code == -1) {
            return 2;
        }
        // Any reply other than 257 or -1 is reported as the folder already existing.
        explorer.ftpm.nameForm.hintItem.setText(errorPrefix + "Папка \"" + targetPath + alreadyExistsSuffix);
        Display.getDisplay(explorer).setCurrent(explorer.ftpm.nameForm);
        return 0;
    }
}
