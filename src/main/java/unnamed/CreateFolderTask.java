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
        String fullPath = explorer.fm.currentPath +
            ((BrowserState)
            explorer.fm).currentPath +
            targetPath + "/";

        try {
            if (explorer.fsa != null) {
                explorer.fsa.setPath(fullPath);

                if (!explorer.fsa.makeDirectory()) {
                    ((BrowserState)
                         explorer.fm).ftpNameForm
                                                                 .hintItem.setText(errorPrefix + 
                                     "Папка \"" + 
                                     targetPath + 
                                     alreadyExistsSuffix);
                    if (!((BrowserState) explorer.fm).ftpNameForm.isShown())
                        Display.getDisplay(explorer).setCurrent(
                                                                 ((BrowserState)
                                                                      explorer.fm).ftpNameForm);
                    return 0;

                } else {
                    explorer.add_cmd(new ListDirectoryTask(explorer));
                }
            }
        } catch (Exception e) {
            explorer.debug(e);

        }

        ((BrowserState)
                                                                      explorer.fm).refresh();
        return 0;
    }

}
