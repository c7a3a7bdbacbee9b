/*
 * Builds a form for editing the attributes of a WML card tag and turns the edits back into markup.
 * The constructor parses the source fragment once and pre-fills the title, id, redirect URL and
 * timer fields from the card and timer elements the parser finds. It keeps the parser so buildHtml
 * can tell an empty fragment from an existing one. When showOptions is set, two choice groups
 * mirror editor flags, and commandAction writes them back to the editor before passing the command
 * on to the base form.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class CardForm extends TagEditorForm implements CommandListener
{
    public TextField cardTitle;
    public TextField cardId;
    public TextField ontimerUrl;
    public TextField timerDelay;
    /**
     * Also decides the output of buildHtml: without options, the markup starts by closing the
     * preceding paragraph and card.
     */
    public boolean showOptions;
    public HtmlParser parser;
    public ChoiceGroup statsChoice;
    public ChoiceGroup networkChoice;

    public CardForm (wExplorer explorer, String source, int caret,
                boolean showOptions)
    {
        super (explorer, caret);
        this.showOptions = showOptions;

        parser = new HtmlParser ();
        parser.parse (source);

        String titleText = "";
        String buttonUrl = "";
        String timerText = "";
        // A new card's default id is one past the editor's locked count, so a count of 2 gives
        // "c3". An id attribute in the source replaces it.
        String idText = "c" + 
                    (((AbstractEditorScreen) explorer.editor).getLockedCount () + 1);

        HtmlElement card = parser.findElement ("card", false);

        if (card != null)
        {
            String tmp;

            if ((tmp = (String) card.attributes.get ("title")) != null)
            { titleText = tmp; }

            if ((tmp = (String) card.attributes.get ("id")) != null)
            { idText = tmp; }

            if ((tmp = (String) card.attributes.get ("ontimer")) != null)
            { buttonUrl = tmp; }
        }

        // A TextField constructor throws IllegalArgumentException when the initial text is longer
        // than the maximum size. The size is therefore at least the stored text's length, with 16
        // as the floor.
        cardTitle = new TextField ("Карта:", TextUtil.unescapeHtml (titleText), Math.max (16, titleText.length ()),
            TextField.ANY);
        cardTitle.setLayout (Item.LAYOUT_LEFT);
        append (cardTitle);

        cardId = new TextField ("ID:", TextUtil.unescapeHtml (idText), Math.max (16, idText.length ()),
            TextField.ANY);
        cardId.setLayout (Item.LAYOUT_LEFT);
        append (cardId);

        // The redirect URL comes from the card's ontimer attribute, and its field allows at least
        // 150 characters.
        ontimerUrl = new TextField ("URL для переадресации" +
                "(если не нужно оставьте пустым):", TextUtil.unescapeHtml
                (buttonUrl), Math.max (150, buttonUrl.length ()), TextField.URL);
        ontimerUrl.setLayout (Item.LAYOUT_LEFT);
        append (ontimerUrl);

        HtmlElement timer = parser.findElement ("timer", false);

        if (timer != null)
        {
            String text;

            if ((text = (String) timer.attributes.get ("value")) != null)
            { timerText = TextUtil.digits (text); }
        }

        // The delay is written back by buildHtml only when a redirect URL is also given.
        timerDelay = new TextField (
            "Переадресовывать через (в 0,1 сек):",  
                timerText, Math.max (3, timerText.length ()), TextField.NUMERIC);
        timerDelay.setLayout (Item.LAYOUT_LEFT);
        append (timerDelay);

        if (showOptions)
        {
            // The statistics group appears only when a statistics id exists or the editor's
            // modified flag is already set. Its first option starts selected exactly when that
            // flag is true.
            if (explorer.statistics_id > 0 || ((AbstractEditorScreen) explorer.editor).modified)
            {
                statsChoice = new ChoiceGroup ("Статистика:", Choice.EXCLUSIVE, 
                        new String [] { "Вкл.", "Выкл." }, new Image [] { null, null });
                statsChoice.setSelectedFlags (new boolean [] { ((AbstractEditorScreen) explorer.editor).modified,
                        !((AbstractEditorScreen) explorer.editor).modified });
                append (statsChoice);
            }

            // The selection is inverted relative to hasCaption: option 0 starts selected when
            // hasCaption is false, and commandAction sets hasCaption when option 1 is chosen.
            networkChoice = new ChoiceGroup ("Баннерная сеть:", Choice.EXCLUSIVE, 
                    new String [] { "Вкл.", "Выкл." }, new Image [] { null, null });
            networkChoice.setSelectedFlags (new boolean [] { !((AbstractEditorScreen) explorer.editor).hasCaption,
                    ((AbstractEditorScreen) explorer.editor).hasCaption });
            append (networkChoice);
        }

        if (!explorer.buffer.equals ("") && explorer.buffer.startsWith ("http://"))
        { addCommand (explorer.url_from_buffer); }

        setCommandListener (this);
    }

    /**
     * Concatenates the card start tag from the current field values, escaping each attribute with
     * TextUtil.escapeWml and omitting an empty id or title. For example, id "c3", no title, URL
     * "next.wml" and delay "50" yield <card id="c3" ontimer="next.wml"><timer value="50"/>.
     */
    public final String buildHtml ()
    {
        String buffer = "";

        if (!showOptions)
        { buffer += "</p></card>"; }

        buffer += "<card";

        if (cardId.getString ().length () > 0)
        { buffer += " id=\"" + TextUtil.escapeWml (cardId.getString ()) + "\""; }

        if (cardTitle.getString ().length () > 0)
        { buffer += " title=\"" + TextUtil.escapeWml (cardTitle.getString ()) + "\""; }

        if (ontimerUrl.getString ().length () > 0 && timerDelay.getString ().length () > 0)
        {
        buffer += " ontimer=\"" + TextUtil.escapeWml (ontimerUrl.getString ()) + "\"><timer value=\"" +
            timerDelay.getString () + "\"/>";
        }
        else buffer += ">";

        // An empty source fragment means a new card, so a centred paragraph is opened for its
        // content.
        if (parser.getNodeCount () == 0)
        { buffer += "\n<p align=\"center\">"; }

        return buffer;
    }  
    
    public final void commandAction (Command cmd, Displayable d)
    {
        // Pasting the buffer ends handling here. setString can reject text that breaks the field's
        // size or URL constraint, and that failure is ignored, leaving the field unchanged.
        if (cmd == explorer.url_from_buffer)
        {
            try
            { ontimerUrl.setString (explorer.buffer); }
            catch (Exception e)
            {}

            return;
        }

        // Only changes of state are acted on. Switching off while the flag is set calls
        // removeErrorLine; switching on while it is clear calls markModified, and only with a
        // positive statistics id.
        if (statsChoice != null)
        {
            if (((AbstractEditorScreen) explorer.editor).modified && statsChoice.getSelectedIndex () == 1)
            { ((AbstractEditorScreen) explorer.editor).removeErrorLine (); }
            else if (!((AbstractEditorScreen) explorer.editor).modified && statsChoice.getSelectedIndex () == 0 &&
                    explorer.statistics_id > 0) 
            { ((AbstractEditorScreen) explorer.editor).markModified (); }
        }

        if (networkChoice != null)
        { ((AbstractEditorScreen) explorer.editor).hasCaption = networkChoice.getSelectedIndex () == 1; }

        // Base handling runs after the options are written back, so anything it does next sees the
        // updated editor flags.
        super.commandAction (cmd, d);
    }
}
