/*
 * Reads the login form, saves its values, connects and logs in with user and pass. After a
 * successful login it either returns so the worker thread repeats an interrupted task, or starts
 * browsing at the saved path by queuing a ListDirCommand. Returns 2 when the connection failed, 1
 * for rejected credentials, and 0 otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

/** Вход на FTP сайта и переподключение после обрыва связи. */
public final class RetryTask extends BaseCommand {

    public RetryTask(wExplorer e) {
        super(e);
    }

    public final int run() {
        if (!explorer.loading.isShown()) {
            Display.getDisplay(explorer).setCurrent(explorer.loading);
        }
        // Form values are stored before connecting, so they persist even when login fails.
        explorer.stored_login = explorer.login.getString();
        explorer.stored_domain = (byte) explorer.domain.getSelectedIndex();
        explorer.stored_password = explorer.password.getString();
        explorer.site = explorer.stored_login + explorer.domain.getString(explorer.stored_domain);
        explorer.storeSettings();

        if (!explorer.net.connect()) {
            return 2;
        }
        int code = explorer.net.sendCommand("user " + explorer.site);
        // Reply 331 asks for a password; if the server answers 230 to user, pass is skipped.
        if (code == 331) {
            code = explorer.net.sendCommand("pass " + explorer.stored_password);
        }
        if (code == -1) {
            return 2;
        }
        if (code != 230) {
            explorer.net.disconnect();
            explorer.message.setText("Неверный логин или пароль!");
            Display.getDisplay(explorer).setCurrent(explorer.loginForm);
            return 1;
        }
        explorer.message.setText("");

        // после обрыва рабочий поток сам повторит прерванную задачу
        if (explorer.process.hasRetryTask()) {
            return 0;
        }
        explorer.ftpm.currentPath = "";
        // cwd confirms the saved path is accepted; otherwise browsing starts at the root.
        if (!explorer.stored_path.equals("") && explorer.net.sendCommand("cwd " + explorer.stored_path) == 250) {
            explorer.ftpm.currentPath = explorer.stored_path;
        }
        explorer.add_cmd(new ListDirCommand(explorer));
        return 0;
    }
}
