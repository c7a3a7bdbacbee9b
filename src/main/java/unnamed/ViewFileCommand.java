/*
 * Opens a local file as an image: it points explorer.fsa at root plus current path plus fileName,
 * reads the stream into an ImageForm that returns to explorer.fm.mainForm, and shows that form. If
 * explorer.fsa is null, no stream is returned or anything throws, it refreshes explorer.fm
 * instead; run always returns 0.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class ViewFileCommand extends BaseCommand {

    public ViewFileCommand(wExplorer exp, String fileName) {

        super(exp);

        this.fileName = fileName;

    }

    public final int run() {

        String prefix = explorer.fm.root;
        String path = explorer.fm.currentPath;
        // The parts are joined without separators, so any slashes must already be in root and
        // currentPath.
        String fullPath = prefix + path + fileName;

        try {
            if (explorer.fsa != null) {
                explorer.fsa.setPath(fullPath);
                InputStream is;
                if ((is = explorer.fsa.openInputStream()) != null) {
                    ImageForm img_form;
                    (img_form = new ImageForm(explorer, fileName)).addImage(is);
                    // The stream is closed through explorer.fsa once addImage has read it, before
                    // the form is shown.
                    explorer.fsa.closeInput(is);
                    img_form.previous = explorer.fm.mainForm;
                    Display.getDisplay(explorer).setCurrent(img_form);
                    return 0;
                }
            }

        } catch (Exception e) {
        }
        explorer.fm.refresh();
        return 0;
    }
}
