package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import wen.wExplorer;

/**
 * Parallel stores: the List holds titles and templateValues holds code, at the same indexes.
 */
public final class TemplateList implements CommandListener {
	public wExplorer explorer;
	public Command newCommand = new Command("Новый шаблон", Command.OK, 1);
	public Command editCommand = new Command("Изменить шаблон", Command.OK, 1);
	public Command deleteCommand = new Command("Удалить шаблон", Command.OK, 1);
	public Command createFromBufferCommand = new Command("Созд. с буффера", Command.OK, 1);
	public List templateList;
	public Vector templateValues = new Vector();
	
	public TemplateList(wExplorer c) {
		templateList = new List("Шаблоны", List.IMPLICIT);
		explorer = c;
		
		// Parts shorter than 3 characters, and parts that do not split into exactly two halves,
		// are skipped. "T\02<b>" loads title T with code <b>.
		if (c.stored_templates.length() > 0) {
			Vector templateParts = TextUtil.split(c.stored_templates, '\01');
			for (int i = 0; i < templateParts.size(); i++) {
				String buf = (String)templateParts.elementAt(i);
				if (buf.length() < 3) continue;
				
				Vector templateHalves = TextUtil.split(buf, '\02');
				if (templateHalves.size() != 2) continue;
				
				templateList.append((String)templateHalves.elementAt(0), null);
				templateValues.addElement((String)templateHalves.elementAt(1));
			}
		}
		
		updateCommands();
		templateList.setCommandListener(this);
	}
	
	public final void show() {
		Display.getDisplay(explorer).setCurrent(templateList);
	}
	
	/**
	 * The select command stays paste only while templates exist, since removing it also clears it
	 * as the List's select command. Edit and delete need an entry, and create-from-buffer needs a
	 * non-empty buffer.
	 */
	public final void updateCommands() {
		templateList.removeCommand(explorer.paste);
		templateList.removeCommand(explorer.cancel);
		templateList.removeCommand(newCommand);
		templateList.removeCommand(editCommand);
		templateList.removeCommand(deleteCommand);
		templateList.removeCommand(createFromBufferCommand);
		
		if (templateList.size() > 0) templateList.setSelectCommand(explorer.paste);
		templateList.addCommand(explorer.cancel);
		templateList.addCommand(newCommand);
		if (templateList.size() > 0) {
			templateList.addCommand(editCommand);
			templateList.addCommand(deleteCommand);
		}
		if (explorer.buffer.length() > 0) templateList.addCommand(createFromBufferCommand);
	}
	
	public final void addTemplate(String title, String code) {
		// Empty titles or codes are ignored. New templates go to index 0 in both stores, then the
		// menu is rebuilt and the settings saved.
		if ((title.length() <= 0) || (code.length() <= 0)) return;
		templateList.insert(0, title, null);
		templateValues.insertElementAt(code, 0);
		updateCommands();
		explorer.stored_templates = serialize();
		explorer.storeSettings();
	}
	
	public final void updateTemplate(String title, String code) {
		if ((title.length() <= 0) || (code.length() <= 0)) return;
		// The selection must still be the one the edit form was opened for.
		int templateIndex = templateList.getSelectedIndex();
		templateValues.setElementAt(code, templateIndex);
		templateList.set(templateIndex, title, null);
		explorer.stored_templates = serialize();
		explorer.storeSettings();
	}
	
	// Templates are stored as title '\02' code pairs separated by '\01'.
	public final String serialize() {
		// Separators go only between pairs: ("A","x") and ("B","y") give A\02x\01B\02y, and an
		// empty list gives "".
		String output = "";
		for (int i = 0; i < templateList.size(); i++) {
			if (output.length() > 0)
				output += '\01';
			output += templateList.getString(i);
			output += '\02';
			output += (String)templateValues.elementAt(i);
		}
		return output;
	}
	
	public final void commandAction(Command c, Displayable s) {
		// Cancel returns to the editor without changing anything.
		if (c == explorer.cancel)
			explorer.editor.show();
		else if ((c == newCommand) || (c == createFromBufferCommand)) {
			// The last argument marks a new template; from the buffer, the code is prefilled and
			// the title left empty.
			TemplateEditForm tmpForm = new TemplateEditForm(explorer, this, "Новый шаблон", false);
			if (c == createFromBufferCommand)
				tmpForm.fill("", explorer.buffer);
			Display.getDisplay(explorer).setCurrent(tmpForm);
		}
		else if (c == editCommand) {
			TemplateEditForm tmpForm = new TemplateEditForm(explorer, this, "Изменить шаблон", true);
			int tmpIndex = templateList.getSelectedIndex();
			tmpForm.fill(templateList.getString(tmpIndex), (String)templateValues.elementAt(tmpIndex));
			Display.getDisplay(explorer).setCurrent(tmpForm);
		}
		else if (c == deleteCommand) {
			int tmpIndex = templateList.getSelectedIndex();
			// Deletes at the same index in both stores, saves, rebuilds the menu and reselects the
			// first entry if any remain.
			templateList.delete(tmpIndex);
			templateValues.removeElementAt(tmpIndex);
			explorer.stored_templates = serialize();
			explorer.storeSettings();
			updateCommands();
			if (templateList.size() > 0) templateList.setSelectedIndex(0, true);
		}
		else if (c == explorer.paste) {
			// Inserts the selected template's code into the editor, then shows the editor.
			explorer.editor.insertTemplate((String)templateValues.elementAt(templateList.getSelectedIndex()));
			explorer.editor.show();
		}
	}
}
