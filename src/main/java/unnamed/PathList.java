/*
 * Form that lists a disk root with its free and total bytes, built by DiskInfoCommand from the
 * sizes it queried; it has only an OK command.
 */
package unnamed;

import javax.microedition.lcdui.Form;

import wen.wExplorer;

/** Свободное и общее место диска; OK обрабатывает файлменеджер. */
public final class PathList extends Form {

    public PathList(wExplorer explorer, String root, long available, long total) {
        super("Инфо о диске");
        append("Диск: " + root + "\n");
        append("Свободно: " + available + " байт\n");
        append("Всего: " + total + " байт\n");
        addCommand(explorer.ok);
        setCommandListener(explorer.fm);
    }
}
