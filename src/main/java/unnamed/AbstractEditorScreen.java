/*
 * Shows a document as an implicit List of lines and turns list selections into edit dialogs. The
 * line strings live in lines, and each line has an Integer type code in lineTypes. Subclasses
 * supply getString and setString. Each editing method here changes lines, then passes getString()
 * back into setString so the subclass rebuilds the text and the list. Choosing an item opens an
 * InsertDialog. Its label comes from the item's icon, and its flag mask comes from the line type
 * and the lockedBefore and lockedAfter tables. Save, discard and template commands go to the
 * shared wExplorer.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import wen.wExplorer;

public abstract class AbstractEditorScreen implements FormView, CommandListener {

    public wExplorer explorer;

    public BrowserState owner;

    /**
     * Task handed to explorer.add_cmd when the save command fires; while it is null, saving only
     * drops the cached template list.
     */
    public BaseCommand pendingTask = null;

    public String path = "";

    public String extension = "";

    public String title = "";

    /**
     * Installed as the list's select command in createList, so picking any item reaches
     * commandAction as this command.
     */
    public Command blockCommand = new Command("Блок", Command.OK, 1);

    public Command saveCommand = new Command("Сохранить", Command.CANCEL, 1);

    public boolean isHtml;

    public List list;

    public javax.microedition.lcdui.Image leftIcon,
            rightIcon,
            centerIcon,
            asisIcon,
            brIcon,
            linkIcon,
            textIcon,
            imgIcon,
            limgIcon,
            cardIcon,
            softKeyIcon,
            backKeyIcon,
            wmlCodeIcon,
            inputIcon,
            selectIcon,
            optionIcon,
            titleIcon,
            hrIcon,
            htmlCodeIcon,
            statIcon;

    /**
     * -1 means no row is marked; moveUp won't swap into the row equal to blockStart, and
     * commandAction gives that row a reduced flag mask.
     */
    public int blockStart = -1,
            lastSelected = -1;

    /**
     * Keyed by the decimal string of a row index, as "" + index; the code here only checks whether
     * a key is present, never its value.
     */
    public Hashtable lockedBefore = new Hashtable(),
            lockedAfter = new Hashtable();

    /**
     * modified is set by addLine and markModified and cleared when the type-16 statistics line is
     * deleted or removed.
     */
    public boolean changed = false,
            modified = false;

    public String caption = "";

    public boolean hasCaption = false;

    // line type 16 marks the statistics counter line
    public java.util.Vector lines = new java.util.Vector(),
            lineTypes = new java.util.Vector();

    public AbstractEditorScreen(wExplorer expl, boolean isHtml) {

        this.explorer = expl;
        this.isHtml = isHtml;
        // explorer must already be assigned because createList adds explorer's template and
        // discard commands; title is still "" at this point, so the list starts untitled.
        createList();
        loadIcons();
    }

    public final void createList() {

        // IMPLICIT makes a selection fire the select command directly.
        list = new List(title, List.IMPLICIT);
        list.setSelectCommand(blockCommand);
        list.addCommand(explorer.templates);
        list.addCommand(explorer.not_save);
        list.addCommand(saveCommand);
        list.setCommandListener(this);
    }

    /**
     * Keeps the title field in step with the list's title.
     */
    public final void setTitle(String title) {

        list.setTitle(title);
        this.title = title;
    }

    /**
     * Takes the text after the last dot as the extension: "site/index.wml" gives "wml". A path
     * without a dot leaves the previous extension in place.
     */
    public final void setLabel(String path) {

        this.path = path;
        int dot = this.path.lastIndexOf('.');
        if (dot != -1) {
            extension = this.path.substring(dot + 1, this.path.length());
        }
    }

    /**
     * Cuts strings of 12 or more characters to their first 11 plus "...", so a 15-character string
     * becomes 14. Appends a pilcrow when the parser's last node is a br element.
     */
    public final String shortenLabel(HtmlParser htmlParser, String s) {

        String res = s.length() < 12 ? s
                : s.substring(0, 11) + "...";

        Object obj = htmlParser.getNode(htmlParser.getNodeCount() - 1);
        if (obj instanceof HtmlElement) {
            HtmlElement elt = (HtmlElement) obj;
            if (elt.tagName.equals("br")) {
                res += '\u00b6';
            }
        }
        return res;
    }

    /**
     * Removing a type-1 line is balanced by prefixing "</p>" to the first type-2 line after it, if
     * there is one. Deleting the type-16 statistics line clears modified. The row is then removed
     * and the text rebuilt.
     */
    public final void deleteSelected() {

        int index = list.getSelectedIndex();
        if (getSelectedType() == 1) {

            for (int i = index + 1; i < lineTypes.size(); i++) {
                if (getTypeAt(i) == 2) {

                    String s = "</p>" + (String) lines.elementAt(i);
                    lines.setElementAt(s, i);
                    break;
                }
            }
        } else if (getSelectedType() == 16) {
            modified = false;
        }

        lines.removeElementAt(index);
        String s = getString();
        setString(s);
    }

    /**
     * Swaps the selected row with the one above. It refuses when the target row is 0 or less,
     * equals blockStart or has a lockedBefore key. Selecting row 3 swaps rows 2 and 3; selecting
     * row 1 does nothing.
     */
    public final void moveUp() {

        int index;
        if ((index = list.getSelectedIndex() - 1) > 0
                && index != blockStart
                && lockedBefore.get("" + index) == null) {

            String s = (String) lines.elementAt(list.getSelectedIndex());
            lines.setElementAt(lines.elementAt(index), list.getSelectedIndex());
            lines.setElementAt(s, index);

            s = getString();
            setString(s);
        }
    }

    /**
     * Swaps with the row below unless the selection is the last row or the row below has a
     * lockedAfter key.
     */
    public final void moveDown() {

        int index;
        if ((index = list.getSelectedIndex() + 1) < lines.size()
                && lockedAfter.get("" + (index)) == null) {

            String s = (String) lines.elementAt(list.getSelectedIndex());
            lines.setElementAt(lines.elementAt(index), list.getSelectedIndex());
            lines.setElementAt(s, index);

            s = getString();
            setString(s);
        }
    }

    /**
     * Inserts a copy at the selected index, so the original moves down one row and the copy takes
     * its old place.
     */
    public final void duplicateSelected() {
        lines.insertElementAt(
                lines.elementAt(list.getSelectedIndex()),
                list.getSelectedIndex());

        String s = getString();
        setString(s);
    }

    public final String getSelectedString() {
        return (String) lines.elementAt(list.getSelectedIndex());
    }

    /**
     * Returns -1 for index 0 and for any index past the end, so callers can probe neighbours
     * without a bounds check; row 0 never reports its own type through here.
     */
    public final int getTypeAt(int i) {
        return (i > 0) && (i < lineTypes.size())
                ? ((Integer) lineTypes.elementAt(i)).intValue()
                : -1;
    }

    /**
     * No bounds guard: needs a current selection that has an entry in lineTypes.
     */
    public final int getSelectedType() {
        return ((Integer) lineTypes.elementAt(list.getSelectedIndex())).intValue();
    }

    public final void replaceSelected(String s) {

        lines.setElementAt(s, getSelectedIndex());

        s = getString();
        setString(s);
    }

    public abstract void setCaretAt(int pos);

    /**
     * Accepts 0 through lines.size(), where size appends; any other index is ignored and nothing
     * is rebuilt.
     */
    public final void insertLineAt(String s, int index) {

        if (index >= 0 && index <= lines.size()) {

            lines.insertElementAt(s, index);
            s = getString();
            setString(s);
        }
    }

    /**
     * Counts only the lockedAfter keys.
     */
    public final int getLockedCount() {
        return lockedAfter.size();
    }

    public final int getSelectedIndex() {

        return list.getSelectedIndex();
    }

    public final void setOwner(BrowserState owner) {

        this.owner = owner;
    }

    public final void setSaveTask(BaseCommand cmd) {

        pendingTask = cmd;
    }

    public final void show() {
        Display.getDisplay(explorer).setCurrent(list);
    }

    /**
     * Each image loads in its own try, so one missing resource leaves only that field null.
     * cardIcon, softKeyIcon, backKeyIcon, wmlCodeIcon, optionIcon, titleIcon, hrIcon and
     * htmlCodeIcon are not assigned here.
     */
    public void loadIcons() {

        try {
            leftIcon = Image.createImage("/aleft.png");
        } catch (Exception ignore) {
        }
        try {
            rightIcon = Image.createImage("/aright.png");
        } catch (Exception ignore) {
        }
        try {
            centerIcon = Image.createImage("/acenter.png");
        } catch (Exception ignore) {
        }
        try {
            asisIcon = Image.createImage("/aasis.png");
        } catch (Exception ignore) {
        }
        try {
            brIcon = Image.createImage("/br.png");
        } catch (Exception ignore) {
        }
        try {
            linkIcon = Image.createImage("/link.png");
        } catch (Exception ignore) {
        }
        try {
            textIcon = Image.createImage("/text.png");
        } catch (Exception ignore) {
        }
        try {
            imgIcon = Image.createImage("/img.png");
        } catch (Exception ignore) {
        }
        try {
            limgIcon = Image.createImage("/limg.png");
        } catch (Exception ignore) {
        }
        try {
            inputIcon = Image.createImage("/input.png");
        } catch (Exception ignore) {
        }
        try {
            selectIcon = Image.createImage("/select.png");
        } catch (Exception ignore) {
        }
        try {
            statIcon = Image.createImage("/stat.png");
        } catch (Exception ignore) {
        }
    }

    public final void commandAction(Command command, Displayable displayable) {

        // With an owner, discard enqueues a SaveAction for that owner; without one, the command
        // does nothing.
        if (command == explorer.not_save) {
            if (owner != null) {
                explorer.add_cmd(new SaveAction(explorer, owner));
                return;
            }
        } else if (command == saveCommand) {
            if (pendingTask != null) {
                explorer.add_cmd(pendingTask);
            }

            // Dropping the template list makes the next templates command build a fresh
            // TemplateList.
            explorer.templates_list = null;

        } else if (command == explorer.templates) {
            // Created lazily and kept on explorer, so this screen and TextEditBox share one
            // instance.
            if (explorer.templates_list == null) {
                explorer.templates_list = new TemplateList(explorer);
            }
            explorer.templates_list.show();

        } else if (command == blockCommand) {

            int index = list.getSelectedIndex();
            Image icon = list.getImage(index);
            String suffix;
            // Icons are compared by reference. An item with no image matches the first null field
            // in this chain. An icon that matches none falls to the WML code label.
            if (icon == leftIcon) {
                suffix = MenuBase.paragraphLabel + " влево";
            } else if (icon == rightIcon) {
                suffix = MenuBase.paragraphLabel + " вправо";
            } else if (icon == centerIcon) {
                suffix = MenuBase.paragraphLabel + " центр";
            } else if (icon == asisIcon) {
                suffix = MenuBase.paragraphLabel + " как есть";
            } else if (icon == brIcon) {
                suffix = MenuBase.lineBreakLabel;
            } else if (icon == linkIcon) {
                suffix = MenuBase.linkEditLabel;
            } else if (icon == textIcon) {
                suffix = MenuBase.attributeLabel;
            } else if (icon == imgIcon) {
                suffix = MenuBase.imageLabel;
            } else if (icon == limgIcon) {
                suffix = MenuBase.linkLabel;
            } else if (icon == statIcon) {
                suffix = MenuBase.statLabel;
            } else if (icon == cardIcon) {
                suffix = MenuBase2.mapLabel;
            } else if (icon == backKeyIcon) {
                suffix = MenuBase2.quickBackLabel;
            } else if (icon == softKeyIcon) {
                suffix = MenuBase2.quickButtonLabel;
            } else if (icon == inputIcon) {
                suffix = MenuBase.inputLabel;
            } else if (icon == selectIcon) {
                suffix = MenuBase.listenerLabel;
            } else if (icon == optionIcon) {
                suffix = MenuBase2.sendDataLabel;
            } else if (icon == titleIcon) {
                suffix = MenuBase.titleLabel;
            } else if (icon == htmlCodeIcon) {
                suffix = MenuBase.htmlCodeLabel;
            } else {
                suffix = MenuBase2.wmlCodeLabel;
            }

            // Bit 1 is set unless the type is 7, and bit 4 unless it is 13 or 16; the other bits
            // depend on locks. An unlocked type-3 middle row gets 1|2|4|8|16|32|64|128 = 255 if it
            // is not blockStart, the row below is not type 16 and no neighbour is locked. The same
            // row as type 16 gets only 1|2|8 = 11.
            int attrFlags = 0;
            if (getSelectedType() != 7) {
                attrFlags |= 1;
            }
            if ((getSelectedType() != 13)
                    && (getSelectedType() != 16)) {
                attrFlags |= 4;
            }

            // A row at blockStart or with a lockedBefore key gets no bit 2 and nothing more,
            // except bit 8 for type 13.
            if (index != blockStart
                    && (lockedBefore.get("" + index)) == null) {
                attrFlags |= 2;
                // Bit 8 needs the row above to be free of both locks. Bit 16 also needs this row
                // free of lockedAfter, an index above 0 and a type other than 16.
                if ((lockedBefore.get("" + (index - 1))) == null
                        && (lockedAfter.get("" + (index - 1))) == null) {
                    if (lockedAfter.get("" + index) == null
                            && index > 0
                            && getSelectedType() != 16) {
                        attrFlags |= 16;
                    }
                    attrFlags |= 8;
                }
                if (getSelectedType() != 16) {
                    attrFlags |= 64;
                    attrFlags |= 128;
                }
                // Bit 32 needs a following row that is neither type 16 nor locked either way, and
                // no lockedAfter key on this row.
                if ((index != lines.size() - 1)
                        && (getSelectedType() != 16)
                        && getTypeAt(index + 1) != 16
                        && (lockedAfter.get("" + (index + 1))) == null
                        && (lockedBefore.get("" + (index + 1))) == null
                        && (lockedAfter.get("" + (index))) == null) {
                    attrFlags |= 32;
                }
            } else {
                if (getSelectedType() == 13) {
                    attrFlags |= 8;
                }
            }

            // Remembers which row the dialog was opened for.
            lastSelected = index;

            Display.getDisplay(explorer).
                    setCurrent(new InsertDialog(explorer,
                    suffix, attrFlags, isHtml));
        }
    }

    public final String getFormat() {
        return extension;
    }

    /**
     * Removes the first type-16 row, rebuilds the text and clears modified; row 0 is never matched
     * because getTypeAt(0) returns -1.
     */
    public final void removeErrorLine() {

        for (int i = 0; i < lineTypes.size(); i++) {
            if (getTypeAt(i) == 16) {
                lines.removeElementAt(i);
                String s = getString();
                setString(s);
                modified = false;
                return;
            }
        }
    }

    public final void markModified() {
        modified = true;
    }

    public abstract String getString();

    public abstract void setString(String s);

    public abstract void insertTemplate(String s);

    /**
     * Appends a statistics entry: type 16 goes onto lineTypes and a statIcon item onto the list,
     * while s itself is not stored in lines. If ".wbmp?" appears past position 0, the number
     * between the preceding '/' and that marker becomes explorer.statistics_id. The text after the
     * marker up to the next single quote, URL-decoded, becomes the caption. "<img
     * src='/s/42.wbmp?Hi'>" sets the id to 42 and the caption to "Hi".
     */
    public final void addLine(String s) {
        modified = true;
        lineTypes.addElement(new Integer(16));
        int start;
        if ((start = s.indexOf(".wbmp?")) > 0) {
            caption = "";
            int ss;
            if ((ss = s.lastIndexOf('/', start)) > 0) {
                // A non-numeric id throws NumberFormatException, caught below, which leaves the
                // caption empty and the id unchanged.
                try {
                    explorer.statistics_id =
                            Integer.parseInt(s.substring(ss + 1, start));
                    int se;
                    if ((se = s.
                            indexOf('\'', start + 6)) > 0) {
                        caption = TextUtil.urlDecode(s.substring(start + 6, se));
                    }
                } catch (Exception e) {
                }
            }
        }
        // Without ".wbmp?" the caption from the previous call is reused.
        list.append(caption + " ", statIcon);
    }
}
