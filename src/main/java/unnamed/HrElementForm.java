/*
 * Edits a horizontal rule: the constructor reads the size attribute of the <hr> found by
 * HtmlParser into a numeric field, defaulting to 2, and buildHtml writes an <hr/> tag from that
 * field.
 */
package unnamed;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class HrElementForm extends TagEditorForm {


    public TextField sizeField;
    public HtmlParser parser;

    public HrElementForm(wExplorer exp, String str, int mode) {

        super(exp, mode);

        parser = new HtmlParser();

        parser.parse(str);

        String size = "2";

        String s;
        HtmlElement tag;

        if ((tag = parser.findElement("hr", false)) != null &&
                (s = (String)tag.attributes.get("size")) != null) {

            // The value is passed through TextUtil.digits first, since a NUMERIC TextField throws
            // on text it does not accept.
            size = TextUtil.digits(s);

        }

        sizeField = new TextField("Размер(px):", size, Math.max(2, size.length()), TextField.NUMERIC);

        sizeField.setLayout(Item.LAYOUT_LEFT);

        append(sizeField);

    }

    public final String buildHtml() {

        String html = "";

        html += "<hr";

        // An empty field drops the attribute and gives "<hr/>"; "5" gives "<hr size="5"/>".
        if (sizeField.getString().length() > 0) {

            html += " size=\"";

            html += sizeField.getString();

            html += "\"";

        }

        html += "/>";

        return html;
    }
}
