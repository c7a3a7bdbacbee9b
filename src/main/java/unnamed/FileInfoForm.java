/*
 * Read-only form with a file's name, path, date and size, plus an OK command that returns to the
 * screen held in previous.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import wen.wExplorer;

public final class FileInfoForm extends Form implements CommandListener {

    public wExplorer explorer;
    public Displayable previous = null;

    public FileInfoForm(wExplorer explorer, String path, String name, String date, long size) {
        // Without the flag the path is shown in FTP form.
        this(explorer, path, name, date, size, true);
    }

    /** ftp: путь на сайте ("" - корень), иначе путь в телефоне. */
    public FileInfoForm(wExplorer explorer, String path, String name, String date, long size, boolean ftp) {
        super("Инфо о файле");
        this.explorer = explorer;
        append("Имя: " + name + "\n");
        append("Путь: " + (ftp ? path + "/" : "file:///" + path) + "\n");
        append("Дата: " + date + "\n");
        append("Размер: " + size + " байт\n");
        addCommand(explorer.ok);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        // The caller must set previous; while it is null, OK does nothing.
        if (c == explorer.ok && previous != null) {
            Display.getDisplay(explorer).setCurrent(previous);
        }
    }
}
