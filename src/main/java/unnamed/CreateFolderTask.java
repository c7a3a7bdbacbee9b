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
        String fullPath = editor.fm.rootPath +
            ((FileListManager)
            editor.fm).currentPath +
            fileName + "/";

        try {
            if (editor.fsa != null) {
                editor.fsa.createDirectory(fullPath);

                if (editor.fsa.alreadyExists()) {
                    ((FileListManager)
                         editor.fm).errorScreen
                                                                 .messageItem.setText(errorPrefix + 
                                     "Папка \"" + 
                                     fileName + 
                                     alreadyExistsSuffix);
                    Display.getDisplay(editor).setCurrent(
                                                                 ((FileListManager)
                                                                      editor.fm).errorScreen);
                    return 0;

                } else {
                    editor.fsa.refresh();
                    editor.add_cmd(new ListDirectoryTask(editor));
                }
            }
        } catch (Exception e) {
            editor.debug(e);

        }

        ((FileListManager)
                                                                      editor.fm).reloadList();
        return 0;
    }

}
