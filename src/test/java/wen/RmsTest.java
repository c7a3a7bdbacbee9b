/*
 * Checks the RMS file system: a text file made there is still listed and readable after the MIDlet
 * starts again, and can then be renamed and deleted. openRms restarts the MIDlet, selects the
 * second file-system choice on the login form and enters the single rms/ root; the test calls it
 * twice, and the second call is what shows the file lasting across a start.
 */
package wen;

import static org.junit.Assert.*;
import static wen.FileManagerTest.*;
import static wen.Phone.*;

import org.junit.Test;

/** "виртуальная RMS": the phone's files kept as RMS record stores. */
public class RmsTest {

    static void openRms() throws Exception {
        // Undefined lets start fall back to its default type, so the choice on the login form
        // decides which file system is opened.
        wExplorer.fs_access_type = wExplorer.FS_UNDEFINED; // a new start of the phone
        start();
        midlet.fs_type.setSelectedIndex(1, true);
        push("Файлменеджер");
        rowsAre("rms/");
        pick("rms/");
    }

    @Test
    public void filesAreKeptInRmsAcrossRestarts() throws Exception {
        openRms();
        rowsAre("..");
        // Folders can't be made here, so that command is missing.
        assertFalse(has("Созд. папку"));
        push("Созд. файл");
        pick("txt");
        name("note");
        screen("note.txt");
        field("").setString("в RMS");
        push("Сохранить");
        screen("Файлменеджер");
        rowsAre("..", "note.txt");
        openRms();
        rowsAre("..", "note.txt");
        pick("note.txt");
        pick("Расшир. UTF-8");
        screen("note.txt");
        assertEquals("в RMS", field("").getString());
        push("Не сохранять");
        screen("Файлменеджер");
        select("note.txt");
        push("Переименовать");
        name("memo");
        rowsAre("..", "memo.txt");
        select("memo.txt");
        push("Удалить");
        push("Да");
        rowsAre("..");
    }
}
