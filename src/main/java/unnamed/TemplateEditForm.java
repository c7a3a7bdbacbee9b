/*
 * Form for a template's title and code that writes the result back to the TemplateList that opened
 * it. Callers set isEdit when constructing it and may prefill the fields with fill before showing
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

/** Новый или изменяемый шаблон: название и код. */
public final class TemplateEditForm extends Form implements CommandListener {

    public wExplorer explorer;
    public TemplateList templates;
    public boolean isEdit;
    public TextField titleField, codeField;

    public TemplateEditForm(wExplorer explorer, TemplateList templates, String title, boolean isEdit) {
        super(title);
        this.explorer = explorer;
        this.templates = templates;
        this.isEdit = isEdit;
        // The text fields limit the title to 30 characters and the code to 2000.
        titleField = new TextField("Название:", "", 30, TextField.ANY);
        titleField.setLayout(Item.LAYOUT_LEFT);
        append(titleField);
        codeField = new TextField("Код:", "", 2000, TextField.ANY);
        codeField.setLayout(Item.LAYOUT_LEFT);
        append(codeField);
        addCommand(explorer.ok);
        addCommand(explorer.cancel);
        setCommandListener(this);
    }

    /**
     * When editing, call this before showing the form so the fields start with the current values.
     */
    public final void fill(String title, String code) {
        titleField.setString(title);
        codeField.setString(code);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == explorer.ok) {
            // isEdit chooses between updateTemplate, which receives no index, and addTemplate.
            if (isEdit) {
                templates.updateTemplate(titleField.getString(), codeField.getString());
            } else {
                templates.addTemplate(titleField.getString(), codeField.getString());
            }
        }
        // Any command, including cancel, returns to the template list; only OK saves.
        templates.show();
    }
}
