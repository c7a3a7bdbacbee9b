/*
 * Edits a scrolling-text element on top of LinkEditForm's URL, label, prefix, suffix and trailer
 * fields. It adds a colour field and a pick-colour command that opens ColorPicker on that field.
 * In mode 1, for a non-xhtml editor format, and only when the parsed HTML has a marquee element,
 * two choice groups are built from that element. buildHtml puts the escaped label between opening
 * and closing markup from buildMarkupFull and appends break markup.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class MarqueeEditor extends LinkEditForm implements CommandListener {
	public MarqueeEditor(wExplorer instance, String html, int mode) {
		super(instance, html, mode, true);
		
		HtmlElement tag;
		// If any condition fails, colorChoice and styleChoice stay null and are passed to
		// buildMarkupFull as null.
		if ((mode == 1) && (!instance.editor.getFormat().equals("xhtml")) && ((tag = super.parser.findElement("marquee", false)) != null)) {
			colorChoice = createScrollTypeGroup(tag);
			styleChoice = createScrollDirectionGroup(tag);
		}
		
		pickColorCommand = new Command("Выбрать цвет", Command.OK, 1);
		addCommand(pickColorCommand);
		
		setCommandListener(this);
	}
	
	/**
	 * Field initializers run after super returns, so the parser already exists and this field is
	 * created before the marquee groups.
	 */
	public TextField colorField = createColorField(super.parser);
	public ChoiceGroup colorChoice;
	public ChoiceGroup styleChoice;
	public Command pickColorCommand;

	public final String buildHtml() {
		// The dotted-to-hex result is used when it is non-empty; otherwise the raw text is used.
		// The closing call gets the raw text either way.
		String buf = TextUtil.dottedToHexColor(colorField.getString());
		if (buf.length() <= 0)
			buf = colorField.getString();
		
		String output = buildMarkupFull(super.prefixChoice, super.suffixChoice, true, super.urlField.getString(), buf, colorChoice, styleChoice);
		output += TextUtil.escapeWml(super.labelField.getString());
		output += buildMarkupFull(super.prefixChoice, super.suffixChoice, false, super.urlField.getString(), colorField.getString(), colorChoice, styleChoice);
		output += breakMarkup(super.trailerChoice);
		
		return output;
	}
	
	public final void commandAction(Command c, Displayable s) {
		if (c == pickColorCommand) {
			ColorPicker picker = new ColorPicker(super.explorer, this, colorField);
			picker.show();
		}
		else super.commandAction(c, s);
	}
}
