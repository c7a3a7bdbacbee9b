package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

// -- LOCAL FS COMMANDS

public final class ViewFileCommand extends BaseCommand {

    public String fileName3;

    public ViewFileCommand(wExplorer exp, String fileName) {

        super(exp);

        fileName3 = fileName;

    }

    public final int run() {

        String prefix = explorer.file_browser.prefix;
        String path = ((BrowserState)explorer.file_browser).path;
        String fullPath = prefix + path + fileName3;

        try {
            if (explorer.fs_accessor != null) {
                explorer.fs_accessor.open(fullPath);
                InputStream is;
                if ((is = explorer.fs_accessor.openInputStream()) != null) {
                    ImageForm img_form;
                    (img_form = new ImageForm(explorer, fileName3)).addImage(is);
                    explorer.fs_accessor.closeStream(is);
                    img_form.previous = ((BrowserState)explorer.file_browser).lastScreen;
                    Display.getDisplay(explorer).setCurrent(img_form);
                    return 0;
                }
            }

        } catch (Exception e) {
        }
        ((BrowserState)explorer.file_browser).reset();
        return 0;
    }
}
