/*
 * Canvas that lets the user edit a color as a six-digit hex value, one digit at a time, showing
 * the starting color above the edited one. The constructor reads the target field's text through
 * setHex, which accepts a form converted by TextUtil.dottedToHexColor, a literal "#RRGGBB", or a
 * color name looked up in namedColors. parseChannels turns hex into red, green and blue. Each key
 * press moves the cursor across digits 1 to 6 or steps the digit under it, then repaints. FIRE or
 * the OK command writes getHex back to the field and returns to the previous screen.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class ColorPicker extends Canvas implements CommandListener {


    public wExplorer explorer;


    /**
     * Screen shown again when the picker closes. It is set to null after the first return, so a
     * later FIRE or command does not switch screens again.
     */
    public Displayable previous = null;

    public TextField targetField;

    /**
     * Maps "#RRGGBB" keys to lowercase color names. nameToHex searches the values, so a name is
     * found by scanning the keys rather than by a direct get.
     */
    public Hashtable namedColors = new Hashtable();


    /**
     * The original channels keep the starting color for the top band, while red, green and blue
     * follow every digit edit.
     */
    public int red, green, blue, originalRed, originalGreen, originalBlue;

    /**
     * Edited value as "#RRGGBB": index 0 is the '#', and paint and keyPressed read
     * hex.charAt(cursor) with cursor between 1 and 6.
     */
    public String hex = "";

    public String originalHex = "";


    public Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * startX and baseY are recomputed in each paint. charWidth is one fixed slot per character, so
     * the seven characters of "#RRGGBB" take hexWidth pixels whatever the real glyph widths.
     */
    public int startX, baseY, cursor, fontHeight, charWidth, hexWidth;


    public ColorPicker(wExplorer explorer, Displayable newscr, TextField field) {
        super();
        super.setTitle("Выбрать цвет");

        // Starts on the first red digit, just after the '#'.
        cursor = 1;

        this.explorer = explorer;
        previous = newscr;
        targetField = field;
        // Must run before setHex, which may look the field's text up by name in this map.
        createMap();

        // Получаем размеры шрифта
        fontHeight = font.getHeight();
        // The width of '#' plus a one pixel gap serves as the slot for every character.
        charWidth = font.stringWidth("#") + 1;

        hexWidth = charWidth * 7;

        // Sets both the edited and the original color from the field's current text. An empty or
        // unknown value yields black.
        setHex(targetField.getString());

        // commandAction tells these apart by identity with the explorer's shared commands.
        addCommand(explorer.ok);
        addCommand(explorer.cancel);
        setCommandListener(this);
    }


    public final void show() {
        Display.getDisplay(explorer).setCurrent(this);
    }


    public final void paint(Graphics g) {
        // The height is split into three bands of getHeight() / 3 - 1 pixels: original color,
        // edited color and the hex digits. For example, a 300 pixel screen gives bands of 99.
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Оригинальный цвет
        int sliderH = getHeight() / 3 - 1;
        int sliderW = getWidth() - 2;

        g.setColor(originalRed, originalGreen, originalBlue);
        g.fillRect(1, 1, sliderW, sliderH);

        // Выводим оригинальный HEX
        g.setColor(255 - originalRed, 255 - originalGreen, 255 - originalBlue);
        // The label uses the inverted original color so it stays readable; for example, 0x336699
        // is labelled in 0xCC9966.
        g.drawString(originalHex, sliderW / 2, (sliderH + fontHeight) / 2, Graphics.HCENTER | Graphics.BASELINE);

        // Новый цвет
        g.setColor(red, green, blue);
        // The second band starts at sliderH + 2, which leaves a one pixel gap below the first.
        g.fillRect(1, 2 + sliderH, sliderW, sliderH);

        // Centers the seven character slots horizontally.
        int hexX = (sliderW - hexWidth) / 2;

        startX = hexX;
        // Puts the baseline near the vertical middle of the third band.
        baseY = sliderH * 2 + (sliderH + fontHeight) / 2;

        // Вычисляем позицию курсора
        int cursorX = startX + charWidth * cursor;

        g.setColor(0, 0, 0);
        g.drawString("#", startX, baseY, Graphics.LEFT | Graphics.BASELINE);

        g.setColor(255, 0, 0);
        // Each channel shows as two digits, value / 16 and value & 15. For example, red 200 gives
        // 12 and 8, drawn as C and 8, and each pair is drawn in its channel's color.
        g.drawString(TextUtil.toHex(red / 16, false), startX + charWidth, baseY, Graphics.LEFT | Graphics.BASELINE);
        g.drawString(TextUtil.toHex(red & 15, false), startX + charWidth * 2, baseY, Graphics.LEFT | Graphics.BASELINE);

        g.setColor(0, 99, 0);
        g.drawString(TextUtil.toHex(green / 16, false), startX + charWidth * 3, baseY, Graphics.LEFT | Graphics.BASELINE);
        g.drawString(TextUtil.toHex(green & 15, false), startX + charWidth * 4, baseY, Graphics.LEFT | Graphics.BASELINE);

        g.setColor(0, 0, 255);
        g.drawString(TextUtil.toHex(blue / 16, false), startX + charWidth * 5, baseY, Graphics.LEFT | Graphics.BASELINE);
        g.drawString(TextUtil.toHex(blue & 15, false), startX + charWidth * 6, baseY, Graphics.LEFT | Graphics.BASELINE);

        // Рисуем курсор
        g.setColor(0, 0, 200);
        // The down arrow is hidden at '0' and the up arrow at 'F', the values where DOWN and UP
        // leave the digit unchanged. Both tests rely on hex being upper case.
        if (hex.charAt(cursor) != '0')
            g.fillTriangle(cursorX, baseY + 3, cursorX + 3, baseY + 7, cursorX + 7, baseY + 3);
        if (hex.charAt(cursor) != 'F')
            g.fillTriangle(cursorX, baseY - fontHeight, cursorX + 3, baseY - fontHeight - 5, cursorX + 7, baseY - fontHeight);


        // The side arrows appear only away from the first and last digit, to the left of the '#'
        // and to the right of the last slot.
        if (cursor > 1)
            g.fillTriangle(startX - 1, baseY - 1, startX - 5, baseY - 5, startX - 1, baseY - 9);
        if (cursor < 6)
            g.fillTriangle(startX + charWidth * 7 + 1, baseY - 1, startX + charWidth * 7 + 5, baseY - 5, startX + charWidth * 7 + 1, baseY - 9);
    }


    public final void keyPressed(int keyCode) {
        char[] schars;
        // Keys without a matching game action fall through to the repaint.
        switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                // LEFT and RIGHT wrap around within digits 1 to 6 and never land on the '#' at
                // index 0.
                cursor--;
                if (cursor == 0)
                    cursor = 6;
                break;

            case Canvas.RIGHT:
                cursor++;
                if (cursor == 7)
                    cursor = 1;
                break;

            case Canvas.UP:
                // UP steps the digit through 0 to 9, then A to F, and stops at F without wrapping.
                // DOWN mirrors this and stops at 0.
                schars = hex.toCharArray();
                if ((schars[cursor]) >= '0' && schars[cursor] < '9')
                    (schars[cursor])++;
                else if (schars[cursor] == '9')
                    schars[cursor] = 'A';
                else if (schars[cursor] >= 'A' && schars[cursor] < 'F')
                    (schars[cursor])++;

                // hex is rebuilt first so that parseChannels refreshes the channel under the
                // cursor from it.
                hex = new String(schars);
                parseChannels();
                break;

            case Canvas.DOWN:
                schars = hex.toCharArray();
                if (schars[cursor] > '0' && schars[cursor] <= '9')
                    schars[cursor]--;
                else if (schars[cursor] == 'A')
                    schars[cursor] = '9';
                else if (schars[cursor] > 'A' && schars[cursor] <= 'F')
                    schars[cursor]--;

                hex = new String(schars);
                parseChannels();
                break;

            // FIRE confirms like the OK command: it writes the color and returns to the previous
            // screen.
            case Canvas.FIRE:
                // Записываем выбранный цвет в поле
                targetField.setString(getHex());

                if (previous != null) {
                    Display.getDisplay(explorer).setCurrent(previous);
                    previous = null;
                }
        }
        // Repaints after every key, even when nothing changed.
        repaint();
    }


    public final void commandAction(Command command, Displayable displayable) {
        if (command == explorer.cancel || command == explorer.ok) {
            // Only OK writes back. Cancel closes and leaves the field's text as it was.
            if (command == explorer.ok) targetField.setString(getHex());

            if (previous != null) {
                Display.getDisplay(explorer).setCurrent(previous);
                previous = null;
            }
        }
    }


    /**
     * Built from the channel values rather than from hex, so it reflects the last successfully
     * parsed digits.
     */
    public final String getHex() {
        return "#" + TextUtil.hexByte(red) + TextUtil.hexByte(green) + TextUtil.hexByte(blue);
    }


    /**
     * Tries, in order, TextUtil's dotted conversion, a literal seven-character value starting with
     * '#', and then a name lookup. An empty val keeps whatever hex held, which is "" when called
     * from the constructor.
     */
    public final void setHex(String val) {
        if (val.length() > 0) {
            String converted = TextUtil.dottedToHexColor(val);
            if (converted.length() > 0) hex = converted;
            else if (val.length() == 7 && val.charAt(0) == '#') hex = val;
            else hex = nameToHex(val);
        }

        // An unknown name leaves hex empty, which falls back to black.
        if (hex.length() > 0)
            parseChannels();
        else {
            originalRed = originalGreen = originalBlue = red = green = blue = 0;
            hex = "#000000";
        }

        // The original color is copied from the parse result, so the top band starts equal to the
        // edited one.
        originalRed = red;
        originalGreen = green;
        originalBlue = blue;

        // Upper case keeps hex consistent with the 'A' to 'F' ranges used by keyPressed and paint.
        // For example, a name lookup of "cyan" returns "#00ffff", which becomes "#00FFFF".
        hex = hex.toUpperCase();
        originalHex = hex;
    }


    /**
     * Each pair is parsed in its own try, so a bad or missing pair leaves only that channel at its
     * previous value. For example, "#1E90FF" gives 30, 144 and 255.
     */
    public final void parseChannels() {
        try {
            red = Integer.parseInt(hex.substring(1, 3), 16);
        } catch (Exception e) {
        }

        try {
            green = Integer.parseInt(hex.substring(3, 5), 16);
        } catch (Exception e) {
        }

        try {
            blue = Integer.parseInt(hex.substring(5, 7), 16);
        } catch (Exception e) {
        }
    }


    /**
     * Lowercases the input and returns a key whose name equals it, or "" if none does. For
     * example, "Navy" yields "#000080".
     */
    public final String nameToHex(String colorName) {
        colorName = colorName.toLowerCase();
        Enumeration colors = namedColors.keys();
        String hexValue = "", tmpName;
        while (colors.hasMoreElements()) {
            if ((hexValue = (String) colors.nextElement()) != null) {
                tmpName = (String) namedColors.get(hexValue);
                if (tmpName.equals(colorName)) return hexValue;
            }
        }
        return "";
    }


    /**
     * Filled from the constructor. Hashtable compares keys case-sensitively, while nameToHex
     * matches on the values.
     */
    public final void createMap() {
        namedColors.put("#000000", "black");
        namedColors.put("#FFFFFF", "white");
        namedColors.put("#FF0000", "red");
        namedColors.put("#008000", "green");
        namedColors.put("#0000FF", "blue");
        namedColors.put("#FFFF00", "yellow");
        namedColors.put("#808080", "gray");
        namedColors.put("#800080", "purple");
        namedColors.put("#00FF00", "lime");
        namedColors.put("#00FFFF", "aqua");
        namedColors.put("#FF00FF", "fuchsia");
        namedColors.put("#800000", "maroon");
        namedColors.put("#000080", "navy");
        namedColors.put("#808000", "olive");
        namedColors.put("#C0C0C0", "silver");
        namedColors.put("#008080", "teal");
        namedColors.put("#F0F8FF", "aliceblue");
        namedColors.put("#FAEBD7", "antiquewhite");
        namedColors.put("#7FFFD4", "aquamarine");
        namedColors.put("#F0FFFF", "azure");
        namedColors.put("#F5F5DC", "beige");
        namedColors.put("#FFE4C4", "bisque");
        namedColors.put("#FFEBCD", "blanchedalmond");
        namedColors.put("#8A2BE2", "blueviolet");
        namedColors.put("#A52A2A", "brown");
        namedColors.put("#DEB887", "burlywood");
        namedColors.put("#5F9EA0", "cadetblue");
        namedColors.put("#7FFF00", "chartreuse");
        namedColors.put("#D2691E", "chocolate");
        namedColors.put("#FF7F50", "coral");
        namedColors.put("#6495ED", "cornflowerblue");
        namedColors.put("#FFF8DC", "cornsilk");
        namedColors.put("#DC143C", "crimson");
        namedColors.put("#00ffff", "cyan"); // ключи aqua и fuchsia заняты: те же цвета в нижнем регистре
        namedColors.put("#008B8B", "darkcyan");
        namedColors.put("#B8860B", "darkgoldenrod");
        namedColors.put("#A9A9A9", "darkgray");
        namedColors.put("#006400", "darkgreen");
        namedColors.put("#BDB76B", "darkkhaki");
        namedColors.put("#8B008B", "darkmagenta");
        namedColors.put("#556B2F", "darkolivegreen");
        namedColors.put("#FF8C00", "darkorange");
        namedColors.put("#9932CC", "darkorchid");
        namedColors.put("#8B0000", "darkred");
        namedColors.put("#E9967A", "darksalmon");
        namedColors.put("#8FBC8F", "darkseagreen");
        namedColors.put("#483D8B", "darkslateblue");
        namedColors.put("#2F4F4F", "darkslategray");
        namedColors.put("#00CED1", "darkturquoise");
        namedColors.put("#9400D3", "darkviolet");
        namedColors.put("#FF1493", "deeppink");
        namedColors.put("#00BFFF", "deepskyblue");
        namedColors.put("#696969", "dimgray");
        namedColors.put("#1E90FF", "dodgerblue");
        namedColors.put("#B22222", "firebrick");
        namedColors.put("#FFFAF0", "floralwhite");
        namedColors.put("#228B22", "forestgreen");
        namedColors.put("#DCDCDC", "gainsboro");
        namedColors.put("#F8F8FF", "ghostwhite");
        namedColors.put("#FFD700", "gold");
        namedColors.put("#DAA520", "goldenrod");
        namedColors.put("#ADFF2F", "greenyellow");
        namedColors.put("#F0FFF0", "honeydew");
        namedColors.put("#FF69B4", "hotpink");
        namedColors.put("#CD5C5C", "indianred");
        namedColors.put("#4B0082", "indigo");
        namedColors.put("#FFFFF0", "ivory");
        namedColors.put("#F0E68C", "khaki");
        namedColors.put("#E6E6FA", "lavender");
        namedColors.put("#FFF0F5", "lavenderblush");
        namedColors.put("#7CFC00", "lawngreen");
        namedColors.put("#FFFACD", "lemonchiffon");
        namedColors.put("#ADD8E6", "lightblue");
        namedColors.put("#F08080", "lightcoral");
        namedColors.put("#E0FFFF", "lightcyan");
        namedColors.put("#FAFAD2", "lightgoldenrodyellow");
        namedColors.put("#90EE90", "lightgreen");
        namedColors.put("#D3D3D3", "lightgrey");
        namedColors.put("#FFB6C1", "lightpink");
        namedColors.put("#FFA07A", "lightsalmon");
        namedColors.put("#20B2AA", "lightseagreen");
        namedColors.put("#87CEFA", "lightskyblue");
        namedColors.put("#778899", "lightslategray");
        namedColors.put("#B0C4DE", "lightsteelblue");
        namedColors.put("#FFFFE0", "lightyellow");
        namedColors.put("#32CD32", "limegreen");
        namedColors.put("#FAF0E6", "linen");
        namedColors.put("#ff00ff", "magenta");
        namedColors.put("#66CDAA", "mediumaquamarine");
        namedColors.put("#BA55D3", "mediumorchid");
        namedColors.put("#9370DB", "mediumpurple");
        namedColors.put("#3CB371", "mediumseagreen");
        namedColors.put("#7B68EE", "mediumslateblue");
        namedColors.put("#00FA9A", "mediumspringgreen");
        namedColors.put("#48D1CC", "mediumturquoise");
        namedColors.put("#C71585", "mediumvioletred");
        namedColors.put("#191970", "midnightblue");
        namedColors.put("#F5FFFA", "mintcream");
        namedColors.put("#FFE4E1", "mistyrose");
        namedColors.put("#FFE4B5", "moccasin");
        namedColors.put("#FFDEAD", "navajowhite");
        namedColors.put("#FDF5E6", "oldlace");
        namedColors.put("#6B8E23", "olivedrab");
        namedColors.put("#FFA500", "orange");
        namedColors.put("#FF4500", "orangered");
        namedColors.put("#DA70D6", "orchid");
        namedColors.put("#EEE8AA", "palegoldenrod");
        namedColors.put("#98FB98", "palegreen");
        namedColors.put("#AFEEEE", "paleturquoise");
        namedColors.put("#DB7093", "palevioletred");
        namedColors.put("#FFEFD5", "papayawhip");
        namedColors.put("#FFDAB9", "peachpuff");
        namedColors.put("#CD853F", "peru");
        namedColors.put("#FFC0CB", "pink");
        namedColors.put("#DDA0DD", "plum");
        namedColors.put("#B0E0E6", "powderblue");
        namedColors.put("#BC8F8F", "rosybrown");
        namedColors.put("#4169E1", "royalblue");
        namedColors.put("#8B4513", "saddlebrown");
        namedColors.put("#FA8072", "salmon");
        namedColors.put("#F4A460", "sandybrown");
        namedColors.put("#2E8B57", "seagreen");
        namedColors.put("#FFF5EE", "seashell");
        namedColors.put("#A0522D", "sienna");
        namedColors.put("#87CEEB", "skyblue");
        namedColors.put("#6A5ACD", "slateblue");
        namedColors.put("#708090", "slategray");
        namedColors.put("#FFFAFA", "snow");
        namedColors.put("#00FF7F", "springgreen");
        namedColors.put("#4682B4", "steelblue");
        namedColors.put("#D2B48C", "tan");
        namedColors.put("#D8BFD8", "thistle");
        namedColors.put("#FF6347", "tomato");
        namedColors.put("#40E0D0", "turquoise");
        namedColors.put("#EE82EE", "violet");
        namedColors.put("#F5DEB3", "wheat");
        namedColors.put("#F5F5F5", "whitesmoke");
        namedColors.put("#9ACD32", "yellowgreen");
    }

}
