/*
 * Builds an edit form for a piece of tagged text. The tag source passed in as the title is parsed,
 * and its unescaped text goes into an editable field, followed by style, size and break choice
 * groups built by the parent form. buildHtml then wraps the escaped field text in the opening and
 * closing markup from those groups and appends the break markup.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public class AttributeForm extends TagEditorForm {


    public TextField textField;


    public ChoiceGroup modeGroup, typeGroup, extraGroup;


    public HtmlParser params = new HtmlParser();


    public AttributeForm(wExplorer e, String title, int type) {
        this(e, title, type, false);
    }

   
    public AttributeForm(wExplorer e, String title, int type, boolean reverse) {
        super(e, type);

        params.parse(title);

        title = params.textAt(0);
        if (title != null) {
            title = TextUtil.unescapeHtml(title);
        } else {
            title = "";
        }

        // Capacity is at least 1000 characters and grows to fit longer parsed text.
        textField = new TextField("Текст:", title, Math.max(1000, title.length()), TextField.ANY);
        textField.setLayout(Item.LAYOUT_LEFT);
        append(textField);

        typeGroup = createStyleGroup(params, reverse);
        extraGroup = createSizeGroup(params);
        modeGroup = createBreakGroup(params);
    }


    public String buildHtml() {
        String prefix = buildMarkup(typeGroup, extraGroup, true);
        String htmlString = prefix + TextUtil.escapeWml(textField.getString());
        String suffix = buildMarkup(typeGroup, extraGroup, false);
        htmlString += suffix;
        htmlString += breakMarkup(modeGroup);
        return htmlString;
    }


}
