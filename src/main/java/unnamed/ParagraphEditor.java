package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public class ParagraphEditor extends TagEditorForm
{
    public HtmlParser parser;
    public ChoiceGroup alignGroup;
    public ChoiceGroup wrapGroup;
    public TextField bgColorField;
    public boolean inParagraph;

    public ParagraphEditor(wExplorer explorer, String htmlText, int mode, boolean inParagraph)
    {
        super(explorer, mode);
        this.inParagraph = inParagraph;
        parser = new HtmlParser();
        parser.parse(htmlText);
        HtmlElement paragraphElement = parser.findElement("p", false);
        String alignValue = "";
        String modeValue = "";
        if(paragraphElement != null)
        {
            String attrValue;
            if((attrValue = (String)paragraphElement.attributes.get("align")) != null) {
            	attrValue = attrValue.toLowerCase();
                if(attrValue.equals("left") || attrValue.equals("center") || attrValue.equals("right"))
                    alignValue = attrValue;
            }
            if((attrValue = (String)paragraphElement.attributes.get("mode")) != null) {
            	attrValue = attrValue.toLowerCase();
                if(attrValue.equals("wrap") || attrValue.equals("nowrap"))
                    modeValue = attrValue;
            }
        }
        String name = "\u0441\u0442\u0440\u043E\u043A\u0438:";
        alignGroup = new ChoiceGroup("\u0412\u044B\u0440\u0430\u0432\u043D\u0438\u0432\u0430\u043D\u0438\u0435:", 1, new String[] {"\u043A\u0430\u043A \u0435\u0441\u0442\u044C", "\u0432\u043B\u0435\u0432\u043E", "\u0446\u0435\u043D\u0442\u0440", "\u0432\u043F\u0440\u0430\u0432\u043E"}, new Image[] {
            null, null, null, null
        });
        alignGroup.setSelectedFlags(new boolean[] {
            !alignValue.equals("left") && !alignValue.equals("center") && !alignValue.equals("right"), alignValue.equals("left"), alignValue.equals("center"), alignValue.equals("right")
        });
        super.append(alignGroup);
        wrapGroup = new ChoiceGroup(name, 1, new String[] { "\u043A\u0430\u043A \u0435\u0441\u0442\u044C", "\u0440\u0430\u0437\u0440\u044B\u0432\u043D\u044B\u0435", "\u043D\u0435\u0440\u0430\u0437\u0440\u044B\u0432\u043D\u044B\u0435" }, new Image[] {
            null, null, null
        });
        wrapGroup.setSelectedFlags(new boolean[] {
            !modeValue.equals("wrap") && !modeValue.equals("nowrap"), modeValue.equals("wrap"), modeValue.equals("nowrap")
        });
        super.append(wrapGroup);
    }

    public final String buildHtml()
    {
        String s = "";
        if(!inParagraph)
            s = s.concat("</p>");
        s = s.concat("<p");
        int alignIndex;
        if((alignIndex = alignGroup.getSelectedIndex()) > 0)
        {
            s = s.concat(" align=\"");
            if(alignIndex == 1)
                s = s.concat("left");
            else if(alignIndex == 2)
                s = s.concat("center");
            else if(alignIndex == 3)
                s = s.concat("right");
            s = s.concat("\"");
        }
        int wrapIndex;
        if((wrapIndex = wrapGroup.getSelectedIndex()) > 0)
        {
            s = s.concat(" mode=\"");
            if(wrapIndex == 1)
                s = s.concat("wrap");
            else if(wrapIndex == 2)
                s = s.concat("nowrap");
            s = s.concat("\"");
        }

        if(bgColorField != null && bgColorField.getString().length() > 0) {
            s = s.concat(" style=\"background-color:");
            s = s.concat(bgColorField.getString());
            s = s.concat("\"");
        }
        s = s.concat(">");
        return s;
    }
}
