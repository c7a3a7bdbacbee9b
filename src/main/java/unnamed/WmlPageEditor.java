/*
 * Edits a WML page as a list of one-line entries. setString splits the page text at each '\n' and
 * classifies each line by the tags it holds. For each recognised kind it appends a labelled,
 * iconed entry to list, the raw line to lines and a numeric kind to lineTypes, so an entry's index
 * picks its raw line and kind. setCaretAt opens an editor form chosen by the selected kind,
 * insertTemplate adds raw lines, and getString joins lines back into a page with its own header
 * and closing tags. lockedAfter holds indices of card lines, and lockedBefore holds indices of the
 * first paragraph line after each card.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import wen.wExplorer;

public final class WmlPageEditor extends AbstractEditorScreen implements CommandListener {

    /**
     * Number of do elements with prev or go found by the last setString, which resets it to zero.
     */
    public int actionCount = 0;

    public WmlPageEditor(wExplorer m) {
        super(m, false);
    }


    /**
     * Kinds set by setString are 1 card, 2 paragraph, 3 formatted text, 4 link, 5 image, 6 linked
     * image, 8 do with prev, 9 do with go, 10 input and 11 select. Kind 0 (raw code), kind 7 (br)
     * and any other kind fall to the default branch. The argument i is passed to each form
     * unchanged.
     */
    public final void setCaretAt(int i) {
        TagEditorForm d;
        switch (getSelectedType()) {
            case 1:
                // The flag is true only when i is 1 and the selected line is blockStart, the first
                // card of the page.
                d = new CardForm(explorer,
                        getSelectedString(),
                        i, (i == 1) && (blockStart == getSelectedIndex()));
                break;

            case 2:
                // The flag follows the same rule for paragraphs: i is 1 and the selected index, as
                // a string, is a key of lockedBefore, meaning the first paragraph after a card.
                d = new ParagraphEditor(explorer,
                        getSelectedString(),
                        i, (i == 1) && (lockedBefore.get(Integer.toString(getSelectedIndex())) != null));
                break;

            case 3:
                d = new AttributeForm(explorer, getSelectedString(), i);
                break;

            case 4:
                d = new LinkEditForm(explorer, getSelectedString(), i);
                break;

            case 5:
                d = new ImageEditor(explorer, getSelectedString(), i);
                break;

            case 6:
                d = new LinkEditor(explorer, getSelectedString(), i);
                break;

            case 8:
                d = new ParagraphEditor2(explorer, getSelectedString(), i);
                break;

            case 9:
                d = new DoElementForm(explorer, getSelectedString(), i);
                break;

            case 10:
                d = new InputItemForm(explorer, getSelectedString(), i);
                break;

            case 11:
                d = new EditListener(explorer, getSelectedString(), i, false);
                break;

            case 16:
                // Kind 16 gets the page caption instead of the selected line.
                d = new SiteBannerForm(explorer, caption, i);
                break;

            default:
                d = new TextCodeEditor(explorer, getSelectedString(), i);
        }
        Display.getDisplay(explorer).setCurrent(d);
    }


    /**
     * Rebuilds all per-page state from the text. The resets come first because the loop reads
     * changed and blockStart while scanning. A line is handled only when its '\n' arrives, so text
     * after the last '\n' is accumulated but never added.
     */
    public final void setString(String html) {
        createList();

        HtmlParser tag_parser = new HtmlParser();
        String code = "";
        HtmlElement element;

        changed = false;
        blockStart = -1;
        modified = false;
        hasCaption = false;
        actionCount = 0;

        lockedBefore = new Hashtable();
        lockedAfter = new Hashtable();
        lines = new Vector();
        lineTypes = new Vector();

        for (int i = 0; i < html.length(); i++) {
            switch (html.charAt(i)) {
                case '\n':
                    // Marker lines are kept verbatim without tag parsing. Both markers are 8
                    // characters long, and the character at index 4 ('c' or 'w') tells them apart.
                    if (code.startsWith("<!--w-->") || code.startsWith("<!--c-->")) {
                        if (code.charAt(4) == 'c') {
                            // extra markup line
                            addLine(code);
                        } else {
                            String text = code.substring(8, code.length());
                            // The label is the text after the marker, cut to 16 characters: a
                            // 20-character "abcdefghijklmnopqrst" shows as "abcdefghijklmnop...".
                            // The stored line keeps its marker, so the next setString again treats
                            // it as raw code.
                            if (text.length() < 16) {
                                list.append(text, wmlCodeIcon);
                            } else {
                                list.append(
                                        text.substring(0, 16) +
                                        "...", wmlCodeIcon);
                            }
                            lineTypes.addElement(new Integer(0));
                        }
                        // Both marker kinds go into lines, but getString skips the "c" ones when
                        // writing the page.
                        lines.addElement(code);
                        code = "";
                        break;
                    }

                    // One parser is reused for every line, so it is reset before each parse.
                    tag_parser.reset();
                    tag_parser.parse(code);

                    // The branches below are tried in order and the first match decides the kind,
                    // so an image wins over a link and a do with prev wins over one with go.
                    boolean add_line = false;

                    // A single img is kind 6 when wrapped in exactly one a pair with no text, and
                    // kind 5 when the a counts differ. With an a pair but text present, no entry
                    // is added here and the line falls through to the raw-code case below.
                    if (tag_parser.countTags("img", false) == 1) {
                        element = tag_parser.findElement("img", false);
                        if (element != null) {
                            String alt = (String) element.attributes.get("alt");
                            if (alt == null) {
                                alt = ".";
                            }
                            if (tag_parser.countTags("a", false) == 1 && tag_parser.countTags("a", true) == 1) {
                                // <a href="..."><img src="..." alt="..."/></a>
                                if (tag_parser.countTextNodes() == 0) {
                                    list.append(shortenLabel(tag_parser, TextUtil.unescapeHtml(alt)), limgIcon);
                                    add_line = true;
                                    lineTypes.addElement(new Integer(6));
                                }
                            } else {
                                list.append(shortenLabel(tag_parser, TextUtil.unescapeHtml(alt)), imgIcon);
                                add_line = true;
                                lineTypes.addElement(new Integer(5));
                            }
                        }
                    } else if (tag_parser.countTags("a", false) == 1 && tag_parser.countTags("a", true) == 1 && tag_parser.countTextNodes() == 1) {
                        // <a href="...">...</a>
                        String label = tag_parser.textAt(0);
                        // Kind 4 needs one a pair around exactly one text node; that text,
                        // unescaped and shortened, becomes the label.
                        if (label != null) {
                            list.append(shortenLabel(tag_parser, TextUtil.unescapeHtml(label)), linkIcon);
                            add_line = true;
                            lineTypes.addElement(new Integer(4));
                        }
                    } else if (tag_parser.countTags("p", false) == 1) {
                        // <p align="..." mode="...">
                        element = tag_parser.findElement("p", false);
                        if (element != null) {
                            String info = "";
                            // mode adds a suffix and align picks the label and icon. Any align
                            // other than center or right shows as left, and a missing align shows
                            // as "как есть". For example, align="right" with mode="wrap" gives
                            // "вправо; разрывные".
                            String mode = (String) element.attributes.get("mode");
                            if (mode != null) {
                                if (mode.equals("nowrap")) {
                                    info = "; неразрывные";
                                } else if (mode.equals("wrap")) {
                                    info = "; разрывные";
                                }
                            }
                            String align = (String) element.attributes.get("align");
                            if (align != null) {
                                if (align.equals("center")) {
                                    list.append("центр" + info, centerIcon);
                                } else if (align.equals("right")) {
                                    list.append("вправо" + info, rightIcon);
                                } else {
                                    list.append("влево" + info, leftIcon);
                                }
                            } else {
                                list.append("как есть" + info, asisIcon);
                            }
                            add_line = true;

                            // changed is false at the start and again after each card, so only the
                            // first paragraph after a card, or before any card, is recorded in
                            // lockedBefore under its index as a string. For example, a card at 0
                            // with paragraphs at 1 and 3 gives only the key "1".
                            if (!changed) {
                                lockedBefore.put(Integer.toString(lines.size()), "");
                            }
                            changed = true;
                            lineTypes.addElement(new Integer(2));
                        }
                    } else if (tag_parser.countTags("card", false) == 1) {
                        // <card id="..." title="...">
                        element = tag_parser.findElement("card", false);
                        if (element != null) {
                            String markup = "";
                            String id = (String) element.attributes.get("id");
                            // The label joins the id in parentheses with the title: id "c1" and
                            // title "Home" give "(c1)Home".
                            if (id != null) {
                                markup += "(" + id + ")";
                            }
                            String title = (String) element.attributes.get("title");
                            if (title != null) {
                                markup += title;
                            }
                            list.append(TextUtil.unescapeHtml(markup), cardIcon);
                            add_line = true;

                            // blockStart keeps the index of the first card only, while every card
                            // index goes into lockedAfter. Clearing changed lets the next
                            // paragraph be recorded.
                            if (blockStart == -1) {
                                blockStart = lines.size();
                            }

                            lockedAfter.put(Integer.toString(lines.size()), "");
                            changed = false;
                            lineTypes.addElement(new Integer(1));
                        }
                    } else if (tag_parser.getNodeCount() == 1 && tag_parser.countTagName("br") == 1) {
                        list.append(" ", brIcon);
                        add_line = true;
                        lineTypes.addElement(new Integer(7));
                    } else if (tag_parser.countTags("do", false) == 1 && tag_parser.countTags("prev", false) == 1) {
                        // A do with prev is kind 8 and one with go is kind 9. Both are labelled by
                        // their label attribute or a blank, and both increase actionCount.
                        element = tag_parser.findElement("do", false);
                        if (element != null) {
                            String label = (String)element.attributes.get("label");
                            list.append((label != null)?label:" ", backKeyIcon);
                            add_line = true;
                            lineTypes.addElement(new Integer(8));
                            ++actionCount;
                        }
                    } else if (tag_parser.countTags("do", false) == 1 && tag_parser.countTags("go", false) == 1) {
                        element = tag_parser.findElement("do", false);
                        if (element != null) {
                            String label = (String)element.attributes.get("label");
                            list.append((label != null)?label:" ", softKeyIcon);
                            add_line = true;
                            lineTypes.addElement(new Integer(9));
                            ++actionCount;
                        }
                    } else if (tag_parser.countTags("input", false) == 1) {
                        element = tag_parser.findElement("input", false);
                        if (element != null) {
                            // input and select entries are labelled by their name attribute or a
                            // blank. select also needs countTags to be 1 for both flag values.
                            String label = (String)element.attributes.get("name");
                            list.append((label != null)?label:" ", inputIcon);
                            add_line = true;
                            lineTypes.addElement(new Integer(10));
                        }
                    } else if (tag_parser.countTags("select", false) == 1 && tag_parser.countTags("select", true) == 1) {
                        element = tag_parser.findElement("select", false);
                        if (element != null) {
                            String label = (String)element.attributes.get("name");
                            list.append((label != null)?label:" ", selectIcon);
                            add_line = true;
                            lineTypes.addElement(new Integer(11));
                        }
                    } else if (tag_parser.countTextNodes() == 1) {
                        // do not display text containing unusual tags
                        String text = tag_parser.textAt(0);
                        if (text != null) {
                            // Each formatting tag must appear 0 or 2 times, and all tags must be
                            // these plus br. For example, "<b>Hi</b><br/>" gives b=2 and a total
                            // of 3 = 2+1, so it is kind 3. "<b>Hi" has b=1 and falls through to
                            // raw code.
                            int b = tag_parser.countTagName("b");
                            int italic = tag_parser.countTagName("i");
                            int u = tag_parser.countTagName("u");
                            int small = tag_parser.countTagName("small");
                            int big = tag_parser.countTagName("big");

                            // only paired b, i, u, small, big tags and br tags are allowed
                            if ((b == 0 || b == 2)
                                    && (italic == 0 || italic == 2)
                                    && (u == 0 || u == 2)
                                    && (small == 0 || small == 2)
                                    && (big == 0 || big == 2)
                                    && (tag_parser.countAllTags() == b + italic + u + small + big + tag_parser.countTagName("br"))) {
                                list.append(shortenLabel(tag_parser, TextUtil.unescapeHtml(text)), textIcon);
                                add_line = true;
                                lineTypes.addElement(new Integer(3));
                            }
                        }
                    }

                    // A line holding the nobn marker only sets hasCaption and is dropped, since
                    // getString writes that marker into the header. Lines with tags other than the
                    // ?xml, doctype and wml ones become raw-code kind 0, labelled with their first
                    // 16 characters. The rest are dropped, such as blank lines and header or
                    // closing lines, which getString writes itself.
                    if (add_line) {
                        lines.addElement(code);
                    } else if (code.indexOf("<!--nobn-->") != -1) {
                            hasCaption = true;
                    } else if (   tag_parser.countAllTags() > 0
                               && tag_parser.countTagName("?xml") == 0
                               && tag_parser.countTagName("!doctype") == 0
                               && tag_parser.countTagName("wml") == 0) {

                            String label;
                            if (code.length() < 16) {
                                label = code;
                            } else {
                                label = code.substring(0, 16) + "...";
                            }
                            list.append(label, wmlCodeIcon);
                            lines.addElement(code);
                            lineTypes.addElement(new Integer(0));
                    }
                    code = "";
                    break;

                default:
                    code += html.charAt(i);
            }
        }

        // With no card found, a card line with id c1 titled by path is put first, and every line
        // shifts down by one. blockStart becomes 0, and lockedBefore is rebuilt with each key plus
        // one, so {"0"} becomes {"1"}.
        if (lockedAfter.size() == 0) {
            list.insert(0, path, cardIcon);
            blockStart = 0;
            lockedAfter.put("0", "");
            lineTypes.insertElementAt(new Integer(1), 0);
            lines.insertElementAt("<card id=\"c1\" title=\"" + path + "\">", 0);

            if (lockedBefore.size() > 0) {
                Hashtable shifted = new Hashtable();
                Enumeration e = lockedBefore.keys();
                while (e.hasMoreElements()) {
                    int index = Integer.parseInt((String) e.nextElement()) + 1;
                    shifted.put(Integer.toString(index), "");
                }
                lockedBefore = shifted;
            }
        }

        // With no recorded paragraph start, a centered p line is inserted at index 1 and recorded
        // as the locked paragraph.
        if (lockedBefore.size() == 0) {
            list.insert(1, "центр", centerIcon);
            lineTypes.insertElementAt(new Integer(2), 1);
            lines.insertElementAt("<p align=\"center\">", 1);
            lockedBefore.put("1", "");
        }

        // Restores the previous selection, clamped to the last entry when the list is now shorter.
        // A negative lastSelected leaves the selection alone.
        if ((lastSelected >= 0)) {
            if (lastSelected < list.size()) {
                list.setSelectedIndex(lastSelected, true);
            } else {
                list.setSelectedIndex(list.size() - 1, true);
            }
        }
    }


    /**
     * Inserts one raw line after the selected entry at the same index in list, lines and
     * lineTypes. With no selection getSelectedIndex is -1, so the line goes first. The "<!--w-->"
     * marker makes the next setString keep it as raw code rather than reparse its tags.
     */
    public final void insertTemplate(String hint) {
        String label;
        if (hint.length() < 16) {
            label = hint;
        } else {
            label = hint.substring(0, 16) + "...";
        }
        list.insert(list.getSelectedIndex() + 1, label, wmlCodeIcon);
        lines.insertElementAt("<!--w-->" + hint, list.getSelectedIndex() + 1);
        lineTypes.insertElementAt(new Integer(0), list.getSelectedIndex() + 1);
    }


    /**
     * Writes a fixed XML and WML 1.1 header, then each stored line followed by '\n', then
     * "</p></card></wml>", which closes the paragraph and card left open by the last lines. Lines
     * marked "<!--c-->" are skipped, so a banner written earlier is not doubled.
     */
    public final String getString() {
        String html = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
        if (hasCaption) {
            html += "<!--nobn-->";
        }

        html += "<!DOCTYPE wml PUBLIC '-//WAPFORUM//DTD WML 1.1//EN'" +
                " 'http://www.wapforum.org/DTD/wml_1.1.xml'><wml>\n";

        boolean banner_added = false;
        for (int i = 0; i < lines.size(); i++) {
            String s = (String) lines.elementAt(i);

            if (s.startsWith("<!--c-->")) {
                continue; // skip self markup lines
            }

            // When the page is modified and statistics_id is positive, one banner line goes before
            // the first line that closes a paragraph and card and opens another card, so it lands
            // at the end of the first card. banner_added limits it to one copy.
            if (!banner_added
                    && s.startsWith("</p></card><card ")
                    && modified
                    && explorer.statistics_id > 0) {

                banner_added = true;
                // The banner carries the "<!--c-->" marker, so a later setString keeps it only as
                // a skipped line. The caption is URL-encoded for the image query string.
                html += "<!--c-->"
                        + "<a href='http://sitebuilder.example/'>"
                        + "<img src='http://c.sitebuilder.example/"
                        + explorer.statistics_id
                        + ".wbmp?"
                        + TextUtil.urlEncode(caption)
                        + "' alt='Создай сайт! Create site!'/></a><br/>\n";
            }

            html += s + "\n";
        }

        // Under the same conditions, this check gives a page without a later card its single
        // banner, inside the last paragraph.
        if (modified && (explorer.statistics_id > 0) && !banner_added) {
            // no second card found: append the banner at the end
            html += "<!--c-->"
                    + "<a href='http://sitebuilder.example/'>"
                    + "<img src='http://c.sitebuilder.example/"
                    + explorer.statistics_id
                    + ".wbmp?"
                    + TextUtil.urlEncode(caption)
                    + "' alt='Создай сайт! Create site!'/></a><br/>\n";
        }

        html += "</p></card></wml>";
        return html;
    }


    /**
     * Each image loads in its own try, so a missing resource leaves only that icon as it was and
     * the rest still load. These four load after the base class's icons.
     */
    public final void loadIcons() {
        super.loadIcons();

        try {
            cardIcon = Image.createImage("/card.png");
        } catch (Exception e) {
        }
        try {
            softKeyIcon = Image.createImage("/softkey.png");
        } catch (Exception e) {
        }
        try {
            backKeyIcon = Image.createImage("/backkey.png");
        } catch (Exception e) {
        }
        try {
            wmlCodeIcon = Image.createImage("/wcode.png");
        } catch (Exception e) {
        }
    }
}
