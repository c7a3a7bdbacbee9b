/*
 * Collects a name/value pair plus either a selected flag for an <option> or a follow-up URL, for a
 * caller that implements EditListener. fillFields pre-loads values when editing; the save command
 * calls listener.onEdit or listener.onAdd depending on isEdit, and every command except the buffer
 * one then shows the listener screen again. is_option decides which of defaultChoice and urlField
 * is created, and the other stays null.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class NameValueForm extends Form implements CommandListener {

    public wExplorer explorer;
    /**
     * Receives the result and is also the screen returned to; while it is null every command is
     * ignored.
     */
    public EditListener listener;
    public Command saveCommand;
    /**
     * Picks the save command's label and whether onEdit or onAdd is called.
     */
    public boolean isEdit;

    public TextField nameField;
    public TextField valueField;

    public TextField urlField;

    public ChoiceGroup defaultChoice; // value of 'selected' attribute in <option>

    public NameValueForm(wExplorer exp, EditListener l,
                         boolean edit, boolean is_option) {

        super("Опция");

        this.explorer = exp;

        this.listener = l;

        this.isEdit = edit;

        // Each form creates its own save Command, so commandAction compares against this instance.
        if (isEdit) {
            saveCommand = new Command("Изменить", Command.OK, 1);
        } else {
            saveCommand = new Command("Добавить", Command.OK, 1);
        }

        addCommand(saveCommand);

        addCommand(exp.cancel);

        setCommandListener(this);

        nameField = new TextField("Название:", "", 30, TextField.ANY);

        nameField.setLayout(Item.LAYOUT_LEFT);

        append(nameField);

        valueField = new TextField("Значение:", "", 30, TextField.ANY);

        valueField.setLayout(Item.LAYOUT_LEFT);

        append(valueField);

        if (is_option) {
            defaultChoice = new ChoiceGroup("Выбрано по умолч:",
                                            ChoiceGroup.EXCLUSIVE,
                                            new String[] {"нет", "да"},
                                            new Image[] {null, null});

            // Starts at index 0, so a new option is not selected by default; fillFields can only
            // switch it on.
            defaultChoice.setSelectedFlags(new boolean[] {true, false});

            append(defaultChoice);

        } else {
            urlField = new TextField("При выборе перейти к URL:",
                                     "", 150,
                                     TextField.URL);

            urlField.setLayout(Item.LAYOUT_LEFT);

            append(urlField);
            if (!exp.buffer.equals("")) {
                if (exp.buffer.startsWith("http://")) {
                    addCommand(exp.url_from_buffer);
                }
            }
        }

    }

    public final void fillFields(String name, String value,
                                 String link, boolean is_default) {

        // Each maximum size is raised before setString, because setString throws on text longer
        // than the maximum; e.g. a 45-character name sets 45, a 10-character one keeps 30.
        nameField.setMaxSize(Math.max(30, name.length()));
        nameField.setString(name);
        valueField.setMaxSize(Math.max(30, value.length()));
        valueField.setString(value);

        if (urlField != null) {
            // link is only read when urlField exists, so option mode can pass null for it.
            urlField.setMaxSize(Math.max(150, link.length()));
            urlField.setString(link);
        }
        if (defaultChoice != null) {
            if (is_default) {
                defaultChoice.setSelectedIndex(1, true);
            }
        }
    }

    public final void commandAction(Command c, Displayable d) {

        if (listener == null) {
            return;
        }

        if (c == explorer.url_from_buffer) {

            try {
                // Errors from a buffer too long or invalid for the field are ignored; the return
                // keeps the form open.
                urlField.setString(explorer.buffer);
            } catch (Exception e) {
            }
            return;

        } else if (c == saveCommand) {

            // Without a choice group def stays false, and without a URL field url stays empty.
            boolean def = false;

            if (defaultChoice != null) {
                if (defaultChoice.getSelectedIndex() == 1) {
                    def = true;
                }
            }

            String url = "";

            if (urlField != null) {

                url = urlField.getString();

            }
            if (isEdit) {

                listener.onEdit(nameField.getString(),
                                valueField.getString(),
                                url, def);

            } else {

                listener.onAdd(nameField.getString(),
                               valueField.getString(),
                               url, def);

            }

        }

        // Reached by save, cancel and any other command, returning to the listener's screen.
        Display.getDisplay(explorer).setCurrent(listener);

    }

}
