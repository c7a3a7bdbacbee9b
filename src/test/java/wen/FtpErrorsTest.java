/*
 * Checks login failure, the folder the app returns to after a restart and a new login, and which
 * login fields are filled in at the next start.
 */
package wen;

import static org.junit.Assert.*;
import static wen.Phone.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/** Logging in and the login settings kept in RMS: each test starts wExplorer anew. */
public class FtpErrorsTest {

    static void failedLogin() {
        press("Войти");
        // Waits until the login form is shown again with the wrong login message.
        waitFor(() -> current() == midlet.loginForm && "Неверный логин или пароль!".equals(midlet.message.getText()));
    }

    @Test
    public void wrongPasswordStaysOnTheLoginFormTheRightOneListsTheRoot() throws Exception {
        write(new File(site, "index.wml"), "<wml/>");
        new File(site, "img").mkdirs();
        start();
        midlet.login.setString("demo");
        midlet.domain.setSelectedIndex(0, true);
        midlet.password.setString("wrong");
        failedLogin();
        assertFalse(midlet.ftpm.mainForm.isShown());
        login();
        // The root is the empty path.
        assertEquals("", midlet.ftpm.currentPath);
        assertTrue(rows().containsAll(Arrays.asList("img", "index.wml")));
    }

    /** Up from the folder logged in to, its parent not yet listed: the server's folder is the one shown. */
    @Test
    public void upFromTheFolderLoggedInToTheServerIsInTheParentToo() throws Exception {
        write(new File(site, "a/b/x.txt"), "x");
        start();
        login();
        choose("a");
        // Each choice is awaited until the browser's listing names the new folder.
        waitFor(() -> "/a".equals(midlet.ftpm.siteFiles.name));
        choose("b");
        waitFor(() -> "/a/b".equals(midlet.ftpm.siteFiles.name));
        start();
        login();
        // After the restart and login the browser shows /a/b again, so Назад leads to /a.
        press("Назад");
        waitFor(() -> "/a".equals(midlet.ftpm.siteFiles.name) && workerIdle());
        // pwd asks the server for its working folder, which must have followed the browser to /a.
        midlet.net.sendCommand("pwd");
        assertTrue(midlet.net.reply, midlet.net.reply.contains("\"/a\""));
        press("Назад"); // the next start at the root again
        waitFor(() -> "".equals(midlet.ftpm.siteFiles.name) && workerIdle());
    }

    @Test
    public void domainFolderAndRememberedLoginAreFilledInAtTheNextStart() throws Exception {
        write(new File(site, "keep/k.txt"), "k");
        start();
        midlet.login.setString("demo");
        midlet.domain.setSelectedIndex(3, true);
        midlet.password.setString(PASSWORD);
        midlet.store_password.setSelectedIndex(1, true);
        // This login fails, yet the domain chosen before it is kept while the login and password
        // are not, even with the second store_password option selected.
        failedLogin();
        start();
        assertEquals(3, midlet.domain.getSelectedIndex());
        assertEquals("", midlet.login.getString());
        assertEquals("", midlet.password.getString());

        login();
        choose("keep");
        waitFor(() -> "/keep".equals(midlet.ftpm.currentPath) && rows().contains("k.txt"));
        start();
        // After the successful login, domain index 0, the login and the password come back, and
        // Войти returns straight to /keep.
        assertEquals(0, midlet.domain.getSelectedIndex());
        assertEquals("demo", midlet.login.getString());
        assertEquals(PASSWORD, midlet.password.getString());
        press("Войти");
        waitFor(() -> current() == midlet.ftpm.mainForm && "/keep".equals(midlet.ftpm.siteFiles.name));
        assertEquals(Arrays.asList("..", "k.txt"), rows());
        press("Назад");
        waitFor(() -> "".equals(midlet.ftpm.siteFiles.name) && rows().contains("keep"));
    }
}
