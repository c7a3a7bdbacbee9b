/*
 * Shows disk space for one root: it points the phone file store at root, reads free and total size
 * from it, and shows them in a PathList kept as fm.pathChooser. Without a file store nothing is
 * shown and run still returns 0.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class DiskInfoCommand extends BaseCommand {

    public String root;

    public DiskInfoCommand(wExplorer e, String root) {
        super(e);
        this.root = root;
    }

    public final int run() {
        if (explorer.fsa != null) {
            // The path is set first because availableSize and totalSize read the store's current
            // path.
            explorer.fsa.setPath(root);
            explorer.fm.pathChooser = new PathList(explorer, root, explorer.fsa.availableSize(), explorer.fsa.totalSize());
            Display.getDisplay(explorer).setCurrent(explorer.fm.pathChooser);
        }
        return 0;
    }
}
