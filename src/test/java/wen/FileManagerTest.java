/*
 * Tests the file manager on the two phone roots and copying or moving across it and the FTP
 * browser, and supplies the list, press and naming helpers that BrowsersTest imports too. Each
 * test seeds files under Phone.fs or the FTP site with java.io before starting the app, then
 * checks both the shown rows and the files on disk. Refused pastes are checked through the refused
 * helper, which also proves the target folder was left untouched.
 */
package wen;

import static org.junit.Assert.*;
import static wen.Phone.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

/** The file manager on the JSR-75 roots c/ and e/ (Phone.fs). */
public class FileManagerTest {

    /**
     * Disk folder of the c/ root, so tests can seed and check its files directly.
     */
    static File c = new File(fs, "c");

    static void rowsAre(String... expected) {
        // Compares in order, so the list must match exactly, up row included.
        assertEquals(Arrays.asList(expected), rows());
    }

    static void pick(String row) {
        // Waiting for idle after the choice lets background work finish before the next check;
        // push does the same after a command.
        choose(row);
        idle();
    }

    static void push(String label) {
        press(label);
        idle();
    }

    static void name(String name) {
        field("Имя").setString(name);
        push("OK");
    }

    /** Starts wExplorer, opens the file manager from the login form and goes down the path. */
    static void openFm(String... path) throws Exception {
        start();
        push("Файлменеджер");
        for (String p : path) {
            pick(p);
        }
    }

    @Test
    public void rootsFoldersAndBack() throws Exception {
        new File(c, "docs/sub").mkdirs();
        openFm("c/", "docs", "sub");
        // The deepest folder shows only the up row.
        rowsAre("..");
        push("Назад");
        // Назад goes up one level, here into docs.
        rowsAre("..", "sub");
        pick("..");
        assertTrue(rows().contains("docs"));
        push("Назад");
        rowsAre("c/", "e/");
        // Назад at the roots list leaves the file manager for the login form it was opened from.
        push("Назад");
        assertShown(midlet.loginForm);
    }

    @Test
    public void pngIsShown() throws Exception {
        new File(c, "img").mkdirs();
        // A 3 by 2 black PNG; the shown image width must be 3.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(c, "img/p.png"));
        openFm("c/", "img");
        pick("p.png");
        Form f = (Form) screen("p.png");
        assertEquals(3, ((ImageItem) f.get(0)).getImage().getWidth());
        press("OK");
        screen("Файлменеджер");
    }

    @Test
    public void createFilesAndFolder() throws Exception {
        new File(c, "new").mkdirs();
        openFm("c/", "new");
        for (String type : new String[] {"wml", "html", "txt"}) {
            push("Созд. файл");
            pick(type);
            screen("Новый файл");
            name("page");
            // The editor is titled with the typed name plus the chosen type.
            screen("page." + type);
            push("Сохранить");
            screen("Файлменеджер");
            assertTrue(rows().contains("page." + type));
        }
        assertTrue(read(new File(c, "new/page.wml"), "UTF-8").contains("<card id=\"c1\" title=\"page.wml\">"));
        assertTrue(read(new File(c, "new/page.html"), "UTF-8").contains("<title>page.html</title>"));
        // The txt template is empty, while wml and html get a card or title named after the file.
        assertEquals("", read(new File(c, "new/page.txt"), "UTF-8"));
        push("Созд. файл");
        pick("txt");
        name("page");
        // A taken name keeps the name form open with the error in its hint item.
        assertEquals("Ошибка! Файл \"page.txt\" уже существует", midlet.fm.nameForm.hintItem.getText());
        key(javax.microedition.lcdui.Canvas.DOWN); // the form shown with the hint still takes keys
        push("Отмена");
        push("Созд. папку");
        screen("Новая папка");
        name("dir");
        assertTrue(new File(c, "new/dir").isDirectory());
        assertTrue(rows().contains("dir"));
        push("Созд. папку");
        name("dir");
        assertEquals("Ошибка! Папка \"dir\" уже существует", midlet.fm.nameForm.hintItem.getText());
        key(javax.microedition.lcdui.Canvas.DOWN);
        push("Отмена");
    }

    @Test
    public void renameAndDelete() throws Exception {
        write(new File(c, "del/old.txt"), "x");
        write(new File(c, "del/other.txt"), "x");
        write(new File(c, "del/full/f.txt"), "x");
        new File(c, "del/empty").mkdirs();
        openFm("c/", "del");
        select("old.txt");
        push("Переименовать");
        // Rename offers the name without its extension, and the new name keeps .txt.
        assertEquals("old", field("Имя").getString());
        name("other");
        // Only the first line of the error screen is checked.
        assertEquals("Ошибка!!! \"other.txt\" уже существует", text().split("\n")[0]);
        key(javax.microedition.lcdui.Canvas.DOWN);
        name("new");
        rowsAre("..", "empty", "full", "new.txt", "other.txt");
        assertTrue(new File(c, "del/new.txt").exists());
        // Deleting new.txt and empty succeeds; full holds f.txt, so its delete ends on the
        // not-empty alert.
        for (String row : new String[] {"new.txt", "empty", "full"}) {
            select(row);
            push("Удалить");
            push("Да");
        }
        assertEquals("Папка \"full\" не пуста!", text());
        dismiss();
        screen("Файлменеджер");
        rowsAre("..", "full", "other.txt");
        assertFalse(new File(c, "del/new.txt").exists() || new File(c, "del/empty").exists());
    }

    @Test
    public void fileAndDiskInfo() throws Exception {
        File f = write(new File(c, "info/i.txt"), "12345");
        // Calendar months count from 0, so month 4 appears as 05 in the expected text.
        f.setLastModified(new java.util.GregorianCalendar(2024, 4, 6, 7, 8).getTimeInMillis());
        openFm("c/", "info");
        select("i.txt");
        push("Инфо о файле");
        screen("Инфо о файле");
        // Size is 5 bytes for "12345"; the path shown is a file URL ending in a slash.
        assertEquals("Имя: i.txt\nПуть: file:///c/info/\nДата: 06.05.2024 07:08 " + java.util.TimeZone.getDefault().getID() + "\nРазмер: 5 байт\n", text().replace("\n\n", "\n"));
        push("OK");
        screen("Файлменеджер");
        push("Инфо о диске");
        screen("Инфо о диске");
        assertTrue(text(), text().contains("Диск: c/\n\nСвободно: "));
        push("OK");
        screen("Файлменеджер");
    }

    @Test
    public void copyAndMoveOnThePhone() throws Exception {
        write(new File(c, "cm/a.txt"), "A");
        write(new File(c, "cm/b.txt"), "B");
        new File(c, "cm/to").mkdirs();
        openFm("c/", "cm");
        select("a.txt");
        push("Копировать");
        screen("Инструкция");
        name("a2");
        screen("Файлменеджер");
        // Pasting with a folder selected writes into that folder and then lists it, hence the rows
        // .. and a2.txt.
        select("to");
        push("Вставить");
        assertEquals("A", read(new File(c, "cm/to/a2.txt"), "UTF-8"));
        // Copy keeps the source; the move below removes it.
        assertTrue(new File(c, "cm/a.txt").exists());
        rowsAre("..", "a2.txt");
        push("Назад");
        select("b.txt");
        push("Переместить");
        name("b");
        // Two Назад steps climb from cm to the roots list so the move can target the e/ root.
        push("Назад");
        push("Назад");
        pick("e/");
        push("Вставить");
        assertEquals("B", read(new File(fs, "e/b.txt"), "UTF-8"));
        assertFalse(new File(c, "cm/b.txt").exists());
    }

    @Test
    public void copyAndMoveBetweenFtpAndPhone() throws Exception {
        write(new File(site, "s.txt"), "S");
        write(new File(site, "m.txt"), "M");
        start();
        login();
        for (String f : new String[] {"s", "m"}) {
            select(f + ".txt");
            push(f.equals("s") ? "Копировать" : "Переместить");
            name(f);
            screen("wExplorer");
            push("Файлменеджер");
            // The file manager still shows c/ from the first round, so only the first paste needs
            // to open it.
            if (f.equals("s")) pick("c/");
            push("Вставить");
            screen("Файлменеджер");
            assertEquals(f.toUpperCase(), read(new File(c, f + ".txt"), "UTF-8"));
            push("wExplorer");
            // Copy leaves the file on the FTP site, move takes it away.
            assertEquals(f.equals("s"), rows().contains(f + ".txt"));
        }
        assertTrue(new File(site, "s.txt").exists());
        assertFalse(new File(site, "m.txt").exists());
        push("Файлменеджер");
        for (String f : new String[] {"s", "m"}) {
            select(f + ".txt");
            push(f.equals("s") ? "Копировать" : "Переместить");
            name(f + "2");
            push("wExplorer");
            select("s.txt"); // onto a file: into the folder shown
            push("Вставить");
            screen("wExplorer");
            assertEquals(f.toUpperCase(), read(new File(site, f + "2.txt"), "UTF-8"));
            push("Файлменеджер");
        }
        assertTrue(new File(c, "s.txt").exists());
        assertFalse(new File(c, "m.txt").exists());
    }

    /** The paste is refused with this message; afterwards neither list offers "Вставить", and the folder named by the path is the one listed. */
    static void refused(String message, String folder, String... inside) {
        // The refusal arrives asynchronously, so the alert is awaited rather than expected at
        // once.
        waitFor(() -> current() instanceof javax.microedition.lcdui.Alert);
        assertEquals(message, text());
        dismiss();
        idle();
        for (javax.microedition.lcdui.List list : Arrays.asList(midlet.fm.mainForm, midlet.ftpm.mainForm)) {
            assertFalse(has(list, "Вставить"));
        }
        java.util.List<String> shown = rows();
        // Opening the folder and coming back proves the paste wrote nothing into it and the
        // browser stays where it was.
        pick(folder);
        rowsAre(inside);
        push("Назад");
        assertEquals(shown, rows());
    }

    @Test
    public void pasteOntoAFolderHoldingTheFileIsRefused() throws Exception {
        write(new File(c, "ex/a.txt"), "A");
        write(new File(c, "ex/docs/a.txt"), "A0");
        write(new File(c, "ex/docs/s.txt"), "S0");
        write(new File(site, "s.txt"), "S");
        write(new File(site, "in/a.txt"), "A1");
        start();
        login();
        select("s.txt");
        push("Копировать");
        name("s");
        push("Файлменеджер");
        pick("c/");
        pick("ex");
        select("docs");
        push("Вставить");
        // File manager paths have no leading slash; the FTP path in the third refusal starts with
        // one.
        refused("Файл \"c/ex/docs/s.txt\" уже существует", "docs", "..", "a.txt", "s.txt");
        select("a.txt");
        push("Копировать");
        name("a");
        select("docs");
        push("Вставить");
        refused("Файл \"c/ex/docs/a.txt\" уже существует", "docs", "..", "a.txt", "s.txt");
        select("a.txt");
        push("Копировать");
        name("a");
        push("wExplorer");
        select("in");
        push("Вставить");
        refused("Файл \"/in/a.txt\" уже существует", "in", "..", "a.txt");
        // All three existing files keep their old contents.
        assertEquals("A0S0A1", read(new File(c, "ex/docs/a.txt"), "UTF-8") + read(new File(c, "ex/docs/s.txt"), "UTF-8") + read(new File(site, "in/a.txt"), "UTF-8"));
    }
}
