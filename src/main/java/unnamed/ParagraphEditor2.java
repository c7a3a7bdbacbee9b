/*
 * Form for a WML "quick back" element. It reads the label attribute of the first do element in the
 * given markup, using the default label when there is none, and buildHtml writes the element again
 * with the label escaped.
 */
package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

/** Быстрый назад WML: &lt;do type="prev" label="..."&gt;&lt;prev/&gt;&lt;/do&gt;. */
public final class ParagraphEditor2 extends TagEditorForm {

    public TextField labelField;

    public ParagraphEditor2(wExplorer exp, String str, int mode) {
        super(exp, mode);
        HtmlParser parser = new HtmlParser();
        parser.parse(str);
        String label = "Назад";
        HtmlElement tag = parser.findElement("do", false);
        // The default label stays when there is no do element or no label attribute.
        if (tag != null && tag.attributes.get("label") != null) {
            label = TextUtil.unescapeHtml((String) tag.attributes.get("label"));
        }
        // The field allows at least 16 characters, or more if the existing label is longer.
        labelField = new TextField(MenuBase2.quickBackLabel + ":", label, Math.max(16, label.length()), TextField.ANY);
        labelField.setLayout(Item.LAYOUT_LEFT);
        append(labelField);
    }

    public final String buildHtml() {
        return "<do type=\"prev\" label=\"" + TextUtil.escapeWml(labelField.getString()) + "\"><prev/></do>";
    }
}
