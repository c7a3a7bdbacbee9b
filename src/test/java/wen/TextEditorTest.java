/*
 * Drives the text editors of the running MIDlet: the extended one, a Form of text fields, and the
 * built-in one, a TextBox, each in UTF-8 and CP1251, plus block copy, cut and paste through the
 * MIDlet's buffer and the templates kept in stored_templates. The helpers act as the phone's keys
 * would: caret moves the TextBox caret, copy marks a block starting at 0, and template fills the
 * template form and waits to be back at the list. open, tap, set and closed come from
 * WmlEditorTest.
 */
package wen;

import static org.junit.Assert.*;
import static wen.Phone.*;
import static wen.WmlEditorTest.*;

import java.io.File;
import java.lang.reflect.Method;

import javax.microedition.lcdui.*;

import org.junit.Test;

public class TextEditorTest {

    /** Moves the caret of the built-in editor, as the phone's keys do. */
    static void caret(int position) throws Exception {
        // setCaretPosition is found with getDeclaredMethod and made accessible before it is
        // called.
        Method m = TextBox.class.getDeclaredMethod("setCaretPosition", int.class);
        m.setAccessible(true);
        m.invoke(current(), position);
    }

    /** Types the text into the editor shown (the extended one has one field for a short text). */
    static void type(String s) {
        if (current() instanceof TextBox) {
            ((TextBox) current()).setString(s);
        } else {
            ((TextField) ((Form) current()).get(0)).setString(s);
        }
    }

    /** Copies the block 0..end of the built-in editor into the buffer. */
    static void copy(int end) throws Exception {
        caret(0);
        tap("Начало блока");
        caret(end);
        tap("Блок в буффер");
    }

    static void template(String command, String title, String code) {
        tap(command);
        waitFor(() -> current() instanceof Form);
        set("Название:", title);
        if (code != null) {
            set("Код:", code);
        }
        tap("OK");
        screen("Шаблоны");
    }

    static void insertTemplate(String title) {
        tap("Шаблоны");
        screen("Шаблоны");
        choose(title);
        waitFor(() -> !current().getTitle().equals("Шаблоны"));
    }

    @Test
    public void textIsOpenedEditedAndSavedInEachEditorAndCharset() throws Exception {
        for (String mode : new String[] {"Расшир. UTF-8", "Расшир. CP1251", "Встроеным UTF-8", "Встроеным CP1251"}) {
            // The charset follows the mode's suffix, and the file is written and read back with
            // that same charset.
            String charset = mode.endsWith("UTF-8") ? "UTF-8" : "windows-1251";
            open("t.txt", "Привет\nмир".getBytes(charset), mode);
            assertEquals(mode, "Привет\nмир", midlet.editor.getString());
            type("Пока");
            // The two save labels differ only in their first letter, a Cyrillic С for the extended
            // editor and a Latin C for the built-in one.
            tap(mode.startsWith("Р") ? "Сохранить" : "Cохранить");
            closed();
            assertEquals(mode, "Пока", read(new File(fs, "c/t.txt"), charset));
            // Null content opens the file already on disk, so the text saved above is what gets
            // edited and then discarded.
            open("t.txt", null, mode);
            type("Нет");
            tap("Не сохранять");
            closed();
            assertEquals(mode, "Пока", read(new File(fs, "c/t.txt"), charset));
        }
    }

    @Test
    public void builtInEditorTakesATextLongerThanItsBox() throws Exception {
        // 10001 characters, more than the box itself would take.
        String text = new String(new char[10001]).replace('\0', 'x');
        open("long.txt", text.getBytes("UTF-8"), "Встроеным UTF-8");
        assertEquals(text, midlet.editor.getString());
    }

    @Test
    public void builtInEditorCopiesCutsAndPastesTheBuffer() throws Exception {
        TextBox t = (TextBox) open("b.txt", "Hello world".getBytes("UTF-8"), "Встроеным UTF-8");
        copy(5);
        assertEquals("Hello", midlet.buffer);
        assertEquals("*b.txt", t.getTitle());
        caret(11); // at the end: MicroEmulator's TextField.insert drops the character after the caret
        tap("Встав. с буффера");
        // Pasting at the end appends the buffer: "Hello world" + "Hello".
        assertEquals("Hello worldHello", t.getString());
        caret(0);
        tap("Начало блока");
        assertEquals("b.txt", t.getTitle());
        caret(6);
        tap("Вырезать блок");
        assertEquals("Hello ", midlet.buffer);
        // Cutting 0..6 moves "Hello " out of the text into the buffer.
        assertEquals("worldHello", t.getString());
        assertEquals("*b.txt", t.getTitle());
        caret(10);
        tap("Встав. с буффера");
        // Pasting at 10 puts "Hello " after "worldHello".
        assertEquals("worldHelloHello ", t.getString());
        tap("Сбросить буффер");
        assertEquals("", midlet.buffer);
        assertEquals("b.txt", t.getTitle());
        // With the buffer empty the paste command is removed.
        assertFalse(has("Встав. с буффера"));
    }

    @Test
    public void templatesAreMadeEditedDeletedAndInserted() throws Exception {
        open("tp.txt", "ab".getBytes("UTF-8"), "Встроеным UTF-8");
        // The buffer now holds "a", and caret 2 is the end of "ab", so an inserted template is
        // appended.
        copy(1);
        caret(2);
        tap("Шаблоны");
        screen("Шаблоны");
        int n = rows().size();
        template("Новый шаблон", "T1", null);
        template("Новый шаблон", "", "<i>");
        // Neither the form with only a title nor the one with only a code adds a row.
        assertEquals(n, rows().size()); // a template needs a title and a code
        template("Новый шаблон", "T1", "<b>");
        template("Созд. с буффера", "T2", null);
        // T2, made from the buffer with code "a", is stored ahead of T1; title and code are split
        // by \2 and templates by \1.
        assertTrue(midlet.stored_templates.startsWith("T2\2a\1T1\2<b>"));
        ((List) current()).setSelectedIndex(1, true);
        // Row 1 is T1, whose code becomes <u>; row 0, T2, is deleted next.
        template("Изменить шаблон", "T1", "<u>");
        ((List) current()).setSelectedIndex(0, true);
        tap("Удалить шаблон");
        assertEquals(n + 1, rows().size());
        assertTrue(midlet.stored_templates.startsWith("T1\2<u>"));
        choose("T1");
        waitFor(() -> current() == midlet.editor);
        // The chosen template goes in at the caret, giving "ab<u>".
        assertEquals("ab<u>", midlet.editor.getString());
        open("tp2.txt", "x".getBytes("UTF-8"), "Расшир. UTF-8");
        insertTemplate("T1");
        assertEquals("x<u>", midlet.editor.getString());
        open("tp.wml", PAGE.getBytes("UTF-8"), "Блочным");
        insertTemplate("T1");
        // In the block editor the template becomes its own line, row 1, and is saved with the
        // "<!--w-->" prefix.
        assertEquals("<u>", rows().get(1));
        assertTrue(midlet.editor.getString().contains("\n<!--w--><u>\n"));
    }

    @Test
    public void templatesAreKeptInRmsAfterRestart() throws Exception {
        open("r.txt", "r".getBytes("UTF-8"), "Встроеным UTF-8");
        tap("Шаблоны");
        template("Новый шаблон", "Keep", "<k>");
        // A restart from here must still list the template, so it has to be read back from
        // storage.
        start();
        open("r.txt", null, "Встроеным UTF-8");
        tap("Шаблоны");
        screen("Шаблоны");
        assertTrue(rows().contains("Keep"));
    }
}
