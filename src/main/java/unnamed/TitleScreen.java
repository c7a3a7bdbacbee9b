/*
 * Edits an HTML title: the constructor parses the markup, shows its first text unescaped in one
 * field and keeps whatever follows the closing title tag; buildHtml wraps the escaped field text
 * in title tags and appends that kept tail.
 */
package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

/** Строка заголовка HTML: &lt;title&gt;...&lt;/title&gt; и то, что стоит за ним (&lt;/head&gt;&lt;body&gt;). */
public final class TitleScreen extends TagEditorForm {

    public TextField titleField;
    public String tail = "</head><body>";

    public TitleScreen(wExplorer exp, String str, int mode) {
        super(exp, mode);
        HtmlParser parser = new HtmlParser();
        parser.parse(str);
        String title = parser.textAt(0);
        int end = str.indexOf("</title>");
        if (end != -1) {
            // 8 is the length of "</title>", so the tail starts right after the tag; without that
            // tag the default tail stays.
            tail = str.substring(end + 8);
        }
        titleField = new TextField(MenuBase.titleLabel + ":", title != null ? TextUtil.unescapeHtml(title) : "", Math.max(100, str.length()), TextField.ANY);
        titleField.setLayout(Item.LAYOUT_LEFT);
        append(titleField);
    }

    public final String buildHtml() {
        return "<title>" + TextUtil.escapeWml(titleField.getString()) + "</title>" + tail;
    }
}
