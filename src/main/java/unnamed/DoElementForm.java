/*
 * The constructor parses the given markup with HtmlParser and pre-fills a label field and a URL
 * field from the label, name and href attributes, and buildHtml later writes the element back from
 * those fields. commandAction handles the copy-from-buffer command itself and passes every other
 * command to TagEditorForm.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

// Edits a wml <do> element together with its nested <go> link

public final class DoElementForm extends TagEditorForm implements CommandListener {


    public TextField labelField;
    public TextField urlField;
    public HtmlParser parser;

    /**
     * Taken from the parsed name attribute or generated in the constructor, and never edited by
     * the user; buildHtml always writes it.
     */
    public String name = "";

    public DoElementForm(wExplorer exp, String str, int mode) {

        super(exp, mode);

        parser = new HtmlParser();

        parser.parse(str);

        String label = "";

        HtmlElement tag = parser.findElement("do", false);

        String l;

        if (tag != null) {

            if ((l = (String)tag.attributes.get("label")) != null) {

                label = l;

            }
            if ((l = (String)tag.attributes.get("name")) != null) {

                name = l;
            }
        }

        if (name.length() == 0) {

            // Generated names count on from the editor's actionCount, e.g. actionCount 3 gives
            // "b4"; exp.editor must be a WmlPageEditor or the cast throws ClassCastException.
            name = "b" + (((WmlPageEditor)exp.editor).actionCount + 1);

        }

        // Default shown when the markup has no <go href>.
        String url = "http://";

        tag = parser.findElement("go", false);

        if (tag != null) {

            if ((l = (String)tag.attributes.get("href")) != null) {

                url = l;

            }
        }

        // The maximum size grows to fit a longer existing label, because TextField throws if its
        // initial text exceeds the maximum; a 20-character label gives 20, shorter labels 16.
        labelField = new TextField("Быстрая кнопка:", label, Math.max(16, label.length()), TextField.ANY);

        labelField.setLayout(Item.LAYOUT_LEFT);

        append(labelField);

        urlField = new TextField("URL:", url, Math.max(150, url.length()), TextField.URL);

        urlField.setLayout(Item.LAYOUT_LEFT);

        append(urlField);

        if (!exp.buffer.equals("")) {
            if (exp.buffer.startsWith("http://")) {
                addCommand(exp.url_from_buffer);
            }
        }

        setCommandListener(this);

    }

    public final String buildHtml() {

        String html = "";

        html += "<do name=\"";

        html += name;

        html += "\" type=\"options\"";

        if (labelField.getString().length() > 0) {

            html += " label=\"";

            html += TextUtil.escapeWml(labelField.getString());

            html += "\"";
        }

        html += "><go href=\"";

        if (urlField.getString().length() > 0) {

            html += TextUtil.escapeWml(urlField.getString());

        }

        html += "\"/>";

        html += "</do>";

        return html;
    }

    public final void commandAction(Command c, Displayable d) {

        if (c == explorer.url_from_buffer) {
            // setString throws if the buffer exceeds the field's maximum size or breaks the URL
            // constraint; that failure is ignored and the field keeps its text.
            try {
                urlField.setString(explorer.buffer);
            } catch (Exception e) {
            }
        } else {

            super.commandAction(c, d);
        }

    }
}
