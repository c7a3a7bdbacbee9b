/*
 * Abstract form for editing one line of markup in the editor. Subclasses build their fields with
 * the create methods, each of which appends its item to the form and preselects it from the parsed
 * markup or from a marquee element. They then implement buildHtml, typically by wrapping text with
 * buildMarkupFull opening and closing calls plus breakMarkup. The action command sends buildHtml's
 * result to the editor according to mode, and any command ends by showing the editor again.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public abstract class TagEditorForm
extends Form
implements CommandListener {

    /**
     * The confirm command. Its label depends on mode: insert for 2 and 3, replace for 4 and change
     * for anything else.
     */
    public Command actionCommand;
    public wExplorer explorer;
    /**
     * 2 inserts after the selected line, 3 inserts before it, 4 replaces it and any other value
     * edits it. The same values select the form title in titleForMode.
     */
    public int mode;

    private static final String MSG_EDIT_TITLE = "Редактировать";
    private static final String MSG_INSERT_AFTER_TITLE = "Вставить после";
    private static final String MSG_INSERT_BEFORE_TITLE = "Вставить до";
    private static final String MSG_REPLACE_TITLE = "Заменить";

    private static final String MSG_FONT = "Шрифт:";
    private static final String MSG_SIZE = "Размер:";
    private static final String MSG_COLOR = "Цвет:";
    private static final String MSG_NORMAL = "нормальный";
    private static final String MSG_SMALL = "маленький";
    private static final String MSG_BIG = "большой";
    private static final String MSG_BOLD = "жирный";
    private static final String MSG_ITALIC = "наклонный";
    private static final String MSG_UNDERLINE = "подчекнутый";
    private static final String MSG_STRIKETHROUGH = "зачеркнутый";
    private static final String MSG_SCROLLING = "бегущий";
    private static final String MSG_BLINKING = "мигающий";
    private static final String MSG_SCROLL_TYPE = "Тип прокрутки:";
    private static final String MSG_SCROLL_BEHAVIOR_SCROLL =
        "однонаправленная";
    private static final String MSG_SCROLL_BEHAVIOR_ALTERNATE =
        "двунаправленная";
    private static final String MSG_SCROLL_DIRECTION =
        "Направление прокрутки:";
    private static final String MSG_SCROLL_LEFT = "влево";
    private static final String MSG_SCROLL_RIGHT = "вправо";
    private static final String MSG_SCROLL_UP = "вверх";
    private static final String MSG_SCROLL_DOWN = "вниз";
    private static final String MSG_BREAK = "Перенос:";

    public TagEditorForm(wExplorer explorer, int mode) {
        // The title is picked from mode before the fields are assigned, because the superclass
        // constructor call must come first.
        super(titleForMode(mode));

        switch (mode) {
            case 2:
            case 3:
                actionCommand = new Command("Вставить", Command.OK, 1);
                break;
            case 4:
                actionCommand = new Command("Заменить", Command.OK, 1);
                break;
            default:
                actionCommand = new Command("Изменить", Command.OK, 1);
        }

        this.explorer = explorer;
        this.mode = mode;

        addCommand(actionCommand);
        // The shared explorer.cancel command reaches commandAction as a non-action command, so it
        // returns to the editor without changing anything.
        addCommand(explorer.cancel);
        setCommandListener(this);
    }

    /**
     * Builds the multiple-choice style group. Indices 0 to 2 are bold, italic and underline,
     * preset when a b, i or u element is found. With hasExtra, index 3 is strikethrough, and
     * outside the xhtml format indices 4 and 5 are scrolling and blinking. buildMarkupFull relies
     * on these index positions.
     */
    public final ChoiceGroup createStyleGroup(
            HtmlParser params,
            boolean hasExtra) {
        ChoiceGroup styleGroup = new ChoiceGroup(
            MSG_FONT,
            ChoiceGroup.MULTIPLE,
            new String[] {
                MSG_BOLD,
                MSG_ITALIC,
                MSG_UNDERLINE
            },
            new Image[] {
                null,
                null,
                null
            });

        styleGroup.setSelectedFlags(new boolean[] {
            params.findElement("b", false) != null,
            params.findElement("i", false) != null,
            params.findElement("u", false) != null
        });

        // The scrolling and blinking items are added only when the format is not xhtml, so in
        // xhtml the group has 4 items and indices 4 and 5 never exist.
        if (hasExtra) {
            styleGroup.append(MSG_STRIKETHROUGH, null);

            if (!explorer.editor.getFormat().equals("xhtml")) {
                styleGroup.append(MSG_SCROLLING, null);
                styleGroup.append(MSG_BLINKING, null);
            }

            if (params.findElement("s", false) != null) {
                styleGroup.setSelectedIndex(3, true);
            }
            // This repeats the xhtml check so that indices 4 and 5 are only set when those items
            // were appended above.
            if (!explorer.editor.getFormat().equals("xhtml")) {
                if (params.findElement("marquee", false) != null) {
                    styleGroup.setSelectedIndex(4, true);
                }

                if (params.findElement("blink", false) != null) {
                    styleGroup.setSelectedIndex(5, true);
                }
            }
        }

        append(styleGroup);

        return styleGroup;
    }

    /**
     * Builds the exclusive size group with normal, small and big at indices 0, 1 and 2. Normal is
     * preset when neither a small nor a big element is found.
     */
    public final ChoiceGroup createSizeGroup(HtmlParser params) {
        ChoiceGroup sizeGroup = new ChoiceGroup(
            MSG_SIZE,
            ChoiceGroup.EXCLUSIVE,
            new String[] {
                MSG_NORMAL,
                MSG_SMALL,
                MSG_BIG
            },
            new Image[] {
                null,
                null,
                null
            });

        sizeGroup.setSelectedFlags(new boolean[] {
            params.findElement("small", false) == null &&
                params.findElement("big", false) == null,
            params.findElement("small", false) != null,
            params.findElement("big", false) != null
        });

        append(sizeGroup);

        return sizeGroup;
    }

    /**
     * Reads the color attribute of the font element the parser finds and unescapes it. A missing
     * font element or a missing attribute leaves the text empty, and the field holds at least 20
     * characters.
     */
    public final TextField createColorField(HtmlParser params) {
        HtmlElement fontTag;
        String color = "";

        if ((fontTag = params.findElement(
            "font", false)) != null) {

            if ((color = (String)fontTag.attributes.get("color")) != null) {
                color = TextUtil.unescapeHtml(color);
            } else {
                color = "";
            }
        }

        TextField textField = new TextField(
            MSG_COLOR, color, Math.max(20, color.length()), TextField.ANY);
        textField.setLayout(Item.LAYOUT_LEFT);

        append(textField);

        return textField;
    }

    /**
     * Only the behavior value "alternate" selects the two-way item at index 1. A missing or any
     * other value selects one-way scrolling at index 0.
     */
    public final ChoiceGroup createScrollTypeGroup(HtmlElement marqueeTag) {
        String behavior;
        boolean oneway = true;

        if ((behavior = (String)marqueeTag.attributes.get(
            "behavior")) != null) {

            if (behavior.equals("alternate")) {
                oneway = false;
            }
        }

        ChoiceGroup scrollTypeGroup = new ChoiceGroup(
                MSG_SCROLL_TYPE,
                ChoiceGroup.EXCLUSIVE,
                new String[] {
                    MSG_SCROLL_BEHAVIOR_SCROLL,
                    MSG_SCROLL_BEHAVIOR_ALTERNATE
                },
                new Image[] {
                    null,
                    null
                });

        scrollTypeGroup.setSelectedFlags(new boolean[] {
            oneway, !oneway
        });

        append(scrollTypeGroup);

        return scrollTypeGroup;
    }

    /**
     * The direction values right, up and down map to indices 1, 2 and 3. A missing or unrecognised
     * value falls back to left at index 0, and buildMarkupFull maps the index back to the same
     * words.
     */
    public final ChoiceGroup createScrollDirectionGroup(HtmlElement marqueeTag) {
        ChoiceGroup scrollDirectionGroup = new ChoiceGroup(
                MSG_SCROLL_DIRECTION,
                ChoiceGroup.EXCLUSIVE,
                new String[] {
                    MSG_SCROLL_LEFT,
                    MSG_SCROLL_RIGHT,
                    MSG_SCROLL_UP,
                    MSG_SCROLL_DOWN
                },
                new Image[] {
                    null,
                    null,
                    null,
                    null
                });

        String direction;

        if ((direction = (String)marqueeTag.attributes.get(
            "direction")) != null) {

            if (direction.equals("right")) {
                scrollDirectionGroup.setSelectedIndex(1, true);
            } else
            if (direction.equals("up")) {
                scrollDirectionGroup.setSelectedIndex(2, true);
            } else
            if (direction.equals("down")) {
                scrollDirectionGroup.setSelectedIndex(3, true);
            } else {
                scrollDirectionGroup.setSelectedIndex(0, true);
            }
        } else {
            scrollDirectionGroup.setSelectedIndex(0, true);
        }

        append(scrollDirectionGroup);

        return scrollDirectionGroup;
    }

    /**
     * The break choice is yes at index 0 and no at index 1. Yes is preset when the markup has at
     * least one br, or when the parser has no nodes at all, as with new, empty content.
     */
    public final ChoiceGroup createBreakGroup(HtmlParser params) {
        ChoiceGroup breakGroup;
        boolean add_break;

        int breaks = params.countTagName("br");

        breakGroup = new ChoiceGroup(
                MSG_BREAK,
                ChoiceGroup.EXCLUSIVE,
                new String[] { "да", "нет" },
                new Image[] { null, null });

        if (breaks > 0 || params.getNodeCount() == 0) {
            add_break = true;
        } else {
            add_break = false;
        }

        breakGroup.setSelectedFlags(new boolean[] { add_break, !add_break });

        append(breakGroup);

        return breakGroup;
    }

    /**
     * Shortcut for buildMarkupFull with no link, no colour and no scroll groups.
     */
    public final String buildMarkup(ChoiceGroup styleGroup,
                       ChoiceGroup sizeGroup,
                       boolean add_open) {

        return buildMarkupFull(
                styleGroup, sizeGroup, add_open, null, null, null, null);
    }

    /** Строит открывающие (add_open) или закрывающие теги по выбранным стилям. */
    public final String buildMarkupFull(ChoiceGroup styleGroup,
                           ChoiceGroup sizeGroup,
                           boolean add_open,
                           String linkTitle,
                           String color,
                           ChoiceGroup behaviorGroup,
                           ChoiceGroup directionGroup) {

        String html = "";
        // There are six slots, enough for the largest style group. Slots beyond the group's size
        // stay false, so the flags for the missing items read as unselected.
        boolean style_flags[] = new boolean[6];
        int size;
        boolean hasExtra;

        styleGroup.getSelectedFlags(style_flags);
        size = sizeGroup.getSelectedIndex();
        // More than three items means the strikethrough, and maybe the scroll and blink items, are
        // present, and that decides which flag indices are valid.
        hasExtra = styleGroup.size() > 3;

        if (add_open) {
            // Opening tags nest from the outside in: marquee, a, font, small or big, s, b, then u,
            // i and blink with extras, or i and u without. The closing branch emits them in
            // exactly the reverse order, so the tags stay balanced.
            if (hasExtra && style_flags[4]) {
                html += "<marquee behavior=\"";

                // With no behavior or direction group, the marquee still gets both attributes, but
                // with empty values. The loop value -1 is always written.
                if (behaviorGroup != null) {
                    html += (behaviorGroup.getSelectedIndex() == 1 ?
                                        "alternate" :
                                        "scroll");
                }

                html += "\" direction=\"";

                if (directionGroup != null) {
                    int direction = directionGroup.getSelectedIndex();

                    if (direction == 1) {
                        html += "right";
                    } else
                    if (direction == 2) {
                        html += "up";
                    } else
                    if (direction == 3) {
                        html += "down";
                    } else {
                        html += "left";
                    }
                }

                html += "\" loop=\"-1\">";
            }

            if (linkTitle != null) {
                html += "<a href=\"" +
                        TextUtil.escapeWml(linkTitle) + "\">";
            }

            // An empty or null colour produces no font tag. The closing branch tests the same
            // condition, so the open and close tags stay paired.
            if (color != null && !color.equals("")) {
                html += "<font color=\"" +
                            TextUtil.escapeWml(color) +
                            "\">";
            }

            if (size == 1) {
                html += "<small>";
            } else if (size == 2) {
                html += "<big>";
            }

            if (hasExtra && style_flags[3]) {
                html += "<s>";
            }

            if (style_flags[0]) {
                html += "<b>";
            }

            if (hasExtra) {
                if (style_flags[2]) {
                    html += "<u>";
                }

                if (style_flags[1]) {
                    html += "<i>";
                }

                if (style_flags[5]) {
                    html += "<blink>";
                }
            } else {
                if (style_flags[1]) {
                    html += "<i>";
                }

                if (style_flags[2]) {
                    html += "<u>";
                }
            }
        } else {
            // Closing tags mirror the opening ones. For example, with bold and italic, size big
            // and no extras, the opening side gives "<big><b><i>" and this side gives
            // "</i></b></big>".
            if (hasExtra) {
                if (style_flags[5]) {
                    html += "</blink>";
                }

                if (style_flags[1]) {
                    html += "</i>";
                }

                if (style_flags[2]) {
                    html += "</u>";
                }
            } else {
                if (style_flags[2]) {
                    html += "</u>";
                }

                if (style_flags[1]) {
                    html += "</i>";
                }
            }

            if (style_flags[0]) {
                html += "</b>";
            }

            // A size of at least 4 is the same test as hasExtra, so </s> matches the <s> emitted
            // above.
            if (styleGroup.size() >= 4 && style_flags[3]) {
                html += "</s>";
            }

            if (size == 1) {
                html += "</small>";
            } else if (size == 2) {
                html += "</big>";
            }

            if (color != null && !color.equals("")) {
                html += "</font>";
            }

            // The link closes before marquee because <a> was opened inside <marquee>.
            if (hasExtra || linkTitle != null) {
                if (linkTitle != null) {
                    html += "</a>";
                }

                if (hasExtra && style_flags[4]) {
                    html += "</marquee>";
                }
            }
        }

        return html;
    }

    /**
     * Returns "<br/>" only when "yes" (index 0) is selected, and otherwise returns an empty
     * string.
     */
    public final String breakMarkup(ChoiceGroup breakGroup) {
        if (breakGroup.getSelectedIndex() == 0) {
            return "<br/>";
        }

        return "";
    }

    public abstract String buildHtml();

    /** Обрабатывает действия пользователя:
     * вставляет строку после или до выделенной либо заменяет
     * выделенную, затем возвращается в редактор.
     */
    public void commandAction(Command command, Displayable form) {

        // buildHtml runs only for the action command. Mode 2 inserts at the selected index plus
        // one, mode 3 inserts at the selected index, and every other mode replaces the selected
        // line.
        if (command == actionCommand) {
            switch (mode) {
                case 2:
                    ((AbstractEditorScreen) explorer.editor).insertLineAt(
                        buildHtml(),
                        ((AbstractEditorScreen) explorer.editor).getSelectedIndex() + 1);
                    break;

                case 3:
                    ((AbstractEditorScreen) explorer.editor).insertLineAt(
                        buildHtml(),
                        ((AbstractEditorScreen) explorer.editor).getSelectedIndex());
                    break;

                default:
                    ((AbstractEditorScreen) explorer.editor).replaceSelected(buildHtml());
            }
        }

        // The editor is shown after any command, including cancel.
        explorer.editor.show();
    }

    /**
     * Shares its mode numbering with the constructor and commandAction, and any unlisted mode
     * falls back to the edit title.
     */
    public static final String titleForMode(int mode) {
        if (mode == 2) {
            return MSG_INSERT_AFTER_TITLE;
        } else
        if (mode == 3) {
            return MSG_INSERT_BEFORE_TITLE;
        } else
        if (mode == 4) {
            return MSG_REPLACE_TITLE;
        } else
            return MSG_EDIT_TITLE;
    }
}
