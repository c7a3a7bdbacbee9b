/*
 * Downloads one file over FTP into the editor. run sends the binary-type command, enters passive
 * mode, opens the data connection and retrieves the file, in that order, each step only after the
 * previous one succeeded. It checks the cancelled flag between steps. The received bytes are
 * decoded as windows-1251 or UTF-8 and loaded into the editor, together with a save task for the
 * same file, and the editor is shown. A failed step refreshes the FTP listing and returns 2 when
 * the connection status is -1, otherwise 1.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import wen.wExplorer;

public final class FileOpenTask extends BaseCommand 
{ 
    public boolean win1251;
    public long size; 

    public FileOpenTask (wExplorer parent, String fileName, 
            boolean win1251, long size)
    { 
        super (parent); 
        this.fileName = fileName;
        this.win1251 = win1251;
        this.size = size; 
    }
    
    public final int run ()
    {
        if (!explorer.loading.isShown ())
        { Display.getDisplay (explorer).setCurrent (explorer.loading); }

        // 200 and 227 are the FTP success replies to TYPE and PASV; any other reply skips to the
        // failure path.
        if (explorer.net.sendCommand ("type I") == 200)
        {
            if (cancelled)
            { return 0; }

            if (explorer.net.sendCommand ("pasv") == 227)
            {
                if (cancelled)
                { return 0; }

                if (explorer.net.openDataConnection ())
                {
                    if (cancelled)
                    { return 0; }

                    try
                    {
                        // The path joins the FTP manager's current path, a slash and the inherited
                        // file name, so "/pub" and "a.txt" give "retr /pub/a.txt".
                        byte [] buffer = explorer.net.transfer (
                                "retr " + explorer.ftpm.currentPath + 
                                "/" + fileName, null, size);

                        if (cancelled)
                        { return 0; }

                        if (explorer.net.status == -1)
                        { return 2; }
                        
                        if (buffer != null)
                        {
                            try
                            {
                                if (win1251)
                                {
                                    // When the platform lacks a windows-1251 decoder,
                                    // TextUtil.decodeCp1251 converts the bytes instead.
                                    if (wExplorer.canWindows1251)
                                    { explorer.editor.setString (new String (buffer, "windows-1251")); }
                                    else explorer.editor.setString (TextUtil.decodeCp1251 (buffer));
                                }
                                else explorer.editor.setString (new String (buffer, "UTF-8"));
                            
                                explorer.editor.setSaveTask (new SaveFileTask (
                                            explorer, fileName, win1251, false));
                                explorer.editor.show ();
                            }
                            catch (Exception e)
                            {}
                        }

                        // Also returns 0 when no bytes arrived or decoding threw; in those cases
                        // the editor is not shown.
                        return 0;
                    }
                    catch (OutOfMemoryError e)
                    {
                        // After running out of memory, the connection is closed and reopened, and
                        // control falls through to the failure path.
                        explorer.net.close ();
                        System.gc ();
                        explorer.net.reopen ();
                    }
                }
            }
        }

        explorer.ftpm.refresh ();

        if (explorer.net.status == -1)
        { return 2; }

        explorer.debug (new Exception ("OpenFile err"));
        return 1;
    }
}
