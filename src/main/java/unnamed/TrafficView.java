/*
 * Form showing bytes sent and received, their sum, and free versus total heap taken from Runtime
 * when the form is built.
 */
package unnamed;

import javax.microedition.lcdui.Form;

import wen.wExplorer;

/** Траффик за сеанс и память телефона; OK обрабатывает FTP-браузер. */
public final class TrafficView extends Form {

    public TrafficView(wExplorer explorer, long sent, long received) {
        super("Траффик/Память");
        Runtime rt = Runtime.getRuntime();
        append("Отправлено: " + sent + " байт\n");
        append("Получено: " + received + " байт\n");
        append("Всего: " + (sent + received) + " байт\n");
        // The memory figures are a snapshot taken in the constructor and do not update while the
        // form is shown.
        append("Память: " + rt.freeMemory() + " из " + rt.totalMemory() + " байт свободно\n");
        addCommand(explorer.ok);
        setCommandListener(explorer.ftpm);
    }
}
