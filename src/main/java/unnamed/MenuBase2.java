/*
 * Menu of WML insertions for the editor. The full variant lists element forms, the quick variant
 * lists only back and button shortcuts, and both end with a raw WML code entry. On OK, the chosen
 * label selects a TagEditorForm, which is shown and carries the insertion mode. A line break is
 * instead written straight into the editor. Cancel returns to the editor unchanged.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import wen.wExplorer;

public final class MenuBase2 extends MenuBase
{
    public static String mapLabel = "Карта", wmlCodeLabel = "WML код",
    quickBackLabel = "Быстрый назад",
    quickButtonLabel = "Быстрая кнопка",
    sendDataLabel = "Отправить данные";
    /**
     * Insertion mode passed to every form; for a line break, 2 inserts after the selected editor
     * line, 3 inserts before it, and any other value replaces the selection.
     */
    public int mode;

    public MenuBase2(wExplorer owner, String text, int nodeToInsert,
    boolean quick)
    {
        super(owner, text);
        mode = nodeToInsert;
        if(!quick)
        {
            append(attributeLabel, null);
            append(linkEditLabel, null);
            append(imageLabel, null);
            append(paragraphLabel, null);
            append(lineBreakLabel, null);
            append(linkLabel, null);
            append(mapLabel, null);
            append(inputLabel, null);
            append(listenerLabel, null);
        } else
        {
            append(quickBackLabel, null);
            append(quickButtonLabel, null);
        }
        append(wmlCodeLabel, null);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == explorer.cancel)
        {
            explorer.editor.show();
            return;
        }
        if(command != explorer.ok)
            return;
        // Items are matched by their label text, not by index, so the quick and full menus share
        // one dispatch and their labels must stay distinct.
        String s = getString(getSelectedIndex());
        TagEditorForm linksform = null;
        if(s.equals(attributeLabel))
            linksform = new AttributeForm(explorer, "", mode);
        else
        if(s.equals(linkEditLabel))
            linksform = new LinkEditForm(explorer, "", mode);
        else if(s.equals(paragraphLabel))
        	linksform = new ParagraphEditor(explorer, "", mode, false);
        else if(s.equals(imageLabel))
            linksform = new ImageEditor(explorer, "", mode);
        else
        if(s.equals(linkLabel))
            linksform = new LinkEditor(explorer, "", mode);
        else
        if(s.equals(quickBackLabel))
            linksform = new ParagraphEditor2(explorer, "", mode);
        else
        if(s.equals(quickButtonLabel))
            linksform = new DoElementForm(explorer, "", mode);
        else if(s.equals(mapLabel))
        	linksform = new CardForm(explorer, "", mode, false);
        else
        if(s.equals(inputLabel))
            linksform = new InputItemForm(explorer, "", mode);
        else
        if(s.equals(listenerLabel))
            linksform = new EditListener(explorer, "", mode, false);
        else if(s.equals(lineBreakLabel))
        {  
        	String s1 = "<br/>";
            switch(mode)
            {
            // Each branch casts the current editor to AbstractEditorScreen.
            default:
                ((AbstractEditorScreen)explorer.editor).replaceSelected(s1);
                break;

            case 2:
                ((AbstractEditorScreen)explorer.editor).insertLineAt(s1, ((AbstractEditorScreen)explorer.editor).getSelectedIndex() + 1);
                break;

            case 3:
                ((AbstractEditorScreen)explorer.editor).insertLineAt(s1, ((AbstractEditorScreen)explorer.editor).getSelectedIndex());
                break;
            }
            // A line break needs no form, so the editor is shown again and the method returns
            // before the setCurrent below.
            explorer.editor.show();
            return;
        }
        else
        {
            // Any label not matched above, in practice the WML code entry, opens a raw code form.
            linksform = new TextCodeEditor(explorer, "", mode);
        }
        Display.getDisplay(explorer).setCurrent(linksform);
    }
}
