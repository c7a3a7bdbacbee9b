package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class OpenFileTask extends BaseCommand {

    public OpenFileTask(wExplorer e) {
        super(e);
    }

    public final int run() {
        String title = fileName + "." + targetPath;

        String path = ((FileListScreen) explorer.fm).currentDir;
        String basePath = explorer.fm.basePath;
        Object data = null;
        try {
            path = basePath + path + title;
            if (explorer.fsa != null) {

                explorer.fsa.setPath(path);
                if (!explorer.fsa.exists()) {
                    explorer.fsa.create();
                    String fileContent = "";
                    if (targetPath.equals("wml")) {
                        explorer.editor = new WmlPageEditor(explorer);
                        fileContent = MarkupConverter.toEditorText(title);
                    } else if (targetPath.equals("html") || targetPath.equals("xhtml")) {
                        explorer.editor = new HtmlEditor(explorer);
                        fileContent = MarkupConverter.toEditorText(title, targetPath.equals("xhtml"));
                    } else {
                        explorer.editor = new PlainTextEditor(explorer);
                    }
                    explorer.editor.setTitle(title);
                    explorer.editor.setLabel(title);
                    explorer.editor.setString(fileContent);
                    explorer.editor.setOwner(explorer.fm);
                    explorer.editor.addCommand2(new SaveFileTask2(explorer, title, false, true));
                    explorer.editor.show();
                    return 0;
                } else {
                    ((FileListScreen) explorer.fm).errorScreen.errorText.setText(errorPrefix + "Файл \"" + title + alreadyExistsSuffix);
                    Display.getDisplay(explorer).setCurrent(((FileListScreen) explorer.fm).errorScreen);
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        ((FileListScreen) explorer.fm).refreshList();
        return 0;
    }
}
