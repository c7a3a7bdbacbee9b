/*
 * Edits a document as plain text in a TextBox, with block copy, cut and paste through the string
 * shared in explorer.buffer. A block starts by recording the caret in caretStart; copy or cut then
 * takes the text between that mark and the current caret. The command set is swapped at each step
 * so that only the next valid actions show. While the buffer holds text the title starts with '*',
 * and the template list updates its commands whenever the buffer changes.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class TextEditBox extends TextBox implements FormView, CommandListener {

    public wExplorer explorer;

    public BrowserState owner;

    public Command saveCommand;

    public BaseCommand pendingTask = null;

    /**
     * -1 means no block start is marked; setString, copy, cut and reset return it to -1.
     */
    public int caretStart = -1;

    public String text = "";

    public TextEditBox(wExplorer e) {

        // Starts with room for 10000 characters; setString raises the limit for longer text.
        super("", "", 10000, TextField.ANY);
        explorer = e;
        saveCommand = new Command("Cохранить", Command.CANCEL, 1);
        addCommand(explorer.not_save);
        addCommand(explorer.templates);
        addCommand(saveCommand);
        addCommand(explorer.begin_block);

        // Paste and reset are offered only when something is already buffered.
        if (!explorer.buffer.equals("")) {
            addCommand(explorer.paste_from_buffer);
            addCommand(explorer.reset_buffer);
        }

        setCommandListener(this);
    }

    public final void setTitle(String title) {

        // Adds the '*' marker only while the buffer holds text and the title doesn't already start
        // with it.
        if (title.length() > 0 && title.charAt(0) != '*' && !explorer.buffer.equals("")) {
            super.setTitle("*" + title);
        } else {
            super.setTitle(title);
        }
    }

    public final void setLabel(String label) {
    }

    public final void markTitleModified() {

        String t = getTitle();
        if (t.length() > 0 && t.charAt(0) != '*' && !explorer.buffer.equals("")) {
            super.setTitle("*" + t);
        }
    }

    public final void unmarkTitle() {

        String t = getTitle();
        // Strips one leading '*', if there is one.
        if (t.length() > 0 && t.charAt(0) == '*') {
            super.setTitle(t.substring(1, t.length()));
        }
    }

    public final void setString(String str) {

        // Clearing first means setMaxSize never sees old contents; an exception from resizing or
        // setting is swallowed, which leaves the box empty.
        super.setString("");

        try {
            if (str.length() > getMaxSize()) {
                setMaxSize(str.length());
            }
            super.setString(str);
        } catch (Exception e) {
        }
        caretStart = -1;
    }

    public final void insertTemplate(String hint) {
        // Inserts at the current caret position.
        insert(hint, getCaretPosition());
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

    public final void commandAction(Command command, Displayable displayable) {

        if (command == explorer.not_save) {

            if (owner != null) {
                explorer.add_cmd(new SaveAction(explorer, owner));
                return;
            }
        } else if (command == saveCommand) {

            if (pendingTask != null) {
                explorer.add_cmd(pendingTask);
            }
            explorer.templates_list = null;

        } else if (command == explorer.begin_block) {

            // Marking a block start removes the '*' and swaps begin, paste and reset for copy and
            // cut.
            caretStart = getCaretPosition();
            unmarkTitle();

            removeCommand(explorer.begin_block);
            removeCommand(explorer.paste_from_buffer);
            removeCommand(explorer.reset_buffer);

            addCommand(explorer.block_to_buffer);
            addCommand(explorer.cut_block);

        } else if (command == explorer.block_to_buffer) {

            int caretEnd = getCaretPosition();
            // The mark and the caret can be in either order: mark 5 with caret 2 copies characters
            // 2 to 4. Equal positions empty the buffer.
            if (caretStart < caretEnd) {
                explorer.buffer = getString().substring(caretStart, caretEnd);
            } else if (caretStart > caretEnd) {
                explorer.buffer = getString().substring(caretEnd, caretStart);
            } else {
                explorer.buffer = "";
            }

            removeCommand(explorer.block_to_buffer);
            removeCommand(explorer.cut_block);

            markTitleModified();
            addCommand(explorer.paste_from_buffer);
            addCommand(explorer.reset_buffer);

            // The template list, if it has been built, refreshes its commands to match the new
            // buffer.
            if (explorer.templates_list != null) {
                explorer.templates_list.updateCommands();
            }

            caretStart = -1;

        } else if (command == explorer.cut_block) {

            int caretEnd = getCaretPosition();
            // Copies the range, then removes it from the text. With equal positions nothing is cut
            // and the buffer keeps its old contents.
            if (caretStart < caretEnd) {

                explorer.buffer = getString().substring(caretStart, caretEnd);
                setString(getString().substring(0, caretStart)
                        + getString().substring(caretEnd, getString().length()));

            } else if (caretStart > caretEnd) {

                explorer.buffer = getString().substring(caretEnd, caretStart);
                setString(getString().substring(0, caretEnd)
                        + getString().substring(caretStart, getString().length()));
            }

            removeCommand(explorer.block_to_buffer);
            removeCommand(explorer.cut_block);
            addCommand(explorer.begin_block);
            markTitleModified();
            addCommand(explorer.paste_from_buffer);
            addCommand(explorer.reset_buffer);

            if (explorer.templates_list != null) {
                explorer.templates_list.updateCommands();
            }

            caretStart = -1;

        } else if (command == explorer.paste_from_buffer) {

            // Pastes at the caret; the text stays in the buffer for further pastes.
            insertTemplate(explorer.buffer);

            removeCommand(explorer.cut_block);
            addCommand(explorer.begin_block);

        } else if (command == explorer.reset_buffer) {

            // Emptying the buffer removes the marker and the paste and reset commands.
            caretStart = -1;
            explorer.buffer = "";
            unmarkTitle();

            removeCommand(explorer.paste_from_buffer);
            removeCommand(explorer.reset_buffer);
            addCommand(explorer.begin_block);

            if (explorer.templates_list != null) {
                explorer.templates_list.updateCommands();
            }

        } else if (command == explorer.templates) {
            
            if (explorer.templates_list == null) {
                explorer.templates_list = new TemplateList(explorer);
            }
            explorer.templates_list.show();
        } 
    }

    public final String getFormat() {
        return text;
    }
}
