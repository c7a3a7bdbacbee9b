/*
 * Drives the HTML page editor of the running MIDlet through its screens: each test opens a page
 * made of HEAD and a body, picks rows of the line list, fills the forms behind them with the
 * helpers from Phone and WmlEditorTest, and then compares the rows shown and the saved text with
 * expected strings. Most expected pages are built from BODY with chained replace calls, so BODY
 * and those replacements must change together. pickColor adds one step through the color picker
 * screen between picking a row and accepting its form.
 */
package wen;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static wen.Phone.*;
import static wen.WmlEditorTest.*;

import javax.microedition.lcdui.*;

import org.junit.Test;

import unnamed.*;

public class HtmlEditorTest {

    /**
     * Each body line of BODY holds one kind of element, and the tests index rows, icons and line
     * types by this order, so adding or moving a line shifts every one of those expectations.
     */
    static final String HEAD = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n",
            BODY = "<title>Main</title></head><body>\n<p align=\"center\" style=\"background-color:red\">\n"
            + "<marquee behavior=\"scroll\" direction=\"left\" loop=\"-1\"><font color=\"#FF0000\"><b>Hello</b></font></marquee><br/>\n"
            + "<a href=\"a.html\"><font color=\"blue\">Link</font></a><br/>\n<img src=\"i.gif\" alt=\"Pic\"/><br/>\n"
            + "<a href=\"b.html\"><img src=\"l.gif\" alt=\"Logo\"/></a><br/>\n<br/>\n<hr size=\"2\">\n<input type=\"text\" name=\"q\"/><br/>\n"
            + "<select name=\"s\"><option value=\"1\">One</option></select><br/>\n<!--h--><table>\n</p></body></html>";

    /** Opens the ColorPicker, changes the first digit with the key (Canvas.UP or DOWN), OK. */
    static void pickColor(String command, int key) {
        tap(command);
        waitFor(() -> current() instanceof ColorPicker);
        ColorPicker p = (ColorPicker) current();
        key(key);
        // Waits until the picker's hex value differs from the one it opened with, so OK is pressed
        // only after the key has changed the color and not while the old color would still be
        // accepted.
        waitFor(() -> !p.hex.equals(p.originalHex));
        tap("OK");
    }

    @Test
    public void pageOpensWithEachLineUnderItsIconAndType() throws Exception {
        AbstractEditorScreen e = open("icons.html", HEAD + BODY);
        // A line ending in a br shows its text with a ¶ mark, and the bare br line shows as a
        // single space.
        assertEquals(asList("Main", "центр", "Hello¶", "Link¶", "Pic¶", "Logo¶", " ", "разделитель", "q", "s", "<table>"), rows());
        // The icons follow the same order as the rows, and assertSame checks that each row carries
        // the very Image object the editor holds in that field.
        Image[] icons = {e.titleIcon, e.centerIcon, e.textIcon, e.linkIcon, e.imgIcon, e.limgIcon, e.brIcon, e.hrIcon, e.inputIcon, e.selectIcon, e.htmlCodeIcon};
        for (int i = 0; i < icons.length; i++) {
            assertSame(icons[i], ((List) current()).getImage(i));
        }
        // One type code per row, in row order, compared through the list's toString.
        assertEquals("[13, 2, 3, 4, 5, 6, 7, 14, 10, 11, 15]", e.lineTypes.toString());
    }

    @Test
    public void eachElementIsEditedThroughItsHtmlForm() throws Exception {
        AbstractEditorScreen e = open("forms.html", HEAD + BODY);
        pick("центр", "Редактировать");
        pickColor("Выбрать цвет фона", Canvas.DOWN);
        form("Изменить", "Выравнивание:", 1);
        pick("Link¶", "Редактировать");
        pickColor("Выбрать цвет", Canvas.UP);
        form("Изменить", "Ссылка:", "L2");
        // Each inner array starts with the text of the row to edit and goes on with label and
        // value pairs in the same shape that form takes after its button; strings are typed into
        // fields and numbers pick a choice index.
        edit(new Object[][] {{"Main", "Заголовок:", "Home"}, {"Logo¶", "URL ссылки:", "c.html"}, {"разделитель", "Размер(px):", "5"}, {"q", "Значение", "v", "Размер:", ""},
            {"<table>", "HTML код", "<table/>"}, {"Hello¶", "Текст:", "Hi", "Направление", 2, "Тип прокрутки:", 1}});
        pick("s", "Редактировать");
        tap("Добавить опцию");
        screen("Опция");
        set("Название:", "Two");
        set("Выбрано", 1);
        tap("Добавить");
        screen("Редактировать");
        form("Изменить");
        assertEquals(asList("Home", "влево", "Hi¶", "L2¶", "Pic¶", "Logo¶", " ", "разделитель", "q", "s", "<table/>"), rows());
        // The separator is saved self-closed with size 5, the input gains value v and no size, and
        // the new option is saved with an empty value and selected.
        assertEquals(HEAD + BODY.replace("Main", "Home").replace("center\" style=\"background-color:red", "left\" style=\"background-color:#EF0000")
                .replace("scroll\" direction=\"left", "alternate\" direction=\"up").replace("Hello", "Hi").replace("blue\">Link", "#1000FF\">L2")
                .replace("b.html", "c.html").replace("2\">", "5\"/>").replace("q\"", "q\" value=\"v\"").replace("table>", "table/>")
                .replace("One</option>", "One</option><option value=\"\" selected=\"selected\">Two</option>"), e.getString());
    }

    @Test
    public void htmlLinesAreInsertedAndReplaced() throws Exception {
        // A minimal page whose body has one paragraph with two lines, each ending in a br.
        AbstractEditorScreen e = open("edit.html", HEAD + "<title>E</title></head><body>\n<p>\nA<br/>\nB<br/>\n</p></body></html>");
        pick("E", "Вставить до");
        assertEquals("[HTML код]", rows().toString()); // nothing but code before the title
        choose("HTML код");
        form("Вставить", "HTML код", "<base/>");
        pick("A¶", "Вставить после");
        // After a body line every kind of element can be inserted, unlike before the title.
        assertEquals("[Текст, Ссылка, Картинка, Абзац, Перенос строки, Разделитель, Ссылка-картинка, Поле ввода, Список выбора, HTML код]", rows().toString());
        choose("Разделитель");
        form("Вставить");
        pick("B¶", "Заменить");
        choose("Перенос строки");
        pick(" ", "Вставить до");
        choose("Абзац");
        form("Вставить", "Выравнивание:", 3);
        assertEquals(asList("<base/>", "E", "как есть", "A¶", "разделитель", "вправо", " "), rows());
        // Inserted raw code is saved with the same "<!--h-->" prefix that BODY's table line
        // carries, and the new right-aligned paragraph closes the old p before it opens.
        assertEquals(HEAD + "<!--h--><base/>\n<title>E</title></head><body>\n<p>\nA<br/>\n<hr size=\"2\"/>\n</p><p align=\"right\">\n<br/>\n</p></body></html>", e.getString());
    }

    /** An address longer than the URL field, a size with a unit. */
    @Test
    public void htmlFormsKeepValuesTheirFieldsWouldNotTake() throws Exception {
        // 150 repeated letters make the image address longer than the form's URL field would take.
        String src = "http://img.example/" + new String(new char[150]).replace('\0', 'i') + ".gif";
        AbstractEditorScreen e = open("long.html", HEAD + "<title>H</title></head><body>\n<p align=\"center\">\n"
                + "<img src=\"" + src + "\" alt=\"P\"/><br/>\n<hr size=\"100px\">\n</p></body></html>");
        // Rows with no label and value pairs are only opened and accepted unchanged; the address
        // has to survive whole, while "100px" comes back as 100 and the hr comes back self-closed.
        edit(new Object[][] {{"P¶"}, {"разделитель"}});
        assertEquals(HEAD + "<title>H</title></head><body>\n<p align=\"center\">\n<img src=\"" + src + "\" alt=\"P\"/><br/>\n<hr size=\"100\"/>\n</p></body></html>",
                e.getString());
    }

    @Test
    public void xhtmlPageHasItsOwnHeadAndForms() throws Exception {
        String head = MarkupConverter.convert("", true);
        // convert gives a whole new page; cutting it at "<title>" keeps only its head so that BODY
        // can follow it.
        head = head.substring(0, head.indexOf("<title>"));
        AbstractEditorScreen e = open("page.xhtml", head + BODY);
        pick("Hello¶", "Редактировать");
        assertEquals(4, ((ChoiceGroup) item("Шрифт:")).size()); // no marquee, no blink
        // Font choice 3 turns the marquee into an s element around the bold text inside the same
        // font color.
        form("Изменить", "Текст:", "Hi", "Шрифт:", 3);
        edit(new Object[][] {{"<table>", "xHTML код", "<table/>"}});
        assertEquals(head + BODY.replace("<marquee behavior=\"scroll\" direction=\"left\" loop=\"-1\"><font color=\"#FF0000\"><b>Hello</b></font></marquee>",
                "<font color=\"#FF0000\"><s><b>Hi</b></s></font>").replace("<table>", "<table/>"), e.getString());
    }

    @Test
    public void xhtmlSeparatorsAreSavedWellFormed() throws Exception {
        // Starts from a newly converted page with one hr line put in just before the paragraph
        // closes.
        AbstractEditorScreen e = open("hr.xhtml", MarkupConverter.convert("hr.xhtml", true).replace("\n</p>", "\n<hr size=\"2\"/>\n</p>"));
        edit(new Object[][] {{"разделитель", "Размер(px):", "4"}});
        pick("разделитель", "Вставить после");
        choose("Разделитель");
        form("Вставить");
        assertEquals(asList("hr.xhtml", "центр", "разделитель", "разделитель"), rows());
        // The shared saveAndReopen helper checks the page once more after the two separators have
        // been written to the file.
        saveAndReopen(e, "hr.xhtml");
    }
}
