/*
 * Form for editing a <select> block. The given markup is parsed; the field name comes from the
 * select's name attribute, and each option is read from an open option element plus the text node
 * right after it. Options are kept in two structures in the same order: the options Vector of
 * four-string arrays and the optionGroup entries. NameValueForm receives this form and fills both
 * through onAdd or onEdit. buildHtml writes the markup back, with selected flags in HTML mode and
 * onpick URLs in WML mode.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

/** Список выбора &lt;select&gt; с его опциями (в WML опция может вести на URL, в HTML - быть выбранной). */
public final class EditListener extends TagEditorForm {

    /**
     * Decides whether buildHtml writes an option's default flag (HTML) or its URL (WML).
     */
    public boolean isHtml;
    public HtmlParser parser = new HtmlParser();
    public TextField nameField;
    public ChoiceGroup optionGroup, breakGroup;
    // опции: {название, значение, URL, "1" если выбрана по умолчанию}
    public Vector options = new Vector();
    public Command addOption = new Command("Добавить опцию", Command.SCREEN, 1);
    public Command editOption = new Command("Изменить опцию", Command.SCREEN, 1);
    public Command deleteOption = new Command("Удалить опцию", Command.SCREEN, 1);

    public EditListener(wExplorer explorer, String code, int mode, boolean isHtml) {
        super(explorer, mode);
        this.isHtml = isHtml;
        // The markup must be parsed before findElement and the node loop below.
        parser.parse(code);

        String name = "";
        HtmlElement select = parser.findElement("select", false);
        // The name is set only when the attribute exists; it is unescaped for display and escaped
        // again in buildHtml.
        if (select != null && select.attributes.get("name") != null) {
            name = TextUtil.unescapeHtml((String) select.attributes.get("name"));
        }
        // The field allows at least 30 characters, or more if the existing name is longer.
        nameField = new TextField("Название:", name, Math.max(30, name.length()), TextField.ANY);
        nameField.setLayout(Item.LAYOUT_LEFT);
        append(nameField);

        optionGroup = new ChoiceGroup("Опции:", Choice.EXCLUSIVE);
        for (int i = 0; i < parser.getNodeCount(); i++) {
            Object node = parser.getNode(i);
            // Only option elements whose closed flag is false start an option.
            if (node instanceof HtmlElement && ((HtmlElement) node).tagName.equals("option") && !((HtmlElement) node).closed) {
                HtmlElement option = (HtmlElement) node;
                Object next = parser.getNode(i + 1);
                String value = (String) option.attributes.get("value");
                String link = (String) option.attributes.get("onpick");
                // The label is the following node only when that node is a text string; otherwise
                // the label is empty. A missing value or onpick becomes "", and the selected flag
                // depends only on whether the attribute is present.
                onAdd(next instanceof String ? TextUtil.unescapeHtml((String) next) : "",
                        value != null ? TextUtil.unescapeHtml(value) : "",
                        link != null ? TextUtil.unescapeHtml(link) : "",
                        option.attributes.get("selected") != null);
            }
        }
        append(optionGroup);
        // The line-break choice comes after the options, so it is the last item on the form.
        breakGroup = createBreakGroup(parser);

        addCommand(addOption);
        addCommand(editOption);
        addCommand(deleteOption);
    }

    public final void onAdd(String name, String value, String link, boolean isDefault) {
        // The fourth slot is "1" for a default option and "" otherwise; buildHtml tests its
        // length.
        options.addElement(new String[] {name, value, link, isDefault ? "1" : ""});
        optionGroup.append(name, null);
    }

    public final void onEdit(String name, String value, String link, boolean isDefault) {
        // Replaces the entry at the selected index in both structures; commandAction opens the
        // edit form only when an entry is selected.
        int i = optionGroup.getSelectedIndex();
        options.setElementAt(new String[] {name, value, link, isDefault ? "1" : ""}, i);
        optionGroup.set(i, name, null);
    }

    public final String buildHtml() {
        // Every text goes through escapeWml in both modes. For example, name "a" with one option
        // {"One", "1", "", "1"} in HTML mode gives <select name="a"><option value="1"
        // selected="selected">One</option></select>, followed by the break markup.
        String html = "<select name=\"" + TextUtil.escapeWml(nameField.getString()) + "\">";
        for (int i = 0; i < options.size(); i++) {
            String[] option = (String[]) options.elementAt(i);
            html += "<option value=\"" + TextUtil.escapeWml(option[1]) + "\"";
            // HTML mode drops the URL and WML mode drops the default flag, so switching modes
            // keeps only what that format supports.
            if (isHtml && option[3].length() > 0) {
                html += " selected=\"selected\"";
            } else if (!isHtml && option[2].length() > 0) {
                html += " onpick=\"" + TextUtil.escapeWml(option[2]) + "\"";
            }
            html += ">" + TextUtil.escapeWml(option[0]) + "</option>";
        }
        return html + "</select>" + breakMarkup(breakGroup);
    }

    public final void commandAction(Command c, Displayable d) {
        // getSelectedIndex is -1 when there are no options, so edit and delete do nothing in that
        // case.
        int i = optionGroup.getSelectedIndex();
        if (c == addOption) {
            Display.getDisplay(explorer).setCurrent(new NameValueForm(explorer, this, false, isHtml));
        } else if (c == editOption) {
            if (i >= 0) {
                String[] option = (String[]) options.elementAt(i);
                NameValueForm form = new NameValueForm(explorer, this, true, isHtml);
                form.fillFields(option[0], option[1], option[2], option[3].length() > 0);
                Display.getDisplay(explorer).setCurrent(form);
            }
        } else if (c == deleteOption) {
            if (i >= 0) {
                // The entry is removed from both structures at the same index to keep them
                // aligned.
                options.removeElementAt(i);
                optionGroup.delete(i);
            }
        } else {
            // Any other command goes to TagEditorForm.
            super.commandAction(c, d);
        }
    }
}
