/*
 * Picks the backend object stored in explorer.fsa according to the static
 * wExplorer.fs_access_type. A type matching no case leaves fsa unchanged, and an exception from a
 * constructor is swallowed, so fsa also keeps its previous value then. run returns 0 on every
 * path.
 */
package unnamed;

import wen.wExplorer;

public final class FsAccessSelector extends BaseCommand {

    public FsAccessSelector(wExplorer e) {
        super(e);
    }

    public final int run() {
        try {
            switch (wExplorer.fs_access_type) {
                case wExplorer.FS_RMS:
                    explorer.fsa = new LocalFsAccess("");
                    break;

                case wExplorer.FS_JSR_75:
                    explorer.fsa = new LocalFileStore("");
                    break;

                case wExplorer.FS_MOTOROLA:
                    explorer.fsa = new JsrFsAccess("");
                    break;
                case wExplorer.FS_SIEMENS:
                    explorer.fsa = new FtpFsAccess("");
                    break;
            }
        } catch (Exception ex) {
        }

        return 0;
    }
}
