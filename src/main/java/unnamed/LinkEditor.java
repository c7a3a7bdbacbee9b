package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

/**
 * The parent is built with second=false, so this class creates the break choice itself, after the
 * link field, which places it last on the form.
 */
public final class LinkEditor extends ImageEditor implements CommandListener {
	public LinkEditor(wExplorer instance, String html, int mode) {
		super(instance, html, mode, false);
		
		HtmlElement tag;
		String link = "http://";
		if (((tag = super.htmlParser.findElement("a", false)) != null) && ((tag.attributes.get("href") != null)))
			link = (String)(tag.attributes.get("href"));
		linkUrlField = new TextField("URL ссылки:", TextUtil.unescapeHtml(link), Math.max(150, link.length()), TextField.URL);
		linkUrlField.setLayout(Item.LAYOUT_LEFT);
		append(linkUrlField);
		
		super.alignChoice = createBreakGroup(super.htmlParser);
		
		// The image-only buffer command is replaced by separate commands for the image URL and the
		// link URL.
		if (!instance.buffer.equals("") && instance.buffer.startsWith("http://")) {
			removeCommand(instance.url_from_buffer);
			addCommand(instance.url_img_from_buffer);
			addCommand(instance.url_lnk_from_buffer);
		}
		
		setCommandListener(this);
	}
	
	public TextField linkUrlField;
	
	/**
	 * Produces, for example, <a href="L"><img src="I" alt="C"/></a> followed by the break markup.
	 * All three values are escaped.
	 */
	public final String buildHtml() {
		String output = "<a href=\"" + TextUtil.escapeWml(linkUrlField.getString());
		output += "\">";
		output += ("<img src=\"" + TextUtil.escapeWml(super.urlField.getString()));
		output += ("\" alt=\"" + TextUtil.escapeWml(super.captionField.getString()));
		output += "\"/></a>";
		output += breakMarkup(super.alignChoice);
		
		return output;
	}
	
	public final void commandAction(Command c, Displayable s) {
		if (c == super.explorer.url_img_from_buffer) {
			try {
				// A buffer too long for a field is ignored, and the field is left unchanged.
				super.urlField.setString(super.explorer.buffer);
			}
			catch (Exception e) {}
		}
		else if (c == super.explorer.url_lnk_from_buffer) {
			try {
				linkUrlField.setString(super.explorer.buffer);
			}
			catch (Exception e) {}
		}
		else super.commandAction(c, s);
	}
}
