package unnamed;

import wen.wExplorer;

/** Копирует (mode 1) или перемещает (mode 2) файл телефона в другую папку. */
public final class CopyMoveTask extends BaseCommand {

    public String from, to, root;
    public int mode;

    /** root - диск, на который вставляют из списка дисков, иначе null. */
    public CopyMoveTask(wExplorer e, String from, String to, int mode, String root) {
        super(e);
        this.from = from;
        this.to = to;
        this.mode = mode;
        this.root = root;
    }

    /**
     * Returns 1 only when reading or writing fails. An existing target is reported on screen and
     * returns 0.
     */
    public final int run() {
        if (explorer.fsa == null) {
            return 0;
        }
        // An existing target is refused before the source is read, so nothing is overwritten.
        explorer.fsa.setPath(to);
        if (explorer.fsa.exists()) {
            explorer.fm.showError("Файл \"" + to + alreadyExistsSuffix);
            explorer.fm.currentPath = explorer.fm.siteFiles.name; // путь снова тот, что в списке
            return 0;
        }
        explorer.fsa.setPath(from);
        // The whole file is held in memory.
        byte[] data = explorer.fsa.readBytes();
        explorer.fsa.setPath(to);
        if (data == null || !explorer.fsa.writeBytes(data)) {
            explorer.debug(new Exception("Copy err"));
            return 1;
        }
        // A move deletes the source only after the write has succeeded, so a failed copy leaves
        // the source in place.
        if (mode == 2) {
            explorer.fsa.setPath(from);
            explorer.fsa.delete();
        }
        if (root != null) {
            explorer.fm.root = root;
        }
        explorer.add_cmd(new ListDirectoryTask(explorer));
        return 0;
    }
}
