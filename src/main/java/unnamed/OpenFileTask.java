/*
 * Creates a new file in the current folder and opens it in an editor matched to its chosen type.
 * On entry targetPath holds the file name and fileName holds the type; run swaps them into title
 * and targetPath. If the file already exists, an error hint is shown on the name form instead. The
 * editor gets a SaveFileTask2 for the same name that saves as UTF-8 and returns to the list.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class OpenFileTask extends BaseCommand {

    public OpenFileTask(wExplorer e) {
        super(e);
    }

    public final int run() {
        String title = targetPath;
        // From here on, targetPath holds the type, which is compared with "wml", "html" and
        // "xhtml"; any other value gets a plain text editor.
        targetPath = fileName; // тип файла, выбранный до имени

        String path = explorer.fm.currentPath;
        String basePath = explorer.fm.root;
        Object data = null;
        try {
            // Plain concatenation with no separator added; for example, root "e:/", folder "docs/"
            // and name "a.wml" give "e:/docs/a.wml".
            path = basePath + path + title;
            if (explorer.fsa != null) {

                explorer.fsa.setPath(path);
                if (!explorer.fsa.exists()) {
                    explorer.fsa.create();
                    String fileContent = "";
                    if (targetPath.equals("wml")) {
                        explorer.editor = new WmlPageEditor(explorer);
                        // wml and html files start with markup built by MarkupConverter from the
                        // title, while plain text starts empty.
                        fileContent = MarkupConverter.convert(title);
                    } else if (targetPath.equals("html") || targetPath.equals("xhtml")) {
                        explorer.editor = new HtmlEditor(explorer);
                        fileContent = MarkupConverter.convert(title, targetPath.equals("xhtml"));
                    } else {
                        explorer.editor = new PlainTextEditor(explorer);
                    }
                    explorer.editor.setTitle(title);
                    explorer.editor.setLabel(title);
                    explorer.editor.setString(fileContent);
                    explorer.editor.setOwner(explorer.fm);
                    // The false and true arguments select UTF-8 and a return to the directory list
                    // after saving.
                    explorer.editor.setSaveTask(new SaveFileTask2(explorer, title, false, true));
                    explorer.editor.show();
                    // Returns without refreshing the file list, since the editor is now on screen.
                    return 0;
                } else {
                    explorer.fm.nameForm.hintItem.setText(errorPrefix + "Файл \"" + title + alreadyExistsSuffix);
                    // Switches to the name form only when it is not already displayed.
                    if (!explorer.fm.nameForm.isShown())
                        Display.getDisplay(explorer).setCurrent(explorer.fm.nameForm);
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        // Reached when fsa is null or an exception was swallowed.
        explorer.fm.refresh();
        return 0;
    }
}
