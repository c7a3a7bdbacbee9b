package wen;

import static org.junit.Assert.*;
import static wen.Phone.*;
import static wen.WmlEditorTest.*;

import java.io.File;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class TextEditorTest {

    /** Moves the caret of the built-in editor, as the phone's keys do. */
    static void caret(int position) throws Exception {
        Method m = TextBox.class.getDeclaredMethod("setCaretPosition", int.class);
        m.setAccessible(true);
        m.invoke(current(), position);
    }

    /** The text of the editor shown; types the new one unless null. */
    static String text(String typed) {
        String s = current() instanceof TextBox ? ((TextBox) current()).getString() : ((TextField) ((Form) current()).get(0)).getString();
        if (typed != null && current() instanceof TextBox) {
            ((TextBox) current()).setString(typed);
        } else if (typed != null) {
            ((TextField) ((Form) current()).get(0)).setString(typed);
        }
        return s;
    }

    static void closed() {
        waitFor(() -> midlet.editor == null && current() == midlet.fm.mainForm);
    }

    @Test
    public void textIsOpenedEditedAndSavedInEachEditorAndCharset() throws Exception {
        File file = new File(fs, "c/t.txt");
        for (String mode : new String[] {"Расшир. UTF-8", "Расшир. CP1251", "Встроеным UTF-8", "Встроеным CP1251"}) {
            String charset = mode.endsWith("UTF-8") ? "UTF-8" : "windows-1251";
            open("t.txt", "Привет\nмир".getBytes(charset), mode);
            assertEquals(mode, "Привет\nмир", text("Пока"));
            tap(mode.startsWith("Р") ? "Сохранить" : "Cохранить");
            closed();
            assertEquals(mode, "Пока", read(file, charset));
            open("t.txt", null, mode);
            text("Нет");
            tap("Не сохранять");
            closed();
            assertEquals(mode, "Пока", read(file, charset));
        }
    }

    @Test
    public void builtInEditorCopiesCutsAndPastesTheBuffer() throws Exception {
        open("b.txt", "Hello world".getBytes("UTF-8"), "Встроеным UTF-8");
        TextBox t = (TextBox) current();
        caret(0);
        tap("Начало блока");
        caret(5);
        tap("Блок в буффер");
        assertEquals("Hello", midlet.buffer);
        assertEquals("*b.txt", t.getTitle());
        caret(11); // at the end: MicroEmulator's TextField.insert drops the character after the caret
        tap("Встав. с буффера");
        assertEquals("Hello worldHello", t.getString());
        caret(0);
        tap("Начало блока");
        assertEquals("b.txt", t.getTitle());
        caret(6);
        tap("Вырезать блок");
        assertEquals("Hello ", midlet.buffer);
        assertEquals("worldHello", t.getString());
        assertEquals("*b.txt", t.getTitle());
        caret(10);
        tap("Встав. с буффера");
        assertEquals("worldHelloHello ", t.getString());
        tap("Сбросить буффер");
        assertEquals("", midlet.buffer);
        assertEquals("b.txt", t.getTitle());
        assertFalse(has("Встав. с буффера"));
    }

    static void select(String row) {
        ((javax.microedition.lcdui.List) current()).setSelectedIndex(rows().indexOf(row), true);
    }

    static void template(String command, String title, String code) {
        tap(command);
        waitFor(() -> current() instanceof Form);
        if (title != null) {
            set("Название:", title);
        }
        if (code != null) {
            set("Код:", code);
        }
        tap("OK");
        screen("Шаблоны");
    }

    @Test
    public void templatesAreMadeEditedDeletedAndInserted() throws Exception {
        open("tp.txt", "ab".getBytes("UTF-8"), "Встроеным UTF-8");
        caret(0);
        tap("Начало блока");
        caret(1);
        tap("Блок в буффер");
        caret(2);
        tap("Шаблоны");
        screen("Шаблоны");
        int n = rows().size();
        template("Новый шаблон", "T1", null);
        template("Новый шаблон", null, "<i>");
        assertEquals(n, rows().size());
        template("Новый шаблон", "T1", "<b>");
        template("Созд. с буффера", "T2", null);
        assertTrue(midlet.stored_templates.startsWith("T2\2a\1T1\2<b>"));
        select("T1");
        template("Изменить шаблон", null, "<u>");
        select("T2");
        tap("Удалить шаблон");
        assertEquals(n + 1, rows().size());
        choose("T1");
        waitFor(() -> current() == midlet.editor);
        assertEquals("ab<u>", text(null));
        assertTrue(midlet.stored_templates.startsWith("T1\2<u>"));
        open("tp2.txt", "x".getBytes("UTF-8"), "Расшир. UTF-8");
        tap("Шаблоны");
        screen("Шаблоны");
        choose("T1");
        waitFor(() -> current() == midlet.editor);
        assertEquals("x<u>", text(null));
        open("tp.wml", WmlEditorTest.PAGE.getBytes("UTF-8"), "Блочным");
        tap("Шаблоны");
        screen("Шаблоны");
        choose("T1");
        screen("tp.wml");
        assertEquals("<u>", rows().get(1));
        assertTrue(midlet.editor.getString().contains("\n<!--w--><u>\n"));
    }

    @Test
    public void templatesAreKeptInRmsAfterRestart() throws Exception {
        open("r.txt", "r".getBytes("UTF-8"), "Встроеным UTF-8");
        tap("Шаблоны");
        template("Новый шаблон", "Keep", "<k>");
        start();
        open("r.txt", null, "Встроеным UTF-8");
        tap("Шаблоны");
        screen("Шаблоны");
        assertTrue(rows().contains("Keep"));
    }
}
