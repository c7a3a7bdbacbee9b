package unnamed;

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
        case 120: // 'x'
            s = s.concat("xHTML");
            break;

        case 104: // 'h'
            s = s.concat("HTML");
            break;

        default:
            s = s.concat("WML");
            break;
        }
        String label = s.concat(" \u043A\u043E\u0434");
        markupType = c == 'x' ? 'h' : c;
        codeField = new TextField(label, htmlCode.startsWith("<!--" + markupType + "-->") ? htmlCode.substring(8) : htmlCode, Math.max(2000, htmlCode.length()), 0);
        codeField.setLayout(1);
        append(codeField);
    }

    public final String buildHtml()
    {
        // code marked with <!--c--> is passed through; otherwise it is tagged with its markup type
        if(codeField.getString().startsWith("<!--c-->"))
            return codeField.getString();
        else
            return new StringBuffer().append("<!--").append(markupType).append("-->").append(codeField.getString()).toString();
    }
}
