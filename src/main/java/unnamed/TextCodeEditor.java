/*
 * Form with a single text field for editing raw markup. Its label names WML, HTML or xHTML from
 * the type letter, and buildHtml returns the text prefixed with a comment marker for that markup
 * type.
 */
package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public class TextCodeEditor extends TagEditorForm
{
    public TextField codeField;
    public char markupType;

    public TextCodeEditor(wExplorer owner, String htmlCode, int mode)
    {
        this(owner, htmlCode, mode, 'w');
    }

    public TextCodeEditor(wExplorer owner, String htmlCode, int mode, char c)
    {
        super(owner, mode);
        String s = "";
        switch(c)
        {
        case 'x':
            s = "xHTML";
            break;

        case 'h':
            s = "HTML";
            break;

        default:
            s = "WML";
            break;
        }
        String label = s + " код";
        // xHTML shares the "h" marker with HTML; any other letter is kept as the marker itself.
        markupType = c == 'x' ? 'h' : c;
        // A leading marker such as <!--w--> is eight characters long and is stripped for editing;
        // the field allows at least 2000 characters, or the code's full length if longer.
        codeField = new TextField(label, htmlCode.startsWith("<!--" + markupType + "-->") ? htmlCode.substring(8) : htmlCode, Math.max(2000, htmlCode.length()), TextField.ANY);
        codeField.setLayout(Item.LAYOUT_LEFT);
        append(codeField);
    }

    public final String buildHtml()
    {
        // code marked with <!--c--> is passed through; otherwise it is tagged with its markup type
        if(codeField.getString().startsWith("<!--c-->"))
            return codeField.getString();
        else
            return "<!--" + markupType + "-->" + codeField.getString();
    }
}
