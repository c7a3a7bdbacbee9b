package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public class ImageEditor extends TagEditorForm implements CommandListener {
	public boolean hasChoice;
	public ImageEditor(wExplorer instance, String html, int mode) { this(instance, html, mode, true); }
	
	/**
	 * second sets hasChoice. With false, no alignChoice is created, so a subclass that passes
	 * false must create it itself.
	 */
	public ImageEditor(wExplorer instance, String html, int mode, boolean second) {
		super(instance, mode);
		hasChoice = second;
		htmlParser = new HtmlParser();
		htmlParser.parse(html);
	
		HtmlElement tag;
		String picture = "http://";
		String alt = ".";
		if ((tag = htmlParser.findElement("img", false)) != null) {
			if (tag.attributes.get("src") != null)
				picture = (String)(tag.attributes.get("src"));
			if (tag.attributes.get("alt") != null)
				alt = (String)(tag.attributes.get("alt"));
		}
		// The maximum size is 150, or the raw attribute length if that is larger.
		urlField = new TextField("URL картинки:", TextUtil.unescapeHtml(picture), Math.max(150, picture.length()), TextField.URL);
		urlField.setLayout(Item.LAYOUT_LEFT);
		append(urlField);
	
		captionField = new TextField("Подпись:", TextUtil.unescapeHtml(alt), Math.max(32, alt.length()), TextField.ANY);
		captionField.setLayout(Item.LAYOUT_LEFT);
		append(captionField);
		
		if (second) alignChoice = createBreakGroup(htmlParser);
		
		if (!instance.buffer.equals("") && instance.buffer.startsWith("http://"))
			addCommand(instance.url_from_buffer);
		
		setCommandListener(this);
	}
	
	public TextField captionField;
	public TextField urlField;
	public ChoiceGroup alignChoice;
	public HtmlParser htmlParser;

	/**
	 * URL a.gif and caption x give <img src="a.gif" alt="x"/>, followed by break markup when
	 * hasChoice is set.
	 */
	public String buildHtml() {
		String output = "<img src=\"" + TextUtil.escapeWml(urlField.getString());
		output += ("\" alt=\"" + TextUtil.escapeWml(captionField.getString()));
		output += "\"/>";
		if (hasChoice) output += breakMarkup(alignChoice);
		
		return output;
	}
	
	public void commandAction(Command c, Displayable s) {
		if (c == super.explorer.url_from_buffer) {
			try {
				// If setString throws, for example when the buffer exceeds the field's maximum,
				// the field keeps its old text.
				urlField.setString(super.explorer.buffer);
			}
			catch (Exception e) {}
		}
		else super.commandAction(c, s);
	}
}
