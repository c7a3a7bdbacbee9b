package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class MkdirCommand extends BaseCommand {

    public MkdirCommand(wExplorer exp) {
        super(exp);
    }

    public final int run() {

        String path = ((BrowserState)explorer.file_browser).path;
        String prefix = explorer.file_browser.prefix;

        try {
            if (explorer.fs_accessor != null) {
                // check if this file already exists
                explorer.fs_accessor.open(prefix + path + targetPath);
                if (!explorer.fs_accessor.exists()) {
                    explorer.fs_accessor.open(prefix + path + fileName);
                    explorer.fs_accessor.create(prefix + path + targetPath);
                    explorer.add_cmd(new ListDirectoryTask(explorer));
                    return 0;
                }
                // Error!!! File already exists
                ((BrowserState)explorer.file_browser).localNameForm.hintItem.setText("Ошибка!!! \"" + targetPath + "\" уже существует");
                Display.getDisplay(explorer).setCurrent(((BrowserState)explorer.file_browser).localNameForm);
                return 0;
            }
        } catch (Exception e) {
            explorer.debug(e);
        }
        ((BrowserState)explorer.file_browser).reset();
        return 0;
    }

}
