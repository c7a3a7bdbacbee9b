/*
 * Drives both browsers through the helpers of FileManagerTest and Phone, checking how screens hand
 * over between them: the folder the file manager returns to, file info and traffic screens, copy
 * naming with a later paste, delete confirmation and leaving an editor without saving.
 */
package wen;

import static org.junit.Assert.*;
import static wen.FileManagerTest.*;
import static wen.Phone.*;

import java.io.File;

import org.junit.Test;

/** The screens both browsers share: FTP browser (wExplorer) and file manager (Файлменеджер). */
public class BrowsersTest {

    /**
     * Puts a small index.wml on the FTP site, then starts, logs in and waits until the app is
     * idle.
     */
    static void loggedIn() throws Exception {
        write(new File(site, "index.wml"), "<wml/>");
        start();
        login();
        idle();
    }

    @Test
    public void betweenFtpBrowserAndFileManager() throws Exception {
        loggedIn();
        push("Файлменеджер");
        screen("Файлменеджер");
        rowsAre("c/", "e/");
        pick("c/");
        push("wExplorer");
        screen("wExplorer");
        push("Файлменеджер");
        screen("Файлменеджер");
        // The file manager reopens in c/, so its list starts with the up row.
        assertEquals("..", rows().get(0));
        push("Назад");
        // The first Назад leaves c/ for the roots list, the second returns to the FTP browser.
        rowsAre("c/", "e/");
        push("Назад");
        screen("wExplorer");
    }

    @Test
    public void ftpFileInfoAndTraffic() throws Exception {
        loggedIn();
        select("index.wml");
        push("Инфо о файле");
        screen("Инфо о файле");
        // Blank lines are collapsed before matching; the size is 6 bytes because "<wml/>" has six
        // characters, and the date is matched only by its pattern.
        assertTrue(text(), text().replace("\n\n", "\n").matches("Имя: index.wml\nПуть: /\nДата: \\w{3} \\d\\d \\d\\d:\\d\\d\nРазмер: 6 байт\n"));
        push("OK");
        screen("wExplorer");
        push("Траффик/Память");
        screen("Траффик/Память");
        String t = text();
        // The traffic screen must echo the network counters exactly, and something must have been
        // received by then.
        assertTrue(t, midlet.net.receivedBytes > 0 && t.contains("Отправлено: " + midlet.net.sentBytes + " байт\n")
                && t.contains("Получено: " + midlet.net.receivedBytes + " байт\n") && t.contains("Память: "));
        push("OK");
        screen("wExplorer");
    }

    @Test
    public void copyAsksTheNameFirstThenPasteIsOffered() throws Exception {
        loggedIn();
        select("index.wml");
        push("Копировать");
        screen("Инструкция");
        // A space and Cyrillic letters are both refused by the name check.
        for (String bad : new String[] {"a b", "страница"}) {
            field("Имя").setString(bad);
            push("OK");
            assertEquals("Имя может содержать только латинские буквы a-z,A-Z, цифры 0-9 и символы _ и -", text());
            dismiss();
            screen("Инструкция");
        }
        name("page");
        screen("wExplorer");
        // The typed name keeps the source file's extension.
        assertEquals("page.wml", midlet.ftpm.fileName);
        // Paste is not offered back in the FTP browser, only in the file manager.
        assertFalse(has("Вставить"));
        push("Файлменеджер");
        assertTrue(has("Вставить"));
        select("c/");
        push("Вставить");
        assertEquals("<wml/>", read(new File(fs, "c/page.wml"), "UTF-8"));
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsTheFile() throws Exception {
        loggedIn();
        select("index.wml");
        push("Удалить");
        assertEquals("Удалить файл \"index.wml\"?", text());
        push("Отмена");
        screen("wExplorer");
        assertTrue(rows().contains("index.wml"));
        assertTrue(new File(site, "index.wml").exists());
    }

    @Test
    public void notSaveShowsTheBrowserAgain() throws Exception {
        loggedIn();
        pick("index.wml");
        pick("Расшир. UTF-8");
        screen("index.wml");
        field("").setString("changed");
        push("Не сохранять");
        screen("wExplorer");
        assertEquals("<wml/>", read(new File(site, "index.wml"), "UTF-8"));
    }
}
