package unnamed;

import wen.wExplorer;

public final class FsAccessSelector extends BaseCommand {

    public FsAccessSelector(wExplorer e) {
        super(e);
    }

    public final int run() {
        try {
            switch (wExplorer.fs_access_type) {
                case 0:
                    explorer.fsa = new LocalFsAccess("");
                    break;

                case 1:
                    explorer.fsa = new LocalFileStore("");
                    break;

                case 2:
                    explorer.fsa = new JsrFsAccess("");
                    break;
                case 3:
                    explorer.fsa = new FtpFsAccess("");
                    break;
            }
        } catch (Exception ex) {
        }

        return 0;
    }
}
