package wen;

import org.junit.Test;

/** The file manager over the Siemens file API (its stand-in on Phone.fs). */
public class SiemensTest {

    @Test
    public void basicJobs() throws Exception {
        // The same jobs as the other vendor test, run with this access type and its folder file
        // system class.
        MotorolaTest.basicJobs(wExplorer.FS_SIEMENS, "com.siemens.mp.io.file.FolderFileSystem");
    }
}
