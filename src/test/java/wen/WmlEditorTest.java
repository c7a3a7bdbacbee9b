package wen;

import static org.junit.Assert.*;
import static wen.Phone.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.AbstractEditorScreen;
import unnamed.InsertDialog;
import unnamed.MarkupConverter;

public class WmlEditorTest {

    static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE wml PUBLIC '-//WAPFORUM//DTD WML 1.1//EN' 'http://www.wapforum.org/DTD/wml_1.1.xml'><wml>\n";
    static final String PAGE = HEAD + "<card id=\"c1\" title=\"Main\">\n<do type=\"prev\" label=\"Back\"><prev/></do>\n"
            + "<do name=\"b1\" type=\"options\" label=\"Next\"><go href=\"n.wml\"/></do>\n<p align=\"center\">\nHello<br/>\n"
            + "<a href=\"a.wml\">Link</a><br/>\n<img src=\"i.gif\" alt=\"Pic\"/><br/>\n<a href=\"b.wml\"><img src=\"l.gif\" alt=\"Logo\"/></a><br/>\n"
            + "<br/>\n<input type=\"text\" name=\"q\"/><br/>\n<select name=\"s\"><option value=\"1\">One</option><option value=\"3\">Zwei</option></select><br/>\n"
            + "<!--w--><table>\n<!--c--><a href='http://sitebuilder.example/'><img src='http://c.sitebuilder.example/77.wbmp?Site' alt='x'/></a><br/>\n"
            + "</p></card></wml>";

    /** Puts the page on the phone (c/) and opens it with the block editor of the file manager. */
    static AbstractEditorScreen open(String name, String text) throws Exception {
        return (AbstractEditorScreen) open(name, text.getBytes("UTF-8"), "Блочным");
    }

    static unnamed.FormView open(String name, byte[] data, String editor) throws Exception {
        if (data != null) {
            java.nio.file.Files.write(new File(fs, "c/" + name).toPath(), data);
        }
        if (midlet == null) {
            start();
        }
        if (current() == midlet.loginForm) {
            tap("Файлменеджер");
        } else {
            if (midlet.editor != null) {
                midlet.editor.show();
                tap("Не сохранять");
            }
            waitFor(() -> midlet.editor == null && rows().contains(".."));
            choose(".."); // the list is read again when the folder is entered
        }
        waitFor(() -> rows().contains("e/") && idle());
        choose("c/");
        waitFor(() -> rows().size() == new File(fs, "c").list().length + 1 && idle());
        choose(name);
        screen("Открыть редактором");
        choose(editor);
        waitFor(() -> current() != null && current().getTitle().endsWith(name));
        return midlet.editor;
    }

    /** The worker thread has no task: the screen it shows last is shown. */
    static boolean idle() {
        return midlet.process.queue.isEmpty() && midlet.process.getState() == Thread.State.TIMED_WAITING;
    }

    static void tap(String command) {
        waitFor(() -> has(command));
        press(command);
    }

    /** Chooses the row of the editor and the action of its InsertDialog. */
    static void pick(String row, String action) {
        choose(row);
        waitFor(() -> current() instanceof InsertDialog);
        choose(action);
    }

    static Item item(String label) {
        waitFor(() -> current() instanceof Form);
        Form f = (Form) current();
        for (int i = 0; i < f.size(); i++) {
            if (f.get(i).getLabel() != null && f.get(i).getLabel().startsWith(label)) {
                return f.get(i);
            }
        }
        fail(label);
        return null;
    }

    static void set(String label, Object value) {
        if (value instanceof Integer) {
            ((ChoiceGroup) item(label)).setSelectedIndex((Integer) value, true);
        } else {
            ((javax.microedition.lcdui.TextField) item(label)).setString((String) value);
        }
    }

    /** Fills a form (label, value, ...), presses its command and waits for the editor. */
    static void form(String command, Object... values) {
        for (int i = 0; i < values.length; i += 2) {
            set((String) values[i], values[i + 1]);
        }
        String title = ((AbstractEditorScreen) midlet.editor).title;
        tap(command);
        screen(title);
    }

    @Test
    public void pageOpensWithEachLineUnderItsIconAndType() throws Exception {
        AbstractEditorScreen e = open("icons.wml", PAGE);
        assertEquals(Arrays.asList("(c1)Main", "Back", "Next", "центр", "Hello¶", "Link¶", "Pic¶", "Logo¶", " ", "q", "s", "<table>", "Site "), rows());
        Image[] icons = {e.pictureIcon, e.listIcon, e.tableIcon, e.centerIcon, e.textIcon, e.linkIcon, e.imgIcon, e.limgIcon,
            e.brIcon, e.inputIcon, e.selectIcon, e.statIcon, e.statusIcon};
        assertEquals(13, new HashSet<Image>(Arrays.asList(icons)).size());
        for (int i = 0; i < icons.length; i++) {
            assertNotNull(icons[i]);
            assertSame(rows().get(i), icons[i], ((List) current()).getImage(i));
        }
        assertEquals("[1, 8, 9, 2, 3, 4, 5, 6, 7, 10, 11, 0, 16]", e.lineTypes.toString());
        assertEquals(77, midlet.statistics_id);
    }

    @Test
    public void eachLineOffersOnlyTheActionsItsFlagsAllow() throws Exception {
        open("flags.wml", PAGE);
        String all = "Редактировать, Удалить, Вставить после, Вставить до, Вверх, Вниз, Заменить, Дублировать";
        String[] expected = {"(c1)Main", "Карта [Редактировать, Вставить после]", "Back", "Быстрый назад [Редактировать, Удалить, Вставить после, Вниз, Заменить, Дублировать]",
            "центр", "Абзац центр [Редактировать, Вставить после]", "Hello¶", "Текст [Редактировать, Удалить, Вставить после, Вниз, Заменить, Дублировать]",
            "Link¶", "Ссылка [" + all + "]", " ", "Перенос строки [" + all.substring(15) + "]", "<table>", "WML код [Редактировать, Удалить, Вставить после, Вставить до, Вверх, Заменить, Дублировать]",
            "Site ", "Статистика [Редактировать, Удалить, Вставить до]"};
        for (int i = 0; i < expected.length; i += 2) {
            choose(expected[i]);
            waitFor(() -> current() instanceof InsertDialog);
            assertEquals(expected[i + 1], current().getTitle() + " " + rows().toString());
            tap("Отмена");
            screen("flags.wml");
        }
    }

    @Test
    public void eachElementIsEditedThroughItsForm() throws Exception {
        AbstractEditorScreen e = open("forms.wml", PAGE);
        pick("(c1)Main", "Редактировать");
        form("Изменить", "Карта:", "Home", "URL для", "t.wml", "Переадрес", "50");
        pick("Back", "Редактировать");
        form("Изменить", "Быстрый назад:", "Up");
        pick("Next", "Редактировать");
        form("Изменить", "Быстрая кнопка:", "Go", "URL:", "g.wml");
        pick("центр", "Редактировать");
        form("Изменить", "Выравнивание:", 3, "строки:", 2);
        pick("Hello¶", "Редактировать");
        form("Изменить", "Текст:", "Hi", "Шрифт:", 0, "Размер:", 1);
        pick("Link¶", "Редактировать");
        form("Изменить", "Ссылка:", "L2", "Перенос:", 1);
        pick("Pic¶", "Редактировать");
        form("Изменить", "Подпись:", "P2", "URL картинки:", "j.gif");
        pick("Logo¶", "Редактировать");
        form("Изменить", "Подпись:", "G2", "URL ссылки:", "c.wml");
        pick("q", "Редактировать");
        form("Изменить", "Название:", "q2", "Тип:", 1, "Размер:", "");
        pick("s", "Редактировать");
        form("Изменить", "Название:", "s2");
        pick("<table>", "Редактировать");
        assertEquals("<table>", ((javax.microedition.lcdui.TextField) item("WML код")).getString());
        form("Изменить", "WML код", "<table/>");
        pick("Site ", "Редактировать");
        form("Изменить", "Название страницы", "Stat");
        assertEquals(Arrays.asList("(c1)Home", "Up", "Go", "вправо; неразрывные", "Hi¶", "L2", "P2¶", "G2¶", " ", "q2", "s2", "<table/>", "Stat "), rows());
        assertEquals(HEAD + "<card id=\"c1\" title=\"Home\" ontimer=\"t.wml\"><timer value=\"50\">\n<do type=\"prev\" label=\"Up\"><prev/></do>\n"
                + "<do name=\"b1\" type=\"options\" label=\"Go\"><go href=\"g.wml\"/></do>\n<p align=\"right\" mode=\"nowrap\">\n<small><b>Hi</b></small><br/>\n"
                + "<a href=\"a.wml\">L2</a>\n<img src=\"j.gif\" alt=\"P2\"/><br/>\n<a href=\"c.wml\"><img src=\"l.gif\" alt=\"G2\"/></a><br/>\n<br/>\n"
                + "<input type=\"password\" name=\"q2\"/><br/>\n<select name=\"s2\"><option value=\"1\">One</option><option value=\"3\">Zwei</option></select><br/>\n"
                + "<!--w--><table/>\n<!--c--><a href='http://sitebuilder.example/'><img src='http://c.sitebuilder.example/77.wbmp?Stat' alt='Создай сайт! Create site!'/></a><br/>\n"
                + "</p></card></wml>", e.getString());
    }

    @Test
    public void selectOptionsAreAddedEditedAndRemoved() throws Exception {
        AbstractEditorScreen e = open("select.wml", PAGE);
        pick("s", "Редактировать");
        tap("Добавить опцию");
        screen("Опция");
        set("Название:", "Two");
        set("Значение:", "2");
        set("При выборе", "t.wml");
        tap("Добавить");
        screen("Редактировать");
        set("Опции:", 0);
        tap("Изменить опцию");
        screen("Опция");
        assertEquals("One", field("Название:").getString());
        set("Название:", "Uno");
        tap("Изменить");
        screen("Редактировать");
        set("Опции:", 1);
        tap("Удалить опцию");
        assertEquals("Uno Two ", ((ChoiceGroup) item("Опции:")).getString(0) + " " + ((ChoiceGroup) item("Опции:")).getString(1) + " ");
        form("Изменить");
        assertEquals("<select name=\"s\"><option value=\"1\">Uno</option><option value=\"2\" onpick=\"t.wml\">Two</option></select><br/>",
                e.lines.elementAt(10));
    }

    @Test
    public void linesAreInsertedReplacedDeletedMovedAndDuplicated() throws Exception {
        AbstractEditorScreen e = open("edit.wml", HEAD + "<card id=\"c1\" title=\"E\">\n<do type=\"prev\" label=\"Back\"><prev/></do>\n<p>\nA<br/>\nB<br/>\nC<br/>\n</p></card></wml>");
        pick("(c1)E", "Вставить после");
        waitFor(() -> current() instanceof List && rows().size() == 3);
        assertEquals(Arrays.asList("Быстрый назад", "Быстрая кнопка", "WML код"), rows());
        choose("Быстрая кнопка");
        form("Вставить", "Быстрая кнопка:", "Go", "URL:", "g.wml");
        pick("Back", "Вверх");
        screen("edit.wml");
        pick("B¶", "Вставить до");
        waitFor(() -> rows().contains("Карта"));
        choose("Текст");
        form("Вставить", "Текст:", "X");
        pick("C¶", "Заменить");
        waitFor(() -> rows().contains("Карта"));
        choose("Перенос строки");
        screen("edit.wml");
        pick("A¶", "Удалить");
        screen("edit.wml");
        pick("X¶", "Вниз");
        screen("edit.wml");
        pick(" ", "Вверх");
        screen("edit.wml");
        pick("B¶", "Дублировать");
        screen("edit.wml");
        pick("X¶", "Вставить после");
        waitFor(() -> rows().contains("Карта"));
        choose("Карта");
        form("Вставить", "Карта:", "Two");
        assertEquals(Arrays.asList("(c1)E", "Back", "Go", "как есть", "B¶", "B¶", " ", "X¶", "(c2)Two", "центр"), rows());
        assertEquals(HEAD + "<card id=\"c1\" title=\"E\">\n<do type=\"prev\" label=\"Back\"><prev/></do>\n<do name=\"b2\" type=\"options\" label=\"Go\"><go href=\"g.wml\"/></do>\n<p>\nB<br/>\nB<br/>\n<br/>\nX<br/>\n"
                + "</p></card><card id=\"c2\" title=\"Two\">\n<p align=\"center\">\n</p></card></wml>", e.getString());
    }

    @Test
    public void saveWritesThePageAndReopeningGivesTheSameLines() throws Exception {
        AbstractEditorScreen e = open("save.wml", PAGE);
        pick("Hello¶", "Редактировать");
        form("Изменить", "Текст:", "Saved");
        java.util.List<String> rows = rows();
        String page = e.getString();
        tap("Сохранить");
        waitFor(() -> midlet.editor == null && current() == midlet.fm.mainForm);
        assertEquals(page, read(new File(fs, "c/save.wml"), "UTF-8"));
        choose("save.wml");
        screen("Открыть редактором");
        choose("Блочным");
        screen("save.wml");
        assertEquals(rows, rows());
        assertEquals(page, midlet.editor.getString());
    }

    @Test
    public void newWmlFileStartsFromMarkupConverterPage() throws Exception {
        open("any.wml", PAGE);
        tap("Не сохранять");
        waitFor(() -> midlet.editor == null && current() == midlet.fm.mainForm);
        tap("Созд. файл");
        screen("Тип файла");
        choose("wml");
        screen("Новый файл");
        field("Имя:").setString("fresh");
        tap("OK");
        screen("fresh.wml");
        assertEquals(Arrays.asList("(c1)fresh.wml", "центр"), rows());
        tap("Сохранить");
        waitFor(() -> midlet.editor == null && current() == midlet.fm.mainForm);
        assertEquals(MarkupConverter.convert("fresh.wml"), read(new File(fs, "c/fresh.wml"), "UTF-8"));
    }
}
