/*
 * Shows decoded images stacked down a form, each centred, with an ok command that returns to the
 * screen stored in previous. A caller sets previous before showing the form; pressing ok restores
 * that screen once and then clears it.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

import wen.wExplorer;

public final class ImageForm extends Form implements CommandListener {


    public wExplorer explorer;


    /**
     * Screen to restore when ok is pressed; while null, ok does nothing.
     */
    public Displayable previous = null;


    public ImageForm(wExplorer explorer, String title) {
        super(title);
        this.explorer = explorer;

        addCommand(explorer.ok);
        setCommandListener(this);
    }


    public final void addImage(InputStream is) {
        try {
            // Any exception from decoding, such as unreadable image data, is caught below, so no
            // item is appended.
            Image img = Image.createImage(is);
            ImageItem im = new ImageItem("", img, ImageItem.LAYOUT_CENTER, "");
            im.setLayout(ImageItem.LAYOUT_CENTER);
            append(im);
        } catch (Exception e) {
        }
    }


    public final void addImage(byte[] data) {
        try {
            // A null array fails on data.length inside the try, so nothing is appended.
            Image img = Image.createImage(data, 0, data.length);
            ImageItem im = new ImageItem("", img, ImageItem.LAYOUT_CENTER, "");
            im.setLayout(ImageItem.LAYOUT_CENTER);
            append(im);
        } catch (Exception e) {
        }
    }


    public final void commandAction(Command command, Displayable displayable) {
        if (command == explorer.ok) {
            if (previous != null) {
                Display.getDisplay(explorer).setCurrent(previous);
                // Clearing means a second ok press does nothing until a caller sets previous
                // again.
                previous = null;
            }
        }
    }

}
