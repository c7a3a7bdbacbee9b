/*
 * Holds an HTML or XHTML page as a list of source lines, each paired with a type code and a list
 * entry showing an icon and a short label. setString splits text at newlines, classifies each line
 * with HtmlParser and rebuilds lines, lineTypes and the list together, so the three must stay
 * index-aligned; insertTemplate keeps them aligned when it adds a line. setCaretAt opens the form
 * that matches the selected line's type code. getString writes a header chosen by extension, every
 * stored line and the closing tags. lockedBefore and lockedAfter record, by line index, the
 * paragraph and title lines setString found.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import wen.wExplorer;

public final class HtmlEditor extends AbstractEditorScreen implements CommandListener
{ 
    public HtmlEditor (wExplorer parent)
    { super (parent, true); }

    /**
     * Each form receives the selected line's source and the caret value. Codes without a case,
     * such as 1, 7 and 15, fall to the plain code editor, which gets 'x' for the xhtml extension
     * and 'h' otherwise.
     */
    public final void setCaretAt (int caret)
    {
        TagEditorForm form;

        // open the editor form matching the type code of the selected line
        switch (getSelectedType ())
        {
        case 2:
            // The last argument is true only when caret is 1 and the selected index is a key in
            // lockedBefore.
            form = new BackgroundColorForm (explorer, getSelectedString (), caret,
                    caret == 1 &&
                    lockedBefore.get("" + getSelectedIndex ()) != null);
            break;

        case 3:
            form = new TextStyleForm (explorer, getSelectedString (),
                            caret);
            break;

        case 4:
            form = new MarqueeEditor (explorer, getSelectedString (),
                    caret);
            break;

        case 5:
            form = new ImageEditor (explorer, getSelectedString (),
                     caret);
            break;

        case 6:
            form = new LinkEditor (explorer, getSelectedString (), caret);
            break;

        case 10:
            form = new InputItemForm (explorer, getSelectedString (),
                     caret);
            break;

        case 11:
            form = new EditListener (explorer,
                            getSelectedString (), caret, true);
            break;

        case 13:
            form = new TitleScreen (explorer, getSelectedString (),
                    caret);
            break;

        case 14:
            form = new HrElementForm (explorer, getSelectedString (), caret);
            break;

        case 16:
            // Code 16 is the only case that edits the caption field rather than the selected
            // line's text.
            form = new SiteBannerForm (explorer, caption,
                    caret);
            break;

        default:
            form = new TextCodeEditor (explorer, getSelectedString (),
                     caret, extension.equals ("xhtml") ? 'x' : 'h');
            break;
        }

        Display.getDisplay (explorer).setCurrent (form);
    }

    /**
     * Rebuilds all per-line state from scratch and resets the flags, so each call fully replaces
     * the previous document. Characters collect in text until a newline, and then the line is
     * classified. Text after the last newline is never classified and is dropped.
     */
    public final void setString (String source)
    {
        createList ();
        HtmlParser parser = new HtmlParser ();
        String text = "";
        changed = false;
        blockStart = -1;
        modified = false;
        hasCaption = false;
        // Both tables use the decimal string of a line index as key and an empty value, so only
        // the presence of a key matters.
        lockedBefore = new Hashtable ();
        lockedAfter = new Hashtable ();
        lines = new Vector ();
        lineTypes = new Vector ();

        for (int c = 0; c < source.length (); ++ c)
        {
            switch (source.charAt (c))
            {
            case '\n':
            
                // Marker lines skip parsing. The character at index 4 tells the c marker from the
                // h marker. c lines go to addLine; h lines get an entry labelled with the text
                // after the 8-character marker, plus code 15. Both keep their full text in lines.
                if (text.startsWith ("<!--h-->") || 
                        text.startsWith ("<!--c-->"))
                {
                    char markType = text.charAt (4);

                    if (markType == 'c')
                    {
                        addLine (text);
                    }
                    else {
                        String label;
                        String stub = text.substring (8, text.length ());
                        
                        // Text shorter than 16 characters is kept whole. Anything longer,
                        // including exactly 16, is cut to its first 16 characters plus "...", so a
                        // 20-character stub shows 16 characters and "...".
                        if (stub.length () < 16)
                        { label = stub; }
                        else label = stub.substring (0, 16) + "...";
                        list.append (label, htmlCodeIcon);
                        lineTypes.addElement (new Integer (15));
                    }

                    lines.addElement (text);
                    text = "";
                    break;
                }

                parser.reset ();
                parser.parse (text);
                // paragraph records whether the line received an entry and a type; below, it
                // decides whether the line is stored.
                boolean paragraph = false;

                // Lines with exactly one img start tag are handled in the else branch below. All
                // other lines try the categories here in order, and the first match wins.
                if (parser.countTags ("img", false) != 1)
                {
                    // A single a element with both start and end tag and a single text node is a
                    // text link, code 4.
                    if (parser.countTags ("a", false) == 1 &&
                            parser.countTags ("a", true) == 1
                            && parser.countTextNodes () == 1)
                    {
                        String link = parser.textAt (0);

                        if (link != null)
                        {
                            list.append (shortenLabel (parser,
                                        TextUtil.unescapeHtml (link)), linkIcon);
                            lineTypes.addElement (new Integer (4));
                            paragraph = true;
                        }
                    }
                    else if (parser.countTags ("p", false) == 1)
                    {
                        // A line with one p start tag is a paragraph, code 2. The label shows the
                        // alignment plus the mode. An align value other than center or right is
                        // shown as left, and a missing align gets its own label.
                        String type = "";
                        HtmlElement p = parser.findElement ("p", false);

                        if (p != null)
                        {
                            String mode = (String) p.attributes.get ("mode");

                            if (mode != null)
                            {
                                if (mode.equals ("nowrap"))
                                { type = "; неразрывные"; }
                                else if (mode.equals ("wrap"))
                                { type = "; разрывные"; }
                            }

                            String align = (String) p.attributes.get (
                                    "align");

                            if (align != null)
                            {
                                if (align.equals ("center"))
                                {
                                    list.append ("центр" + type, centerIcon);
                                }
                                else if (align.equals ("right"))
                                {
                                    list.append ("вправо" + type, rightIcon);
                                }
                                else list.append ("влево" + type, leftIcon);
                            }
                            else list.append ("как есть" + type, asisIcon);

                            paragraph = true;

                            // Every title clears changed, so only the first paragraph after each
                            // title, or before any title, is recorded in lockedBefore under its
                            // index in lines.
                            if (!changed)
                            {
                                lockedBefore.put ("" + 
                                        lines.size (), "");
                            }

                            changed = true;
                            lineTypes.addElement (new Integer (2));
                        }
                    }
                    else if (parser.countTags ("title", false) == 1 &&
                            parser.countTags ("title", true) == 1)
                    {
                        String title = parser.textAt (0);

                        if (title != null)
                        {
                            list.append (TextUtil.unescapeHtml (
                                        title), titleIcon);
                            paragraph = true;

                            // blockStart keeps the index of the first title line, while every
                            // title's index goes into lockedAfter.
                            if (blockStart == -1)
                            { blockStart = lines.size (); }

                            lockedAfter.put ("" + lines.size (), "");
                            changed = false;
                            lineTypes.addElement (new Integer (13));
                        }
                    }
                    else if (parser.getNodeCount () == 1 &&
                            parser.countTagName ("br") == 1)
                    {
                        // A br or hr counts only when it is the line's only node; they get codes 7
                        // and 14.
                        list.append (" ", brIcon);
                        paragraph = true;
                        lineTypes.addElement (new Integer (7));
                    }
                    else if (parser.getNodeCount () == 1 &&
                            parser.countTagName ("hr") == 1)
                    {
                        list.append ("разделитель", hrIcon);
                        paragraph = true;
                        lineTypes.addElement (new Integer (14));
                    }
                    else if (parser.countTags ("input", false) == 1)
                    {
                        HtmlElement input = parser.findElement ("input", false);

                        if (input != null)
                        {
                            // Input and select lines are labelled by their name attribute, or by a
                            // space when it is absent, and get codes 10 and 11.
                            String key = (String)input.attributes.get (
                                    "name");

                            if (key == null)
                            { key = " "; }

                            list.append (key, inputIcon);
                            paragraph = true;
                            lineTypes.addElement (new Integer (10));
                        }
                    }
                    else if (parser.countTags ("select", false) == 1 &&
                            parser.countTags ("select", true) == 1)
                    {
                        // A select also needs its end tag on the same line.
                        HtmlElement select = parser.findElement ("select", false);

                        if (select != null)
                        {
                            String key = (String)select.attributes.get ("name");

                            if (key == null)
                            { key = " "; }

                            list.append (key, selectIcon);
                            paragraph = true;
                            lineTypes.addElement (new Integer (11));
                        }
                    }
                    else if (parser.countTextNodes () == 1)
                    {
                        String plainText = parser.textAt (0);

                        if (plainText != null)
                        {
                            // Formatted text qualifies only when each formatting tag name is
                            // counted zero or two times, and those names together with br account
                            // for every tag on the line. A line carrying any other tag fails the
                            // sum check and falls through to the raw-code branch.
                            int bCount = parser.countTagName ("b");
                            int iCount = parser.countTagName ("i");
                            int uCount = parser.countTagName ("u");
                            int small = parser.countTagName ("s");
                            int smallCount = parser.countTagName ("small");
                            int bigCount = parser.countTagName ("big");
                            int blinkCount = parser.countTagName ("blink");
                            int marCount = parser.countTagName ("marquee");
                            int fontCount = parser.countTagName ("font");

                            if ((bCount == 0 || bCount == 2) && 
                                (iCount == 0 || iCount == 2) &&
                                (uCount == 0 || uCount == 2) &&
                                (small == 0 || small == 2) &&
                                (smallCount == 0 || smallCount == 2) &&
                                (bigCount == 0 || bigCount == 2) &&
                                (blinkCount == 0 || blinkCount == 2) &&
                                (marCount == 0 || marCount == 2) &&
                                (fontCount == 0 || fontCount == 2) &&
                                parser.countAllTags () ==
                                (bCount + iCount + uCount + small + smallCount +
                                    bigCount + blinkCount + marCount + fontCount
                                + parser.countTagName ("br")))
                            {
                                list.append (shortenLabel (parser,
                                            TextUtil.unescapeHtml (plainText)), textIcon);
                                paragraph = true;
                                lineTypes.addElement (new Integer (3));
                            }
                        }
                    }
                }
                else if (parser.countTags ("img", false) == 1)
                {
                    // An image inside one complete a element with no text is an image link, code
                    // 6. An image outside such a link is code 5. An image in a link that also has
                    // text gets no entry.
                    HtmlElement image = parser.findElement ("img", false);

                    if (image != null)
                    {
                        String altText;

                        // A missing alt text is labelled ".".
                        if ((altText = (String) image.attributes.get ("alt")) == null)
                        { altText = "."; }

                        if (parser.countTags ("a", false) == 1 &&
                                parser.countTags ("a", true) == 1)
                        {
                            if (parser.countTextNodes () == 0)
                            {
                                list.append (shortenLabel (parser, TextUtil.unescapeHtml (altText)), limgIcon);
                                paragraph = true;
                                lineTypes.addElement (new Integer (6));
                            }
                        }
                        else {
                            list.append (shortenLabel (parser, TextUtil.unescapeHtml (altText)), imgIcon);
                            lineTypes.addElement (new Integer (5));
                            paragraph = true;
                        }
                    }
                }

                // Unclassified lines are stored only when they carry tags and none of doctype,
                // html or body. A line with the nobn marker only sets hasCaption. Blank lines and
                // document-level lines, such as the header written by getString, are dropped, so
                // reloading saved output does not duplicate them.
                if (paragraph)
                { lines.addElement (text); }
                else if (text.indexOf ("<!--nobn-->") != -1)
                { hasCaption = true; }
                else if (parser.countAllTags () > 0 && 
                        (parser.countTagName ("!doctype") == 0 &&
                         parser.countTagName ("html") == 0 &&
                         parser.countTagName ("body") == 0))
                {
                    // Raw markup becomes code 15, with the same 16-character label cut.
                    String print;

                    if (text.length () < 16)
                    { print = text; }
                    else print = text.substring (0, 16) + "...";

                    list.append (print, htmlCodeIcon);
                    lines.addElement (text);
                    lineTypes.addElement (new Integer (15));
                }

                text = "";
                break;

            default:
                text += source.charAt (c);
            }
        }

        // Without any title line, a default title built from path is inserted at index 0 with code
        // 1. Its source also closes head and opens body.
        if (lockedAfter.size () == 0)
        {
            list.insert (0, path, titleIcon);
            blockStart = 0;
            lockedAfter.put ("0", "");

            lineTypes.insertElementAt (new Integer (1), 0);
            lines.insertElementAt ("<title>" + path + "</title></head><body>", 0);
        }

        // Without a recorded paragraph, a centred paragraph is inserted at index 1, right after
        // the title.
        if (lockedBefore.size () == 0)
        {
            list.insert (1, "центр", centerIcon);
            lineTypes.insertElementAt (new Integer (2), 1);
            lines.insertElementAt ("<p align=\"center\">", 1);
            lockedBefore.put ("1", "");
        }

        // Restores the previous selection, clamped to the last entry when the new list is shorter;
        // a negative lastSelected leaves the default selection.
        if (lastSelected >= 0)
        {
            if (lastSelected < list.size ())
            { list.setSelectedIndex (lastSelected, true); }
            else list.setSelectedIndex (list.size () - 1, true);
        }
    }

	/**
	 * Adds source as a raw-code line right after the selection, prefixed with the h marker so that
	 * setString later classifies it as code 15. With no selection, getSelectedIndex returns -1 and
	 * the line goes to index 0. The list insert runs first; adding after the selected element does
	 * not move the selection, so lines and lineTypes get the same index plus one.
	 */
	public final void insertTemplate (String source)
	{
        String print;

        if (source.length () < 16)
        { print = source; }
        else print = source.substring (0, 16) + "...";

        list.insert (list.getSelectedIndex () + 1, print, htmlCodeIcon);
        lines.insertElementAt ("<!--h-->" + source, list.getSelectedIndex () + 1);
        lineTypes.insertElementAt (new Integer (15),
                list.getSelectedIndex () + 1);
	}

    /**
     * Output is one header line, each stored line followed by a newline, and the closing tags with
     * no trailing newline. setString drops both that unterminated tail and the document-level
     * header, so only the stored lines return on reload.
     */
    public final String getString ()
    {
        String buffer = "";

        if (extension.equals ("xhtml"))
        {
            buffer += "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

            // The nobn marker goes on the header line so that setString sets hasCaption on reload.
            // In xhtml it follows the XML declaration, which has to come first.
            if (hasCaption)
            { buffer += "<!--nobn-->"; }

            buffer += "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 " +
                "Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">" +

                "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>" +

                "<meta http-equiv=\"Content-Type\" content=\"application/vnd.wap.xhtml+xml;" +
                " charset=utf-8\"/>\n";
        }
        else {
            if (hasCaption)
            { buffer += "<!--nobn-->"; }

            buffer += "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">" +

                "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html;" +
                " charset=utf-8\"/>\n";
        }

        // Joining with newlines returns each stored line to setString as one line.
        for (int c = 0; c < lines.size (); ++ c)
        { buffer += lines.elementAt (c) + "\n"; }

        // The statistics line is appended only when modified is set, the statistics id is positive
        // and no line has type 16. It is not added to lines. It starts with the c marker, so a
        // reload hands it to addLine, and its image query carries the URL-encoded caption.
        if (modified && explorer.statistics_id > 0)
        {
            boolean found = false;

            for (int c = 0; c < lineTypes.size (); ++ c)
            {
                if (getTypeAt (c) == 16)
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                buffer += "<!--c--><a href='http://builder" +
                    ".example/'><img src='"
                    + "http://stats.builder.example/" + 
                    explorer.statistics_id + ".wbmp?" +
                    TextUtil.urlEncode (caption) +
                    "' alt='Создай сайт! Create" +
                    " site!'/>" + "</a><br/>\n";
            }
        }
        
        return buffer + "</p></body></html>";
    }

    public final void loadIcons ()
    {
        // Each icon loads in its own try block, so a missing resource leaves only that icon field
        // as it was while the others still load.
        super.loadIcons ();

        try
        { titleIcon = Image.createImage ("/title.png"); }
        catch (Exception e)
        {}

        try
        { hrIcon = Image.createImage ("/hr.png"); }
        catch (Exception e)
        {}

        try
        { htmlCodeIcon = Image.createImage ("/hcode.png"); }
        catch (Exception e)
        {}
    }
}
