package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public class LinkEditForm extends TagEditorForm implements CommandListener {

    public TextField labelField;
    public TextField urlField;
    public ChoiceGroup trailerChoice;
    public ChoiceGroup prefixChoice;
    public ChoiceGroup suffixChoice;
    public HtmlParser parser = new HtmlParser();

    /*
     * LinkEditForm( e, tag, p, styled)
     * 
     * Разбирает строку разметки "tag" с гиперссылкой <a> и
     * заполняет её параметрами элементы формы.
     * 
     * Вход:
     *  e - главный объект приложения (wExplorer);
     *  tag - строка разметки с гиперссылкой;
     *  p - передаётся в конструктор базовой формы;
     *  styled - передаётся при построении группы стилей.
     * Выход:
     *  - this.labelField содержит текст ссылки;
     *  - this.urlField содержит адрес ссылки;
     *  - this.prefixChoice, this.suffixChoice содержат опции
     *          форматирования;
     *  - this.trailerChoice содержит опции перехода к новой строке.
     */
    public LinkEditForm(wExplorer e,
            String tag, int p) {

        // Same as the four-argument form with styled set to false.
        this(e, tag, p, false);
    }

    public LinkEditForm(wExplorer e,
            String tag, int p, boolean styled) {

        super(e, p);

        parser.parse(tag);
        String label, url;

        // textAt(0) gives null when the markup has no text node, and the label field then starts
        // empty.
        label = parser.textAt(0);
        if (label != null) {
            label = TextUtil.unescapeHtml(label);
        } else {
            label = "";
        }
        labelField = new TextField("Ссылка:", label, 1000, TextField.ANY);
        labelField.setLayout(Item.LAYOUT_LEFT);
        append(labelField);

        // Used when no <a> element is found or it has no href attribute.
        url = "http://";

        HtmlElement anchor;
        if ((anchor = parser.findElement("a", false)) != null) {
            String s = (String) anchor.attributes.get("href");
            if (s != null) {
                url = s;
            }
        }

        // The field starts empty. If setString below rejects the address, the field stays blank
        // rather than showing the default.
        urlField = new TextField("URL:", "", 150, TextField.URL);

        // setString() бросает исключение, если адрес не подходит полю URL
        try {
            urlField.setString(TextUtil.unescapeHtml(url));
        } catch (Exception ee) {}

        urlField.setLayout(Item.LAYOUT_LEFT);
        append(urlField);

        prefixChoice = createStyleGroup(parser, styled);
        suffixChoice = createSizeGroup(parser);
        trailerChoice = createBreakGroup(parser);

        if (!e.buffer.equals("")) {
            if (e.buffer.startsWith("http://")) {
                addCommand(e.url_from_buffer);
            }
        }
        setCommandListener(this);
    }

    /*
     * Формирует разметку гиперссылки вместе с форматированием
     * до и после неё и опциями перехода к новой строке.
     */
    public String buildHtml() {

        // The output order is prefix formatting, anchor, suffix formatting, then line breaks. URL
        // and label are escaped for WML, the reverse of the unescaping done in the constructor.
        String html;

        // prefix
        html = buildMarkup(prefixChoice, suffixChoice, true);
        html += "<a href=\"";
        html += TextUtil.escapeWml(urlField.getString());
        html += "\">";
        // label
        html += TextUtil.escapeWml(labelField.getString());
        html += "</a>";
        // suffix
        html += buildMarkup(prefixChoice, suffixChoice, false);
        // trailer
        html += breakMarkup(trailerChoice);

        return html;
    }

    public void commandAction(Command c, Displayable d) {

        // Only the paste command is handled here; every other command goes to the base form.
        if (c == explorer.url_from_buffer) {
            try {
                urlField.setString(explorer.buffer);
            } catch (Exception e) {}
        } else {
            super.commandAction(c, d);
        }
    }
}
