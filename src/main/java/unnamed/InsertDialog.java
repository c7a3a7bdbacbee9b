/*
 * Lists the editor actions enabled by a bit mask and carries out the chosen one on the editor
 * screen in explorer.editor. The constructor adds a row for each set bit and records in actions
 * which ACTIONS index each row stands for; commandAction maps the selected row back through that
 * vector. Actions that need more input open a MenuBase or MenuBase2 screen; the others act on the
 * editor and show it again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import wen.wExplorer;

/** Действия над выбранной строкой блочного редактора, разрешённые флагами (бит i - ACTIONS[i]). */
public final class InsertDialog extends List implements CommandListener {

    public static final String[] ACTIONS = {"Редактировать", "Удалить", "Вставить после", "Вставить до",
        "Вверх", "Вниз", "Заменить", "Дублировать"};

    public wExplorer explorer;
    public boolean isHtml;
    public Vector actions = new Vector();

    public InsertDialog(wExplorer explorer, String title, int flags, boolean isHtml) {
        super(title, List.IMPLICIT);
        this.explorer = explorer;
        this.isHtml = isHtml;
        for (int i = 0; i < ACTIONS.length; i++) {
            // For example, flags 5 (bits 0 and 2) shows two rows, and actions holds 0 and 2, so
            // row 1 means ACTIONS[2].
            if ((flags & (1 << i)) != 0) {
                append(ACTIONS[i], null);
                actions.addElement(new Integer(i));
            }
        }
        setSelectCommand(explorer.ok);
        addCommand(explorer.cancel);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        AbstractEditorScreen editor = (AbstractEditorScreen) explorer.editor;
        // Cancel, or OK with no row selected, returns to the editor unchanged.
        if (c != explorer.ok || getSelectedIndex() < 0) {
            editor.show();
            return;
        }
        // Cases that return early leave the next screen to the method they call instead of showing
        // the editor.
        switch (((Integer) actions.elementAt(getSelectedIndex())).intValue()) {
            case 0:
                editor.setCaretAt(1);
                return;
            case 1:
                editor.deleteSelected();
                break;
            // Insert after, insert before and replace open a menu in modes 2, 3 and 4.
            case 2:
                showMenu(2, editor.getSelectedType());
                return;
            case 3:
                showMenu(3, editor.getSelectedType());
                return;
            case 4:
                editor.moveUp();
                break;
            case 5:
                editor.moveDown();
                break;
            case 6:
                showMenu(4, editor.getSelectedType());
                return;
            default:
                editor.duplicateSelected();
        }
        editor.show();
    }

    /** После карты WML - только быстрые кнопки и код; перед заголовком HTML - только код. */
    public final void showMenu(int mode, int type) {
        String title = TagEditorForm.titleForMode(mode);
        // The editor kind picks the menu class, and the last argument depends on the selected
        // row's type code.
        Display.getDisplay(explorer).setCurrent(isHtml
                ? new MenuBase(explorer, title, mode, type == 13)
                : new MenuBase2(explorer, title, mode, mode == 2 && type == 1));
    }
}
