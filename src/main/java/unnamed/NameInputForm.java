/*
 * Asks for a file name, checks it with BrowserState.isValidName and appends the extension shown in
 * extensionItem. On OK a valid name either fills targetPath of pendingTask and queues that task,
 * or, with no pendingTask, is stored as fileName on explorer.ftpm or explorer.fm according to
 * mode, after which the form switches to returnTo. returnTo, pendingTask and extensionItem are
 * public and are read only when a command arrives; an invalid name shows errorAlert and then comes
 * back here.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class NameInputForm extends Form implements CommandListener {

    public wExplorer explorer;
    public TextField nameField;
    public StringItem extensionItem;
    public StringItem hintItem;
    /**
     * Modes 1 and 2 store into explorer.ftpm and modes 3 and 4 into explorer.fm; in the hint, 1
     * and 3 read as copying, other positive modes as moving, and 0 or less shows no hint.
     */
    public int mode;

    /**
     * Screen to go back to; it is cleared after use so that a later cancel or OK does not jump
     * there again.
     */
    public Displayable returnTo = null;
    /**
     * When set, OK hands the finished name to this task instead of storing it, and does not switch
     * screens itself.
     */
    public BaseCommand pendingTask = null;
    public Alert errorAlert;

    public NameInputForm(wExplorer exp, String label, int mode) {

        super(label);

        this.explorer = exp;

        this.mode = mode;

        addCommand(explorer.cancel);

        String hint = "";

        if (mode > 0) {

            hint += "Установите курсор на папке ";
            if (mode == 1 || mode == 2) {
                hint += "в \"Файлменеджере\"";
            }

            hint += ", в которую хотите ";

            if (mode == 1 || mode == 3) {
                hint += "скопировать";
            } else {
                hint += "переместить";
            }

            hint += " или зайдите в нее и выберите \"Вставить\"";

        }

        hintItem = new StringItem("", hint);

        append(hintItem);

        // The maximum of 12 limits only the name part; the extension is appended separately.
        nameField = new TextField("Имя:", "", 12, TextField.ANY);

        nameField.setLayout(Item.LAYOUT_LEFT);

        append(nameField);

        extensionItem = new StringItem("", "");

        append(extensionItem);

        addCommand(explorer.ok);

        errorAlert = new Alert("Ошибка!!!",
                               "Имя может содержать только латинские буквы a-z,A-Z, " +
                               "цифры 0-9 и символы _ и -",
                               null, AlertType.ERROR);
        // FOREVER keeps the alert up until dismissed, after which setCurrent(errorAlert, this)
        // returns to this form.
        errorAlert.setTimeout(Alert.FOREVER);

        setCommandListener(this);

    }

    public final void commandAction(Command c, Displayable d) {

        // cancel

        if (c == explorer.cancel) {

            // With no returnTo, cancel leaves the form on screen.
            if (returnTo != null) {

                Display.getDisplay(explorer).setCurrent(returnTo);

                returnTo = null;

            }
        }

        // ok button

        else if (c == explorer.ok) {

            // check input
            if (BrowserState.isValidName(nameField.getString())) {

                String fullName = nameField.getString();

                // Example: name "notes" with extension "txt" gives "notes.txt"; an empty extension
                // adds no dot.
                if (!extensionItem.getText().equals("")) {

                    fullName += "." + extensionItem.getText();

                }
                if (pendingTask != null) {
                    pendingTask.targetPath = fullName;
                    explorer.add_cmd(pendingTask);
                } else {
                    // save result
                    if (mode == 1 || mode == 2) { // copy or move in the ftp manager
                        explorer.ftpm.fileName = fullName;
                    } else if (mode == 3 || mode == 4) { // copy or move local file
                        explorer.fm.fileName = fullName;
                    }
                    // automatically return to ftp/file browser
                    if (returnTo != null) {

                        Display.getDisplay(explorer).setCurrent(returnTo);

                        returnTo = null;

                    }
                }

            } else {

                Display.getDisplay(explorer).setCurrent(errorAlert, this);

            }
        }
    }
}
