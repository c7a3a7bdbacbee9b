/*
 * Adds a background-colour text field to the paragraph editor. The field is filled from the
 * background-color declaration in the style attribute of the p element that parser.findElement
 * returns. The form also gets a command that opens a ColorPicker bound to that field, and every
 * other command is passed to the superclass handler.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class BackgroundColorForm
extends ParagraphEditor
implements CommandListener {

    public Command bgColorCommand;

    public BackgroundColorForm(
            wExplorer explorer,
            String selectedText,
            int actionType,
            boolean multiline) {

        super(explorer, selectedText, actionType, multiline);

        String bgColor = "";

        HtmlElement paragraphTag = parser.findElement("p", false);

        if (paragraphTag != null) {
            String style;

            if ((style = (String)paragraphTag.attributes.get(
                "style")) != null) {

                // Declarations are split on ';' and each one is split on ':'. Only a two-part pair
                // whose name is exactly "background-color" counts, and a later match overwrites an
                // earlier one, so "color:red;background-color:#fff" yields "#fff".
                Vector declarations = TextUtil.split(style, ';');

                for (int j = 0; j < declarations.size(); j++){
                    Vector pair = TextUtil.split(
                        (String)declarations.elementAt(j), ':');

                    if (pair.size() == 2) {
                        if (((String)pair.elementAt(0)).equals(
                            "background-color")) {

                            bgColor = (String)pair.elementAt(1);
                        }
                    }
                }
            }
        }

        // The field holds at least 20 characters, or the raw value's length when that is longer.
        // Its content is the HTML-unescaped value, and it is empty when there is no p element, no
        // style attribute or no matching declaration.
        bgColorField = new TextField(
            "Цвет фона:", TextUtil.unescapeHtml(bgColor), Math.max(20, bgColor.length()), TextField.ANY);

        bgColorField.setLayout(Item.LAYOUT_LEFT);

        append(bgColorField);

        bgColorCommand = new Command(
            "Выбрать цвет фона", Command.OK, 1);
        addCommand(bgColorCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable form) {
        // The picker receives this form and the field, so a picked colour can be written into the
        // field.
        if (command == bgColorCommand) {
            ColorPicker colorPicker =
                new ColorPicker(explorer, this, bgColorField);
            colorPicker.show();
        } else {
            super.commandAction(command, form);
        }
    }
}
