/*
 * Walks the file manager once through browsing, UTF-8 editing, creating, renaming, inspecting and
 * deleting on a file system chosen by an access-type constant and a class name handed to
 * MicroEmulator's --impl option. The walk is a static method so that another test class can run it
 * with a different pair. Each step is checked both in the rows shown and, where it matters, in the
 * real folder under Phone.fs.
 */
package wen;

import static org.junit.Assert.*;
import static wen.FileManagerTest.*;
import static wen.Phone.*;

import java.io.File;

import org.junit.Test;

/** The file manager over the Motorola file API (its stand-in on Phone.fs). */
public class MotorolaTest {

    /** The basic jobs of the file manager on a vendor file system, its stand-in registered as the README starts it. */
    static void basicJobs(int type, String standIn) throws Exception {
        // Set before start, because start replaces only FS_UNDEFINED and so keeps this value.
        wExplorer.fs_access_type = type;
        // The --impl option counts only at the first start in the JVM, when Phone builds its
        // emulator.
        start("--impl", standIn);
        File v = new File(fs, "c/v");
        write(new File(v, "a.txt"), "текст");
        push("Файлменеджер");
        assertTrue(rows().contains("c/") && rows().contains("e/"));
        pick("c/");
        pick("v");
        rowsAre("..", "a.txt");
        pick("a.txt");
        pick("Расшир. UTF-8");
        field("").setString(field("").getString() + " 2");
        push("Сохранить");
        assertEquals("текст 2", read(new File(v, "a.txt"), "UTF-8"));
        push("Созд. файл");
        pick("txt");
        name("n");
        push("Сохранить");
        push("Созд. папку");
        name("d");
        rowsAre("..", "d", "a.txt", "n.txt");
        select("n.txt");
        push("Переименовать");
        name("m");
        rowsAre("..", "d", "a.txt", "m.txt");
        select("m.txt");
        push("Инфо о файле");
        assertTrue(text().contains("Размер: 0 байт"));
        push("OK");
        push("Инфо о диске");
        // The disk info is compared with the host folder's total space, because the phone's files
        // live in that folder.
        assertTrue(text().contains("Всего: " + v.getTotalSpace()));
        push("OK");
        for (String row : new String[] {"m.txt", "d"}) {
            select(row);
            push("Удалить");
            push("Да");
        }
        rowsAre("..", "a.txt");
        // Besides the rows, the host folder itself must hold nothing but a.txt after both
        // deletions.
        assertArrayEquals(new String[] {"a.txt"}, v.list());
    }

    @Test
    public void basicJobs() throws Exception {
        basicJobs(wExplorer.FS_MOTOROLA, "com.motorola.io.FolderFileSystem");
    }
}
