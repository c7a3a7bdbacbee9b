/*
 * Checks the first screen after a start: the login form's title, labels, domain entries, the
 * file-system choice and its three commands, then that the exit command ends the MIDlet.
 */
package wen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wen.Phone.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void startShowsLoginFormAndExitEndsTheProgram() {
        wExplorer m = start();
        Form form = (Form) current();
        assertEquals("WEN.RU", form.getTitle());
        assertEquals("Логин:", m.login.getLabel());
        String domains = "";
        for (int i = 0; i < m.domain.size(); i++) {
            domains += m.domain.getString(i) + " ";
        }
        assertEquals(".wen.ru .wen9.com .wen9.net .wen9.org .wen.su ", domains);
        assertEquals("Пароль:\n", m.password.getLabel());
        assertEquals("да", m.store_password.getString(0));
        // The file-system choice is expected as the sixth item of the form, so adding an item
        // before it breaks this cast.
        ChoiceGroup fs = (ChoiceGroup) form.get(5);
        assertEquals("Файловая система:", fs.getLabel());
        assertEquals("телефона", fs.getString(0));
        assertEquals("виртуальная RMS", fs.getString(1));
        assertTrue(has("Войти") && has("Файлменеджер") && has("Выход"));

        press("Выход");
        // Exit is proven when MIDletBridge no longer reports this instance as the current MIDlet.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != m);
    }
}
