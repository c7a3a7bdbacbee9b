/*
 * Runs the FTP browser's file jobs against the test FTP server: the site is seeded and the app
 * logged in once for the class, and every test must end back on the root listing, which backAtRoot
 * checks after each. inBrowser is the usual wait after an action, polling until the browser shows
 * a given path with a row present or absent and no loading screen. The tests cover listing
 * history, viewing, each editor, creating, renaming, deleting, images and reconnecting.
 */
package wen;

import static org.junit.Assert.*;
import static wen.Phone.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The FTP browser's jobs against the stand-in: one wExplorer, logged in once, each test back at the root. */
public class FtpTest {

    /**
     * WML page with Cyrillic text, so the encoding choices matter; its Привет line is what the
     * third kind of editor removes.
     */
    static final String WML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<!DOCTYPE wml PUBLIC '-//WAPFORUM//DTD WML 1.1//EN' 'http://www.wapforum.org/DTD/wml_1.1.xml'><wml>\n"
            + "<card id=\"c1\" title=\"Тест\">\n<p align=\"center\">\nПривет<br/>\nМир<br/>\n</p></card></wml>";
    /**
     * HTML counterpart of WML, with the same Привет line.
     */
    static final String HTML = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head>"
            + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n<title>Тест</title></head><body>\n"
            + "<p align=\"center\">\nПривет<br/>\n</p></body></html>";

    @BeforeClass
    public static void logIn() throws Exception {
        write(new File(site, "index.wml"), WML);
        write(new File(site, "page.html"), HTML);
        write(new File(site, "notes.txt"), "Заметки");
        write(new File(site, "del.txt"), "x");
        write(new File(site, "ren.txt"), "x");
        write(new File(site, "twin.txt"), "x");
        write(new File(site, "img/a.txt"), "a");
        write(new File(site, "net/n.txt"), "n");
        // A real PNG from the app's resources serves as the image to view.
        Files.copy(new File("src/main/resources/dir.png").toPath(), new File(site, "pic.png").toPath());
        start();
        login();
    }

    @After
    public void backAtRoot() {
        // Tests share one session, so each must leave the root shown for the next.
        assertShown(midlet.ftpm.mainForm);
        assertEquals("", midlet.ftpm.currentPath);
    }

    static void inBrowser(String path, String row, boolean present) {
        // Also waits for the loading screen to go, so a listing still on its way is not mistaken
        // for the result.
        waitFor(() -> current() == midlet.ftpm.mainForm && path.equals(midlet.ftpm.currentPath)
                && rows().contains(row) == present && !midlet.loading.isShown());
    }

    @Test
    public void folderAndBackUpComeFromTheHistoryTheSecondTime() throws Exception {
        choose("img");
        inBrowser("/img", "a.txt", true);
        assertEquals(Arrays.asList("..", "a.txt"), rows());
        press("Назад");
        inBrowser("", "img", true);
        // Added on the server after the first visit; the second visit must not list it.
        write(new File(site, "img/late.txt"), "b");
        long received = midlet.net.receivedBytes;
        choose("img");
        inBrowser("/img", "a.txt", true);
        // Still only a.txt: the listing came from history, not from the server.
        assertEquals(Arrays.asList("..", "a.txt"), rows());
        choose("..");
        inBrowser("", "img", true);
        // No new bytes received means neither the second visit nor going up touched the network.
        assertEquals(received, midlet.net.receivedBytes);
    }

    @Test
    public void viewAsksThePhoneForTheFilesUrl() {
        choose("img");
        inBrowser("/img", "a.txt", true);
        select("a.txt");
        press("Посмотреть");
        // The last URL the app asked the phone to open is the file's web address under the site
        // domain.
        assertEquals("http://demo.wen.ru/img/a.txt", requests.get(requests.size() - 1));
        press("Назад");
        inBrowser("", "img", true);
    }

    @Test
    public void openAndSaveWithEachEditor() throws Exception {
        for (String name : new String[] {"index.wml", "page.html", "notes.txt"}) {
            File file = new File(site, name);
            String text = name.endsWith("txt") ? "Заметки" : name.endsWith("wml") ? WML : HTML;
            choose(name);
            screen("Открыть редактором");
            // The offered editors are collected first, then each is used in turn on a freshly
            // written copy of the file.
            java.util.List<String> choices = rows();
            press("Назад");
            assertShown(midlet.ftpm.mainForm);
            for (String choice : choices) {
                // Choices ending in CP1251 write and read the file in windows-1251; all others use
                // UTF-8.
                String charset = choice.endsWith("CP1251") ? "windows-1251" : "UTF-8";
                Files.write(file.toPath(), text.getBytes(charset));
                choose(name);
                screen("Открыть редактором");
                choose(choice);
                String edited = text + " правка";
                // Built-in editor: a TextBox holding the whole text.
                if (choice.startsWith("Встроеным")) {
                    waitFor(() -> current() instanceof TextBox && text.equals(((TextBox) current()).getString()));
                    ((TextBox) current()).setString(edited);
                    press("Cохранить");
                } else if (choice.startsWith("Расшир")) {
                    waitFor(() -> current() instanceof Form && text.equals(midlet.editor.getString()));
                    field("").setString(edited);
                    press("Сохранить");
                } else {
                    // Otherwise the editor lists the page's text lines; deleting the Привет line
                    // must remove exactly "Привет<br/>\n" from the saved file.
                    waitFor(() -> current() != null && name.equals(current().getTitle()) && rows().contains("Привет¶"));
                    choose("Привет¶");
                    screen("Текст");
                    choose("Удалить");
                    waitFor(() -> name.equals(current().getTitle()) && !rows().contains("Привет¶"));
                    edited = text.replace("Привет<br/>\n", "");
                    press("Сохранить");
                }
                inBrowser("", name, true);
                // The editor reference is cleared once saving finishes; only then is the file
                // compared.
                waitFor(() -> midlet.editor == null);
                assertEquals(choice, edited, read(file, charset));
            }
        }
    }

    @Test
    public void newFileOfEachTypeIsSavedAndAnExistingNameIsRefused() throws Exception {
        for (String type : new String[] {"wml", "html", "txt"}) {
            press("Созд. файл");
            screen("Тип файла");
            choose(type);
            screen("Новый файл");
            field("Имя:").setString("new");
            press("OK");
            // The editor opens titled with the new name and the type's extension; its starting
            // text must be saved unchanged.
            waitFor(() -> current() != null && ("new." + type).equals(current().getTitle()));
            String text = midlet.editor.getString();
            press("Сохранить");
            inBrowser("", "new." + type, true);
            assertEquals(text, read(new File(site, "new." + type), "UTF-8"));
        }
        assertTrue(read(new File(site, "new.wml"), "UTF-8").contains("<card"));
        press("Созд. файл");
        screen("Тип файла");
        choose("txt");
        screen("Новый файл");
        field("Имя:").setString("notes");
        press("OK");
        // A taken name keeps a form open with the error instead of opening an editor.
        waitFor(() -> current() instanceof Form && text().contains("уже существует"));
        assertTrue(text(), text().contains("Файл \"notes.txt\" уже существует"));
        press("Отмена");
    }

    @Test
    public void makeRenameAndDelete() throws Exception {
        press("Созд. папку");
        screen("Новая папка");
        field("Имя:").setString("made");
        press("OK");
        inBrowser("", "made", true);
        assertTrue(new File(site, "made").isDirectory());

        select("ren.txt");
        press("Переименовать");
        screen("Переименовать");
        // Rename offers the name without its extension and keeps .txt on the new one.
        assertEquals("ren", field("Имя:").getString());
        field("Имя:").setString("renamed");
        press("OK");
        inBrowser("", "renamed.txt", true);
        assertTrue(new File(site, "renamed.txt").exists() && !new File(site, "ren.txt").exists());

        select("del.txt");
        press("Удалить");
        screen("Удалить");
        press("Да");
        inBrowser("", "del.txt", false);
        assertFalse(new File(site, "del.txt").exists());

        select("made");
        press("Удалить");
        screen("Удалить");
        press("Да");
        inBrowser("", "made", false);
        assertFalse(new File(site, "made").exists());
    }

    @Test
    public void existingNamesAndAFullFolderAreRefused() throws Exception {
        press("Созд. папку");
        screen("Новая папка");
        field("Имя:").setString("img");
        press("OK");
        // Each refusal shows a form with the error, and Отмена returns to the root listing with
        // nothing changed.
        waitFor(() -> current() instanceof Form && text().contains("Папка \"img\" уже существует"));
        press("Отмена");
        assertShown(midlet.ftpm.mainForm);

        select("notes.txt");
        press("Переименовать");
        screen("Переименовать");
        field("Имя:").setString("twin");
        press("OK");
        waitFor(() -> current() instanceof Form && text().contains("\"twin.txt\" уже существует"));
        press("Отмена");
        assertShown(midlet.ftpm.mainForm);
        assertTrue(new File(site, "notes.txt").exists());

        select("img");
        press("Удалить");
        screen("Удалить");
        press("Да");
        // A folder holding a file is not deleted; the alert is closed with its dismiss command.
        waitFor(() -> current() instanceof javax.microedition.lcdui.Alert && text().equals("Папка \"img\" не пуста!"));
        assertTrue(new File(site, "img/a.txt").exists());
        press(javax.microedition.lcdui.Alert.DISMISS_COMMAND.getLabel());
    }

    @Test
    public void pngIsShownAndOkGoesBack() {
        choose("pic.png");
        Form form = (Form) screen("pic.png");
        // The image item is added after loading, so the form is awaited until it holds one item.
        waitFor(() -> form.size() == 1);
        assertTrue(((ImageItem) form.get(0)).getImage().getWidth() > 0);
        press("OK");
        assertShown(midlet.ftpm.mainForm);
    }

    @Test
    public void droppedConnectionIsReconnectedAndTheTaskDone() throws Exception {
        int port = Integer.parseInt(System.getProperty("ftp.port"));
        Object control = midlet.net.control;
        // Replacing the server on the same port drops the app's control connection.
        server.stop();
        server = ftp.FtpStandIn.start(port, SITE, PASSWORD, site);
        choose("net");
        // net has not been listed yet, so this needs the server; a new control object shows the
        // app reconnected before finishing the task.
        inBrowser("/net", "n.txt", true);
        assertNotSame(control, midlet.net.control);
        press("Назад");
        inBrowser("", "net", true);
    }
}
