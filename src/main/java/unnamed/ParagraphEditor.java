/*
 * Form that sets the alignment and line wrapping of a paragraph tag and turns those choices back
 * into an opening p tag. It is prefilled from a p element found in the given markup. Absent or
 * unrecognised attribute values map to the "as is" choice, which leaves that attribute out of the
 * output.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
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
        // If the parser returns no p element, both choice groups start at "as is".
        HtmlElement paragraphElement = parser.findElement("p", false);
        String alignValue = "";
        String modeValue = "";
        if(paragraphElement != null)
        {
            String attrValue;
            if((attrValue = (String)paragraphElement.attributes.get("align")) != null) {
            	// Values are lowercased before checking, so align="Center" preselects center,
            	// while any value outside the three stays empty.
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
        alignGroup = new ChoiceGroup("Выравнивание:", Choice.EXCLUSIVE, new String[] {"как есть", "влево", "центр", "вправо"}, new Image[] {
            null, null, null, null
        });
        // Exactly one flag is true: the first when alignValue is empty, otherwise the one at the
        // matching position.
        alignGroup.setSelectedFlags(new boolean[] {
            !alignValue.equals("left") && !alignValue.equals("center") && !alignValue.equals("right"), alignValue.equals("left"), alignValue.equals("center"), alignValue.equals("right")
        });
        super.append(alignGroup);
        wrapGroup = new ChoiceGroup("строки:", Choice.EXCLUSIVE, new String[] { "как есть", "разрывные", "неразрывные" }, new Image[] {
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
        // When not inside a paragraph, the result starts with a closing </p> before the new
        // opening tag.
        if(!inParagraph)
            s = s.concat("</p>");
        s = s.concat("<p");
        int alignIndex;
        // Index 0 is "as is" and adds nothing; example: center is index 2 and adds align="center".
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
        // Example: center plus nowrap, not in a paragraph, yields </p><p align="center"
        // mode="nowrap">.
        if((wrapIndex = wrapGroup.getSelectedIndex()) > 0)
        {
            s = s.concat(" mode=\"");
            if(wrapIndex == 1)
                s = s.concat("wrap");
            else if(wrapIndex == 2)
                s = s.concat("nowrap");
            s = s.concat("\"");
        }

        // bgColorField is not set in this class, so the style attribute is added only if it is
        // assigned elsewhere and holds text.
        if(bgColorField != null && bgColorField.getString().length() > 0) {
            s = s.concat(" style=\"background-color:");
            s = s.concat(bgColorField.getString());
            s = s.concat("\"");
        }
        s = s.concat(">");
        return s;
    }
}
