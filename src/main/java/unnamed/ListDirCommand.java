/*
 * Lists the current FTP folder in the order the protocol needs: pasv, a data connection to the 227
 * address, then list over it. The listing text is parsed into SiteFiles, cached in ftpm.history
 * under the path, and shown. run returns 0 on success or cancel, 2 when the connection dropped,
 * and 1 for other failures.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

/** Список папки FTP-браузера (LIST в пассивном режиме). */
public final class ListDirCommand extends BaseCommand {

    public ListDirCommand(wExplorer e) {
        super(e);
    }

    public final int run() {
        if (!explorer.loading.isShown()) {
            Display.getDisplay(explorer).setCurrent(explorer.loading);
        }
        String path = explorer.ftpm.currentPath;
        if (explorer.net.sendCommand("pasv") == 227 && explorer.net.openDataConnection()) {
            // cancelled is checked after each blocking step, so a cancelled listing is neither
            // shown nor cached.
            if (cancelled) return 0;
            // The root, stored as the empty path, is listed as /.
            byte[] list = explorer.net.transfer("list " + (path.equals("") ? "/" : path), null, 0);
            if (cancelled) return 0;
            if (list != null) {
                try {
                    // Any parse error, such as a non-numeric size field, falls through to the
                    // failure codes.
                    SiteFiles files = parse(path, new String(list, "UTF-8"));
                    explorer.ftpm.history.put(path, files);
                    explorer.ftpm.showList(files);
                    return 0;
                } catch (Exception e) {
                }
            }
        }
        // A status of -1 means the control connection failed.
        if (explorer.net.status == -1) {
            return 2;
        }
        explorer.debug(new Exception("ListDir err"));
        return 1;
    }

    /** Разбирает строки вида "drwx------ 3 user group 0 Dec 11 05:56 имя". */
    public static SiteFiles parse(String path, String text) {
        SiteFiles files = new SiteFiles(path);
        // Every folder except the root gets a .. row first.
        if (!path.equals("")) {
            files.addDirectory("..");
        }
        Vector lines = TextUtil.split(text, '\n');
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            Vector t = TextUtil.split(line.endsWith("\r") ? line.substring(0, line.length() - 1) : line, ' ');
            // Lines with fewer than nine tokens, such as a "total" line, are skipped.
            if (t.size() < 9) {
                continue;
            }
            // Tokens from index 8 on are rejoined with single spaces, so the tokens my and
            // page.wml give the name my page.wml.
            String name = (String) t.elementAt(8);
            for (int j = 9; j < t.size(); j++) {
                name += " " + (String) t.elementAt(j);
            }
            if (name.equals(".") || name.equals("..")) {
                continue;
            }
            // A leading d marks a folder. Any other line is a file, with tokens 5 to 7 as its date
            // and token 4 as its size.
            if (line.charAt(0) == 'd') {
                files.addDirectory(name);
            } else {
                String date = t.elementAt(5) + " " + t.elementAt(6) + " " + t.elementAt(7);
                // The name splits at its last dot: my page.wml gives base my page and extension
                // wml. With no dot, the base is the whole name and the extension is empty.
                int dot = name.lastIndexOf('.');
                files.addEntry(name, dot == -1 ? name : name.substring(0, dot), dot == -1 ? "" : name.substring(dot + 1), date, Long.parseLong((String) t.elementAt(4)));
            }
        }
        return files;
    }
}
