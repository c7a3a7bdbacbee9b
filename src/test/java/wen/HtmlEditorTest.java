package wen;

import static org.junit.Assert.*;
import static wen.Phone.*;
import static wen.WmlEditorTest.*;

import java.io.File;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.AbstractEditorScreen;
import unnamed.ColorPicker;
import unnamed.MarkupConverter;

public class HtmlEditorTest {

    static final String HEAD = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n";
    static final String BODY = "<title>Main</title></head><body>\n<p align=\"center\" style=\"background-color:red\">\n"
            + "<marquee behavior=\"scroll\" direction=\"left\" loop=\"-1\"><font color=\"#FF0000\"><b>Hello</b></font></marquee><br/>\n"
            + "<a href=\"a.html\"><font color=\"blue\">Link</font></a><br/>\n<img src=\"i.gif\" alt=\"Pic\"/><br/>\n"
            + "<a href=\"b.html\"><img src=\"l.gif\" alt=\"Logo\"/></a><br/>\n<br/>\n<hr size=\"2\">\n<input type=\"text\" name=\"q\"/><br/>\n"
            + "<select name=\"s\"><option value=\"1\">One</option></select><br/>\n<!--h--><table>\n</p></body></html>";

    /** Chooses a colour on the ColorPicker: the key (Canvas.UP or DOWN) changes the first digit. */
    static void pickColor(String command, int key) {
        tap(command);
        waitFor(() -> current() instanceof ColorPicker);
        ColorPicker p = (ColorPicker) current();
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(p.getKeyCode(key));
        waitFor(() -> !p.hex.equals(p.originalHex));
        tap("OK");
    }

    @Test
    public void pageOpensWithEachLineUnderItsIconAndType() throws Exception {
        AbstractEditorScreen e = open("icons.html", HEAD + BODY);
        assertEquals(Arrays.asList("Main", "центр", "Hello¶", "Link¶", "Pic¶", "Logo¶", " ", "разделитель", "q", "s", "<table>"), rows());
        Image[] icons = {e.leftAlignIcon, e.centerIcon, e.textIcon, e.linkIcon, e.imgIcon, e.limgIcon, e.brIcon, e.rightAlignIcon, e.inputIcon, e.selectIcon, e.centerAlignIcon};
        for (int i = 0; i < icons.length; i++) {
            assertSame(rows().get(i), icons[i], ((List) current()).getImage(i));
        }
        assertEquals("[13, 2, 3, 4, 5, 6, 7, 14, 10, 11, 15]", e.lineTypes.toString());
    }

    @Test
    public void eachElementIsEditedThroughItsHtmlForm() throws Exception {
        AbstractEditorScreen e = open("forms.html", HEAD + BODY);
        pick("Main", "Редактировать");
        form("Изменить", "Заголовок:", "Home");
        pick("центр", "Редактировать");
        pickColor("Выбрать цвет фона", Canvas.DOWN);
        form("Изменить", "Выравнивание:", 1);
        pick("Hello¶", "Редактировать");
        form("Изменить", "Текст:", "Hi", "Направление", 2, "Тип прокрутки:", 1);
        pick("Link¶", "Редактировать");
        pickColor("Выбрать цвет", Canvas.UP);
        form("Изменить", "Ссылка:", "L2");
        pick("Pic¶", "Редактировать");
        form("Изменить", "Подпись:", "P2");
        pick("Logo¶", "Редактировать");
        form("Изменить", "URL ссылки:", "c.html");
        pick("разделитель", "Редактировать");
        form("Изменить", "Размер(px):", "5");
        pick("q", "Редактировать");
        form("Изменить", "Значение", "v", "Размер:", "");
        pick("s", "Редактировать");
        tap("Добавить опцию");
        screen("Опция");
        set("Название:", "Two");
        set("Значение:", "2");
        set("Выбрано", 1);
        tap("Добавить");
        screen("Редактировать");
        form("Изменить");
        pick("<table>", "Редактировать");
        form("Изменить", "HTML код", "<table/>");
        assertEquals(Arrays.asList("Home", "влево", "Hi¶", "L2¶", "P2¶", "Logo¶", " ", "разделитель", "q", "s", "<table/>"), rows());
        assertEquals(HEAD + "<title>Home</title></head><body>\n<p align=\"left\" style=\"background-color:#EF0000\">\n"
                + "<marquee behavior=\"alternate\" direction=\"up\" loop=\"-1\"><font color=\"#FF0000\"><b>Hi</b></font></marquee><br/>\n"
                + "<a href=\"a.html\"><font color=\"#1000FF\">L2</font></a><br/>\n<img src=\"i.gif\" alt=\"P2\"/><br/>\n"
                + "<a href=\"c.html\"><img src=\"l.gif\" alt=\"Logo\"/></a><br/>\n<br/>\n<hr size=\"5\">\n<input type=\"text\" name=\"q\" value=\"v\"/><br/>\n"
                + "<select name=\"s\"><option value=\"1\">One</option><option value=\"2\" selected=\"selected\">Two</option></select><br/>\n<!--h--><table/>\n</p></body></html>",
                e.getString());
    }

    @Test
    public void htmlLinesAreInsertedAndReplaced() throws Exception {
        AbstractEditorScreen e = open("edit.html", HEAD + "<title>E</title></head><body>\n<p>\nA<br/>\nB<br/>\n</p></body></html>");
        pick("E", "Вставить до");
        waitFor(() -> current() instanceof List && rows().size() == 1);
        assertEquals("[HTML код]", rows().toString());
        choose("HTML код");
        form("Вставить", "HTML код", "<base/>");
        pick("A¶", "Вставить после");
        waitFor(() -> rows().size() == 10);
        assertEquals("[Текст, Ссылка, Картинка, Абзац, Перенос строки, Разделитель, Ссылка-картинка, Поле ввода, Список выбора, HTML код]", rows().toString());
        choose("Разделитель");
        form("Вставить");
        pick("B¶", "Заменить");
        waitFor(() -> rows().size() == 10);
        choose("Перенос строки");
        screen("edit.html");
        pick(" ", "Вставить до");
        waitFor(() -> rows().size() == 10);
        choose("Абзац");
        form("Вставить", "Выравнивание:", 3);
        assertEquals(Arrays.asList("<base/>", "E", "как есть", "A¶", "разделитель", "вправо", " "), rows());
        assertEquals(HEAD + "<!--h--><base/>\n<title>E</title></head><body>\n<p>\nA<br/>\n<hr size=\"2\">\n</p><p align=\"right\">\n<br/>\n</p></body></html>", e.getString());
    }

    @Test
    public void xhtmlPageIsSavedAndReopenedWithItsOwnForms() throws Exception {
        String head = MarkupConverter.convert("", true);
        head = head.substring(0, head.indexOf("<title>"));
        AbstractEditorScreen e = open("page.xhtml", head + BODY);
        pick("Hello¶", "Редактировать");
        assertEquals(4, ((javax.microedition.lcdui.ChoiceGroup) item("Шрифт:")).size()); // no marquee, no blink
        form("Изменить", "Текст:", "Hi");
        pick("<table>", "Редактировать");
        form("Изменить", "xHTML код", "<table/>");
        java.util.List<String> rows = rows();
        String page = e.getString();
        assertTrue(page, page.startsWith(head + "<title>Main</title></head><body>\n"));
        tap("Сохранить");
        waitFor(() -> midlet.editor == null && current() == midlet.fm.mainForm);
        assertEquals(page, read(new File(fs, "c/page.xhtml"), "UTF-8"));
        choose("page.xhtml");
        screen("Открыть редактором");
        choose("Блочным");
        screen("page.xhtml");
        assertEquals(rows, rows());
        assertEquals(page, midlet.editor.getString());
    }

    @Test
    public void newHtmlAndXhtmlFilesStartFromMarkupConverterPages() throws Exception {
        open("any.html", HEAD + BODY);
        for (String type : new String[] {"html", "xhtml"}) {
            tap("Не сохранять");
            waitFor(() -> midlet.editor == null && current() == midlet.fm.mainForm);
            tap("Созд. файл");
            screen("Тип файла");
            choose(type);
            screen("Новый файл");
            field("Имя:").setString("new");
            tap("OK");
            screen("new." + type);
            assertEquals(Arrays.asList("new." + type, "центр"), rows());
            assertEquals(MarkupConverter.convert("new." + type, type.equals("xhtml")), midlet.editor.getString());
        }
    }
}
