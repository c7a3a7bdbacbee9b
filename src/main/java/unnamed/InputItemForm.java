/*
 * Editor form for one input tag: the constructor parses the given markup, copies the first input
 * element's attributes into text fields and a text/password choice, and buildHtml writes a new tag
 * from the edited values. Missing attributes fall back to empty strings, maxlength "999" and type
 * text, and the base form's break choice is added last and written after the tag.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class InputItemForm extends TagEditorForm
{
    
    public HtmlParser parser = new HtmlParser();
    public TextField nameField, valueField, titleField, sizeField;
    public ChoiceGroup typeChoice, ownerCommands;
    
    public InputItemForm(final wExplorer owner, final String tx, final int cmd)
    {
        super(owner, cmd);
        
        HtmlElement element;
        String s;
        
        parser.parse(tx);
        
        String name = "", value = "", title = "", size = "999", type = "text";
        
        if ((element = parser.findElement("input", false)) != null)
        {
            if ((s = (String)element.attributes.get("name")) != null) name = s;
            if ((s = (String)element.attributes.get("value")) != null) value = s;
            if ((s = (String)element.attributes.get("title")) != null) title = s;
            // Only leading digits are kept so the numeric size field accepts the value; type is
            // lowercased so "PASSWORD" is recognised.
            if ((s = (String)element.attributes.get("maxlength")) != null) size = TextUtil.digits(s);
            if ((s = (String)element.attributes.get("type")) != null) type = s.toLowerCase();
        }
        
	// Each limit is a floor value or the raw attribute length, whichever is larger; unescaping
	// only shortens text, so the prefilled value always fits.
	nameField = new TextField("Название:", TextUtil.unescapeHtml(name), Math.max(30, name.length()), TextField.ANY);
        nameField.setLayout(Item.LAYOUT_LEFT);
	append(nameField);
        
	valueField = new TextField("Значение по умолч.:", TextUtil.unescapeHtml(value), Math.max(100, value.length()), TextField.ANY);
        valueField.setLayout(Item.LAYOUT_LEFT);
	append(valueField);
        
	titleField = new TextField("Заголовок:", TextUtil.unescapeHtml(title), Math.max(16, title.length()), TextField.ANY);
        titleField.setLayout(Item.LAYOUT_LEFT);
	append(titleField);
        
	sizeField = new TextField("Размер:", size, Math.max(3, size.length()), TextField.NUMERIC);
        sizeField.setLayout(Item.LAYOUT_LEFT);
	append(sizeField);
        
        typeChoice = new ChoiceGroup("Тип:", Choice.EXCLUSIVE,
                                     new String[] {"текст", "пароль"},
                                     new Image[] {null, null});
        // Exactly one flag is set: "password" selects the second entry, any other type the first.
        typeChoice.setSelectedFlags(new boolean[] {!type.equals("password"), type.equals("password")});
        append(typeChoice);
        
        ownerCommands = createBreakGroup(parser);
    }
    
    /**
     * type and name are always written; title, maxlength and value only when non-empty, each
     * escaped. Name "q", size "20" and the rest empty give <input type="text" name="q"
     * maxlength="20"/> followed by the break markup.
     */
    public final String buildHtml()
    {
        String s = "<input type=\"";
        
        s += (typeChoice.getSelectedIndex() == 1?"password":"text");
        
        s += "\" name=\"";
        
        s += TextUtil.escapeWml(nameField.getString()) + "\"";
        
        if (titleField.getString().length() > 0)
            s += " title=\"" + TextUtil.escapeWml(titleField.getString()) + "\"";
        
        if (sizeField.getString().length() > 0)
            s += " maxlength=\"" + TextUtil.escapeWml(sizeField.getString()) + "\"";
        
        if (valueField.getString().length() > 0)
            s += " value=\"" + TextUtil.escapeWml(valueField.getString()) + "\"";
        
        s += "/>";
        
        s += breakMarkup(ownerCommands);
        
        return s;
    }
}
