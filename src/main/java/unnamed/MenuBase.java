/*
 * Menu of block-editor elements that can be inserted. Choosing an entry with ok opens the matching
 * TagEditorForm with empty markup and the menu's insertMode. The line-break entry is handled
 * directly: "<br/>" is put into the editor with no form. Cancel returns to the editor. Entries are
 * matched by label text, so the static labels must stay distinct.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import wen.wExplorer;

/** Меню вставки элементов блочного редактора; этот класс - меню HTML, MenuBase2 - меню WML. */
public class MenuBase extends List implements CommandListener
{
    // названия строк блочного редактора
    public static String attributeLabel = "Текст", linkEditLabel = "Ссылка",
    imageLabel = "Картинка", paragraphLabel = "Абзац",
    lineBreakLabel = "Перенос строки", linkLabel = "Ссылка-картинка",
    inputLabel = "Поле ввода", listenerLabel = "Список выбора",
    hrLabel = "Разделитель", statLabel = "Статистика",
    titleLabel = "Заголовок", htmlCodeLabel = "HTML код";
    public wExplorer explorer;
    public int insertMode;

    public MenuBase(wExplorer owner, String text)
    {
        super(text, List.IMPLICIT);
        explorer = owner;
        // Making ok the select command means that picking an entry fires ok.
        setSelectCommand(owner.ok);
        addCommand(owner.cancel);
        setCommandListener(this);
    }

    /** Меню HTML: insertMode - 2 после, 3 до, 4 заменить; codeOnly - только код (перед заголовком). */
    public MenuBase(wExplorer owner, String text, int insertMode, boolean codeOnly)
    {
        this(owner, text);
        this.insertMode = insertMode;
        // When codeOnly is true, the menu offers only the HTML code entry.
        if(!codeOnly)
        {
            append(attributeLabel, null);
            append(linkEditLabel, null);
            append(imageLabel, null);
            append(paragraphLabel, null);
            append(lineBreakLabel, null);
            append(hrLabel, null);
            append(linkLabel, null);
            append(inputLabel, null);
            append(listenerLabel, null);
        }
        append(htmlCodeLabel, null);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if(command == explorer.cancel)
        {
            explorer.editor.show();
            return;
        }
        // Commands other than ok and cancel are ignored.
        if(command != explorer.ok)
            return;
        // The choice is recognised by its label text, not by its index, so the order of entries
        // can change freely.
        String s = getString(getSelectedIndex());
        TagEditorForm form;
        if(s.equals(attributeLabel))
            form = new TextStyleForm(explorer, "", insertMode);
        else if(s.equals(linkEditLabel))
            form = new MarqueeEditor(explorer, "", insertMode);
        else if(s.equals(imageLabel))
            form = new ImageEditor(explorer, "", insertMode);
        else if(s.equals(paragraphLabel))
            form = new BackgroundColorForm(explorer, "", insertMode, false);
        else if(s.equals(hrLabel))
            form = new HrElementForm(explorer, "", insertMode);
        else if(s.equals(linkLabel))
            form = new LinkEditor(explorer, "", insertMode);
        else if(s.equals(inputLabel))
            form = new InputItemForm(explorer, "", insertMode);
        else if(s.equals(listenerLabel))
            form = new EditListener(explorer, "", insertMode, true);
        else if(s.equals(lineBreakLabel))
        {
            AbstractEditorScreen editor = (AbstractEditorScreen)explorer.editor;
            if(insertMode == 2)
                editor.insertLineAt("<br/>", editor.getSelectedIndex() + 1);
            else if(insertMode == 3)
                editor.insertLineAt("<br/>", editor.getSelectedIndex());
            else
                editor.replaceSelected("<br/>");
            editor.show();
            return;
        }
        else
            form = new TextCodeEditor(explorer, "", insertMode, explorer.editor.getFormat().equals("xhtml") ? 'x' : 'h');
        // Any other label, which here is the HTML code entry, opens the raw code editor with 'x'
        // for an "xhtml" document and 'h' otherwise.
        Display.getDisplay(explorer).setCurrent(form);
    }
}
