/*
 * Tests the block editor by driving the running MIDlet through the statically imported Phone
 * helpers, checking the rows it lists and the markup it gives back. open writes a page into folder
 * c/ under fs, walks the file manager there and opens it with the chosen editor. An editor left
 * open by an earlier test is closed without saving first, so the tests share one midlet. pick,
 * form and edit chain the row dialog and the element forms. Tests compare rows() with the expected
 * labels and getString() with the expected markup.
 */
package wen;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static wen.Phone.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.*;

import org.junit.Test;

import unnamed.*;

public class WmlEditorTest {

    /**
     * PAGE is one card with a back key, a soft key, a centred paragraph, text, a link, an image, a
     * linked image, a lone break, an input, a select, raw code and the banner, giving the 13 rows
     * that pageOpensWithEachLineUnderItsIconAndType lists.
     */
    static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE wml PUBLIC '-//WAPFORUM//DTD WML 1.1//EN' 'http://www.wapforum.org/DTD/wml_1.1.xml'><wml>\n",
            BANNER = "<!--c--><a href='http://sitebuilder.example/'><img src='http://c.sitebuilder.example/77.wbmp?",
            PAGE = HEAD + "<card id=\"c1\" title=\"Main\">\n<do type=\"prev\" label=\"Back\"><prev/></do>\n"
            + "<do name=\"b1\" type=\"options\" label=\"Next\"><go href=\"n.wml\"/></do>\n<p align=\"center\">\nHello<br/>\n"
            + "<a href=\"a.wml\">Link</a><br/>\n<img src=\"i.gif\" alt=\"Pic\"/><br/>\n<a href=\"b.wml\"><img src=\"l.gif\" alt=\"Logo\"/></a><br/>\n"
            + "<br/>\n<input type=\"text\" name=\"q\"/><br/>\n<select name=\"s\"><option value=\"1\">One</option><option value=\"3\">Zwei</option></select><br/>\n"
            + "<!--w--><table>\n" + BANNER + "Site' alt='x'/></a><br/>\n</p></card></wml>";

    /** Puts the file (unless null) into c/ and opens it from the file manager with that editor. */
    static FormView open(String name, byte[] data, String editor) throws Exception {
        // Null data means the file is already in c/, as when saveAndReopen opens what it has just
        // saved.
        if (data != null) {
            Files.write(new File(fs, "c/" + name).toPath(), data);
        }
        // The midlet is started once and then reused by every later call.
        if (midlet == null) {
            start();
        }
        // From the login form the file manager is reached by its command. An editor left by an
        // earlier test is brought back and closed with "Не сохранять", so it cannot carry into
        // this test.
        if (current() == midlet.loginForm) {
            tap("Файлменеджер");
        } else if (midlet.editor != null) {
            midlet.editor.show();
            tap("Не сохранять");
        }
        // Either list is accepted: the roots show "e/", a folder shows "..".
        waitFor(() -> workerIdle() && midlet.editor == null && (rows().contains("e/") || rows().contains("..")));
        if (!rows().contains(name)) { // the folder is read again when entered
            // From inside another folder it first goes up to the roots, then enters c/, so the
            // freshly written file gets listed.
            if (rows().contains("..")) {
                choose("..");
                waitFor(() -> workerIdle() && rows().contains("e/"));
            }
            choose("c/");
            waitFor(() -> workerIdle() && rows().contains(".."));
        }
        choose(name);
        screen("Открыть редактором");
        choose(editor);
        // The editor counts as open once the current screen's title ends with the file name.
        waitFor(() -> current().getTitle().endsWith(name));
        return midlet.editor;
    }

    static AbstractEditorScreen open(String name, String page) throws Exception {
        // The page is written as UTF-8 and opened with the block editor, whose screen is an
        // AbstractEditorScreen.
        return (AbstractEditorScreen) open(name, page.getBytes("UTF-8"), "Блочным");
    }

    static void closed() {
        // Waits until the editor is gone and the file manager's main form is showing again.
        waitFor(() -> midlet.editor == null && current() == midlet.fm.mainForm);
    }

    static void tap(String command) {
        // Waits until the command is offered before pressing it, so a command added after a screen
        // change is not missed.
        waitFor(() -> has(command));
        press(command);
    }

    /** Chooses the row and the action of its InsertDialog. */
    static void pick(String row, String action) {
        // The row can only be chosen from the editor's own list. The final wait makes sure the
        // next step sees the screen the action led to, not the dialog.
        waitFor(() -> current() == ((AbstractEditorScreen) midlet.editor).list);
        choose(row);
        waitFor(() -> current() instanceof InsertDialog);
        choose(action);
        waitFor(() -> !(current() instanceof InsertDialog));
    }

    static Item item(String label) {
        waitFor(() -> current() instanceof Form);
        Form f = (Form) current();
        for (int i = 0; i < f.size(); i++) {
            // Labels are matched by prefix, so "URL для" finds a longer label. The first match
            // wins, and no match fails the test with the label.
            if (f.get(i).getLabel() != null && f.get(i).getLabel().startsWith(label)) {
                return f.get(i);
            }
        }
        throw new AssertionError(label);
    }

    static void set(String label, Object value) {
        // An Integer selects that index of a ChoiceGroup. Anything else is cast to String for a
        // TextField, so a value of the wrong kind throws ClassCastException.
        if (value instanceof Integer) {
            ((ChoiceGroup) item(label)).setSelectedIndex((Integer) value, true);
        } else {
            ((TextField) item(label)).setString((String) value);
        }
    }

    /** Fills the form (label, value, ...), presses the command, waits for the editor. */
    static void form(String command, Object... values) {
        // values are label, value pairs; with an odd count the last label has no value and the
        // access throws.
        for (int i = 0; i < values.length; i += 2) {
            set((String) values[i], values[i + 1]);
        }
        tap(command);
        // The form counts as closed once a screen with the editor's title is current.
        screen(((AbstractEditorScreen) midlet.editor).title);
    }

    /** Edits rows {row, label, value, ...} through their forms. */
    static void edit(Object[][] edits) {
        for (Object[] e : edits) {
            pick((String) e[0], "Редактировать");
            // The rest of the row after its name is label, value pairs. With none, as in
            // formsKeepValuesTheirFieldsWouldNotTake, the form is submitted unchanged.
            form("Изменить", java.util.Arrays.copyOfRange(e, 1, e.length));
        }
    }

    @Test
    public void pageOpensWithEachLineUnderItsIconAndType() throws Exception {
        AbstractEditorScreen e = open("icons.wml", PAGE);
        assertEquals(asList("(c1)Main", "Back", "Next", "центр", "Hello¶", "Link¶", "Pic¶", "Logo¶", " ", "q", "s", "<table>", "Site "), rows());
        Image[] icons = {e.cardIcon, e.backKeyIcon, e.softKeyIcon, e.centerIcon, e.textIcon, e.linkIcon, e.imgIcon, e.limgIcon,
            e.brIcon, e.inputIcon, e.selectIcon, e.wmlCodeIcon, e.statIcon};
        // Putting the icons in a HashSet proves them distinct: 13 members means no two are the
        // same Image.
        assertEquals(13, new java.util.HashSet<Image>(asList(icons)).size()); // 13 icons, none the same
        for (int i = 0; i < icons.length; i++) {
            assertSame(icons[i], ((List) current()).getImage(i));
        }
        assertEquals("[1, 8, 9, 2, 3, 4, 5, 6, 7, 10, 11, 0, 16]", e.lineTypes.toString());
        // The statistics id comes from the banner image's URL, "…/77.wbmp?".
        assertEquals(77, midlet.statistics_id);
    }

    @Test
    public void eachLineOffersOnlyTheActionsItsFlagsAllow() throws Exception {
        open("flags.wml", PAGE);
        String[] expected = {"(c1)Main", "Карта [Редактировать, Вставить после]", "центр", "Абзац центр [Редактировать, Вставить после]",
            " ", "Перенос строки [Удалить, Вставить после, Вставить до, Вверх, Вниз, Заменить, Дублировать]",
            "Site ", "Статистика [Редактировать, Удалить, Вставить до]"};
        // expected holds pairs: a row to choose, then the dialog's title followed by the actions
        // it offers.
        for (int i = 0; i < expected.length; i += 2) {
            choose(expected[i]);
            waitFor(() -> current() instanceof InsertDialog);
            assertEquals(expected[i + 1], current().getTitle() + " " + rows());
            tap("Отмена");
            screen("flags.wml");
        }
    }

    @Test
    public void eachElementIsEditedThroughItsForm() throws Exception {
        AbstractEditorScreen e = open("forms.wml", PAGE);
        edit(new Object[][] {{"(c1)Main", "Карта:", "Home", "URL для", "t.wml", "Переадрес", "50"}, {"Back", "Быстрый назад:", "Up"},
            {"Next", "Быстрая кнопка:", "Go", "URL:", "g.wml"}, {"центр", "Выравнивание:", 3, "строки:", 2}, {"Hello¶", "Текст:", "Hi", "Шрифт:", 0, "Размер:", 1},
            {"Link¶", "Ссылка:", "L2", "Перенос:", 1}, {"Pic¶", "Подпись:", "P2", "URL картинки:", "j.gif"}, {"Logo¶", "Подпись:", "G2", "URL ссылки:", "c.wml"},
            {"q", "Название:", "q2", "Тип:", 1, "Размер:", ""}, {"<table>", "WML код", "<table/>"}, {"Site ", "Название страницы", "Stat"}});
        // Options start as One at index 0 and Zwei at index 1. Adding Two makes it index 2, One
        // becomes Uno, and deleting index 1 drops Zwei, leaving Uno and Two, as the markup below
        // expects.
        pick("s", "Редактировать");
        set("Название:", "s2");
        tap("Добавить опцию");
        screen("Опция");
        set("Название:", "Two");
        set("Значение:", "2");
        set("При выборе", "t.wml");
        tap("Добавить");
        screen("Редактировать");
        tap("Изменить опцию");
        screen("Опция");
        assertEquals("One", ((TextField) item("Название:")).getString());
        set("Название:", "Uno");
        tap("Изменить");
        screen("Редактировать");
        set("Опции:", 1);
        tap("Удалить опцию");
        form("Изменить");
        assertEquals(asList("(c1)Home", "Up", "Go", "вправо; неразрывные", "Hi¶", "L2", "P2¶", "G2¶", " ", "q2", "s2", "<table/>", "Stat "), rows());
        // Each replace turns one original fragment into what its edit should write, so the whole
        // page is checked and untouched parts must stay byte for byte.
        assertEquals(PAGE.replace("Main\">", "Home\" ontimer=\"t.wml\"><timer value=\"50\"/>").replace("Back", "Up").replace("Next\"><go href=\"n", "Go\"><go href=\"g")
                .replace("center\"", "right\" mode=\"nowrap\"").replace("Hello", "<small><b>Hi</b></small>").replace("Link</a><br/>", "L2</a>")
                .replace("i.gif\" alt=\"Pic", "j.gif\" alt=\"P2").replace("b.wml\"><img src=\"l.gif\" alt=\"Logo", "c.wml\"><img src=\"l.gif\" alt=\"G2")
                .replace("\"text\" name=\"q", "\"password\" name=\"q2").replace("table>", "table/>").replace("Site' alt='x", "Stat' alt='Создай сайт! Create site!")
                .replace("\"s\"><option value=\"1\">One</option><option value=\"3\">Zwei", "\"s2\"><option value=\"1\">Uno</option><option value=\"2\" onpick=\"t.wml\">Two"),
                e.getString());
    }

    @Test
    public void linesAreInsertedReplacedDeletedMovedAndDuplicated() throws Exception {
        AbstractEditorScreen e = open("edit.wml", HEAD + "<card id=\"c1\" title=\"E\">\n<do type=\"prev\" label=\"Back\"><prev/></do>\n<p>\nA<br/>\nB<br/>\nC<br/>\n</p></card></wml>");
        // Trace: rows start (c1)E, Back, как есть, A¶, B¶, C¶. Go goes in after the card and Back
        // moves above it. X goes before B and C becomes a break. Deleting A gives X, B, " ". X
        // down then " " up give B, " ", X. Duplicating B gives B, B, " ", X, and a card Two is
        // added last.
        pick("(c1)E", "Вставить после");
        assertEquals(asList("Быстрый назад", "Быстрая кнопка", "WML код"), rows());
        choose("Быстрая кнопка");
        form("Вставить", "Быстрая кнопка:", "Go", "URL:", "g.wml");
        pick("Back", "Вверх");
        pick("B¶", "Вставить до");
        choose("Текст");
        form("Вставить", "Текст:", "X");
        pick("C¶", "Заменить");
        choose("Перенос строки");
        pick("A¶", "Удалить");
        pick("X¶", "Вниз");
        pick(" ", "Вверх");
        pick("B¶", "Дублировать");
        pick("X¶", "Вставить после");
        choose("Карта");
        form("Вставить", "Карта:", "Two");
        assertEquals(asList("(c1)E", "Back", "Go", "как есть", "B¶", "B¶", " ", "X¶", "(c2)Two", "центр"), rows());
        assertEquals(HEAD + "<card id=\"c1\" title=\"E\">\n<do type=\"prev\" label=\"Back\"><prev/></do>\n<do name=\"b2\" type=\"options\" label=\"Go\"><go href=\"g.wml\"/></do>\n"
                + "<p>\nB<br/>\nB<br/>\n<br/>\nX<br/>\n</p></card><card id=\"c2\" title=\"Two\">\n<p align=\"center\">\n</p></card></wml>", e.getString());
    }

    @Test
    public void aPageWithoutParagraphShowsTheOneItGetsAndEditsTheRightLine() throws Exception {
        // Neither page has a paragraph. The editor shows one as "центр", and editing the text row
        // writes it inside a centred <p>.
        String[][] pages = {{"np.wml", HEAD + "<card id=\"c1\" title=\"N\">\nA<br/>\n</card></wml>", "(c1)N"},
            {"np.html", HtmlEditorTest.HEAD + "<title>N</title></head><body>\nA<br/>\n</body></html>", "N"}};
        for (String[] p : pages) {
            AbstractEditorScreen e = open(p[0], p[1]);
            assertEquals(asList(p[2], "центр", "A¶"), rows());
            edit(new Object[][] {{"A¶", "Текст:", "B"}});
            assertTrue(e.getString(), e.getString().contains("<p align=\"center\">\nB<br/>\n"));
        }
    }

    /** Values longer than a form's field or not of its kind, entities in the card's title, reserved characters in the banner's title. */
    @Test
    public void formsKeepValuesTheirFieldsWouldNotTake() throws Exception {
        // value is 120 'v' characters and alt is 40 characters long.
        String alt = "an image caption of forty characters ...", value = new String(new char[120]).replace('\0', 'v');
        String page = HEAD + "<card id=\"c1\" title=\"Q&amp;A\">\n<p align=\"center\">\n<img src=\"i.gif\" alt=\"" + alt + "\"/><br/>\n"
                + "<input type=\"text\" name=\"q\" title=\"a title of twenty ch\" maxlength=\"5000\" value=\"" + value + "\"/><br/>\n"
                + BANNER + "Q%26A%2b1+50%25+long' alt='Создай сайт! Create site!'/></a><br/>\n</p></card></wml>";
        AbstractEditorScreen e = open("long.wml", page);
        // The alt shows cut to "an image ca...". The banner title's %26, %2b, + and %25 show as &,
        // +, space and %.
        assertEquals(asList("(c1)Q&A", "центр", "an image ca...¶", "q", "Q&A+1 50% long "), rows());
        edit(new Object[][] {{"(c1)Q&A"}, {"an image ca...¶"}, {"q"}, {"Q&A+1 50% long "}});
        // Submitting every form unchanged must give the page back exactly, long values and
        // entities included.
        assertEquals(page, e.getString());
    }

    /** Saves the page: the file holds it as well-formed XML, and reopening it gives the same lines. */
    static void saveAndReopen(AbstractEditorScreen e, String name) throws Exception {
        // Rows and markup are taken before saving, to compare with what the reopened file gives.
        java.util.List<String> rows = rows();
        String page = e.getString();
        tap("Сохранить");
        closed();
        File file = new File(fs, "c/" + name);
        assertEquals(page, read(file, "UTF-8"));
        javax.xml.parsers.DocumentBuilderFactory xml = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // The DTD named in HEAD is not fetched, so parsing checks only that the saved file is
        // well-formed XML.
        xml.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        xml.newDocumentBuilder().parse(file);
        open(name, null, "Блочным");
        assertEquals(rows, rows());
        assertEquals(page, midlet.editor.getString());
    }

    @Test
    public void saveWritesThePageAndReopeningGivesTheSameLines() throws Exception {
        // The unclosed <table> is replaced so the page can parse as XML in saveAndReopen.
        AbstractEditorScreen e = open("save.wml", PAGE.replace("<table>", "<table/>"));
        pick("Hello¶", "Редактировать");
        form("Изменить", "Текст:", "Saved");
        edit(new Object[][] {{"(c1)Main", "URL для", "t.wml", "Переадрес", "50"}});
        saveAndReopen(e, "save.wml");
    }

    @Test
    public void newFilesStartFromMarkupConverterPages() throws Exception {
        open("any.wml", PAGE);
        tap("Не сохранять");
        for (String type : new String[] {"wml", "html", "xhtml"}) {
            // Each round starts in the file manager: first after "Не сохранять", then after the
            // previous save.
            closed();
            tap("Созд. файл");
            screen("Тип файла");
            choose(type);
            screen("Новый файл");
            field("Имя:").setString("new");
            tap("OK");
            screen("new." + type);
            // A new wml page lists its card titled with the file name; html and xhtml list the
            // file name itself.
            assertEquals(asList(type.equals("wml") ? "(c1)new.wml" : "new." + type, "центр"), rows());
            // The editor's text must equal MarkupConverter's page for that name, with the boolean
            // set for xhtml.
            String page = type.equals("wml") ? MarkupConverter.convert("new.wml") : MarkupConverter.convert("new." + type, type.equals("xhtml"));
            assertEquals(page, midlet.editor.getString());
            tap("Сохранить");
            closed();
            assertEquals(page, read(new File(fs, "c/new." + type), "UTF-8"));
        }
    }
}
