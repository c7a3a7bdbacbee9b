/*
 * Form for styled text. It adds a colour field, and when editing a non-xhtml line that has a
 * marquee element, it also adds scroll type and direction groups. buildHtml wraps the escaped text
 * in the matching opening and closing tags from buildMarkupFull and then appends the optional line
 * break. A colour command opens a ColorPicker on the colour field, and every other command goes to
 * the superclass handler.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class TextStyleForm
extends AttributeForm
implements CommandListener {

    public ChoiceGroup behaviorGroup;
    public ChoiceGroup directionGroup;
    /**
     * A field initialiser runs after the superclass constructor returns, so params is already
     * available here. The colour field is therefore appended after the superclass items and before
     * any scroll groups.
     */
    public TextField colorField = createColorField(params);
    public Command colorCommand;

    public TextStyleForm(
            wExplorer explorer, String selectedText, int mode) {

        super(explorer, selectedText, mode, true);

        // The scroll groups exist only in mode 1 outside xhtml when a marquee element is found.
        // Otherwise they stay null, and a selected scrolling style then produces empty behavior
        // and direction values.
        if (mode == 1 &&
            !explorer.editor.getFormat().equals("xhtml")) {

            HtmlElement marqueeElement =
                params.findElement("marquee", false);

            if (marqueeElement != null) {
                behaviorGroup =
                    createScrollTypeGroup(marqueeElement);
                directionGroup =
                    createScrollDirectionGroup(marqueeElement);
            }
        }

        colorCommand = new Command("Выбрать цвет", Command.OK, 1);
        addCommand(colorCommand);
        setCommandListener(this);
    }

    public final String buildHtml() {
        String colorTitle, color;

        // A non-empty result from dottedToHexColor replaces the typed text in the opening font
        // tag. Otherwise the typed text is used as it is.
        colorTitle = TextUtil.dottedToHexColor(
            colorField.getString());

        if (colorTitle.length() > 0) {
            color = colorTitle;
        } else {
            color = colorField.getString();
        }

        String html;

        // typeGroup and extraGroup are passed in the style and size positions, so their item order
        // must follow the index layout that buildMarkupFull expects.
        html = buildMarkupFull(
                typeGroup, extraGroup, true,
                null, color, behaviorGroup, directionGroup);
        html += TextUtil.escapeWml(textField.getString());
        // The closing call gets the raw field text. When closing, only an empty versus non-empty
        // colour matters, because only that decides whether </font> is emitted.
        html += buildMarkupFull(
                typeGroup, extraGroup, false,
                null, colorField.getString(), behaviorGroup, directionGroup);
        // modeGroup is read as the break choice, so its index 0 adds "<br/>".
        html += breakMarkup(modeGroup);

        return html;
    }

    public final void commandAction(Command command, Displayable form) {
        if (command == colorCommand) {
            ColorPicker colorPicker =
                new ColorPicker(explorer, this, colorField);
            colorPicker.show();
        } else {
            super.commandAction(command, form);
        }
    }
}
