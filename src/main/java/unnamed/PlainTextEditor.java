/*
 * Text editor form that holds text of any length as a sequence of TextFields, each filled with at
 * most PART characters. setString splits the text and getString joins the fields back in order.
 * current tracks the last edited field, which is where templates are inserted. Saving queues
 * pendingTask. Closing without saving queues a SaveAction for owner. The template list is created
 * on first use and dropped after a save.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

/** Расширенный текстовый редактор: текст любой длины по частям в нескольких полях. */
public final class PlainTextEditor extends Form implements FormView, CommandListener, ItemStateListener {

    /**
     * Fill size of each field; a field's maximum is twice this, so each part has room to grow.
     */
    public static final int PART = 1000;

    public wExplorer explorer;
    public BrowserState owner;
    public BaseCommand pendingTask = null;
    public Command saveCommand = new Command("Сохранить", Command.CANCEL, 1);
    /**
     * Set by setLabel and returned by getFormat.
     */
    public String extension = "";
    // поле, которое правили последним: в него вставляется шаблон
    public TextField current;

    public PlainTextEditor(wExplorer e) {
        super("");
        explorer = e;
        addCommand(explorer.not_save);
        addCommand(explorer.templates);
        addCommand(saveCommand);
        setCommandListener(this);
        setItemStateListener(this);
        // Starts with one empty field, so current is never null.
        setString("");
    }

    public final String getFormat() {
        return extension;
    }

    public final void setLabel(String s) {
        // For example, "index.wml" gives "wml"; a name with no dot gives the whole string.
        extension = s.substring(s.lastIndexOf('.') + 1);
    }

    /** Делит текст на части до PART символов, по возможности по концу строки. */
    public final void setString(String s) {
        deleteAll();
        do {
            int end = Math.min(PART, s.length());
            // A part is cut after the last newline inside the first PART characters, but only when
            // text remains beyond them. For example, with 2500 characters and the last newline
            // before 1000 at index 950, the first part has 951 characters. A newline at index 0 is
            // ignored so that no empty part is made. An empty string still produces one empty
            // field.
            int nl = s.lastIndexOf('\n', end - 1);
            if (end < s.length() && nl > 0) {
                end = nl + 1;
            }
            current = new TextField("", s.substring(0, end), 2 * PART, TextField.ANY);
            current.setLayout(Item.LAYOUT_LEFT);
            append(current);
            s = s.substring(end);
        } while (s.length() > 0);
    }

    public final String getString() {
        String s = "";
        for (int i = 0; i < size(); i++) {
            s += ((TextField) get(i)).getString();
        }
        return s;
    }

    public final void insertTemplate(String s) {
        // The maximum is raised first when the template would not fit, so insert does not fail.
        if (current.size() + s.length() > current.getMaxSize()) {
            current.setMaxSize(current.size() + s.length());
        }
        current.insert(s, current.getCaretPosition());
    }

    public final void setOwner(BrowserState owner) {
        this.owner = owner;
    }

    public final void setSaveTask(BaseCommand cmd) {
        pendingTask = cmd;
    }

    public final void show() {
        Display.getDisplay(explorer).setCurrent(this);
    }

    public final void itemStateChanged(Item item) {
        // Only this form's TextFields report changes, so the cast holds.
        current = (TextField) item;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Nothing happens when no owner is set.
        if (command == explorer.not_save && owner != null) {
            explorer.add_cmd(new SaveAction(explorer, owner));
        } else if (command == saveCommand && pendingTask != null) {
            explorer.add_cmd(pendingTask);
            // The template list is dropped, so the next templates command builds a new one.
            explorer.templates_list = null;
        } else if (command == explorer.templates) {
            if (explorer.templates_list == null) {
                // Created only on first use.
                explorer.templates_list = new TemplateList(explorer);
            }
            explorer.templates_list.show();
        }
    }
}
