/*
 * Local file browser screen that turns menu commands into work handed to the explorer through
 * add_cmd, such as directory changes, viewing, copying, deleting and FTP transfers. The position
 * is root (a drive name ending in "/", empty at the drive list) plus currentPath (relative, ending
 * in "/"). A local clipboard (sourcePath, fileName, pasteMode 1 copy or 2 move) sits beside the
 * FTP manager's clipboard: starting a copy here clears the FTP one, and paste uses whichever is
 * set. updateCommands rebuilds the menu whenever location or clipboard state changes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import wen.wExplorer;

public final class FileManagerScreen extends BrowserState implements CommandListener
{
    public PathList pathChooser;
    public String root = "";

    public FileManagerScreen(final wExplorer parent)
    {
        super("Файлменеджер", parent);
        updateCommands((explorer.ftpm != null) && (explorer.ftpm.pasteMode != 0));
    }

    /**
     * Drops the last segment of currentPath, or at the top of a drive clears root to go back to
     * the drive list. split keeps a trailing empty piece, so "a/b/" yields ["a","b",""] and
     * keeping size-2 pieces gives "a/"; "a/" gives "".
     */
    public final void goUp()
    {
        if (currentPath.equals(""))
        {
            root = "";
            updateCommands((pasteMode != 0) || ((explorer.ftpm != null) && (explorer.ftpm.pasteMode != 0)));
        }
        else
        {
            final Vector spl = TextUtil.split(currentPath, '/');
            currentPath = "";
            for (int i=0; i < spl.size()-2; i++) currentPath += (String)spl.elementAt(i) + "/";
        }
    }

    public final void commandAction(final Command c, final Displayable d)
    {
        if (c == explorer.back)
        {
            // Back at the drive list hands control to the FTP screen if one exists, otherwise to
            // the login form; anywhere else it asks for ".." within the current root.
            if (explorer.fm.root.equals("")
                && explorer.fm.currentPath.equals(""))
            {
                if (explorer.ftpm != null)
                {
                    explorer.ftpm.refresh();
                }
                else
                {
                    Display.getDisplay(explorer).setCurrent(explorer.loginForm);
                }
            }
            else
            {
                explorer.add_cmd(new ChangeDirTask(explorer, root, ".."));
            }
        }
        else if ((c == explorer.exit) || (c == explorer.exit2))
        {
            // destroyApp runs cleanup before notifyDestroyed tells the platform the MIDlet has
            // ended.
            explorer.destroyApp(true);
            explorer.notifyDestroyed();
        }
        else if (c == explorer.open)
        {
            int i;

            if ((i = getSelectedIndex()) >= 0)
            {
                // Drive entries are entered with an empty path and folders by name within the
                // current root; the menu keeps paste if either clipboard holds something.
                if (siteFiles.isRoot(i))
                {
                    explorer.add_cmd(new ChangeDirTask(explorer, siteFiles.getRootName(i), ""));
                    updateCommands((pasteMode != 0) || ((explorer.ftpm != null) && (explorer.ftpm.pasteMode != 0)));
                }
                else if (siteFiles.isDirectory(i))
                {
                    explorer.add_cmd(new ChangeDirTask(explorer, root, siteFiles.getDirectoryName(i)));
                    updateCommands((pasteMode != 0) || ((explorer.ftpm != null) && (explorer.ftpm.pasteMode != 0)));
                }
                else
                {
                    FileEntry entry;

                    if ((entry = siteFiles.getEntry(i)) != null)
                    {
                        // Extensions match case-insensitively; text-like types open in the editor,
                        // with the last argument true only for wml, html, htm and xhtml, images go
                        // to the viewer, and other types are ignored.
                        final String ext = entry.extension.toLowerCase();
                        if (ext.equals("wml") || ext.equals("html") || ext.equals("htm") || ext.equals("xhtml") || ext.equals("txt")
                              || ext.equals("css") || ext.equals("js") || ext.equals("wmls"))
                        {
                            FileEditorList file_editor = new FileEditorList(explorer, entry.name, ext, false, ext.equals("wml") || ext.equals("html") || ext.equals("htm") || ext.equals("xhtml"));
                            Display.getDisplay(explorer).setCurrent(file_editor);
                        }else if (ext.equals("gif") || ext.equals("jpg") || ext.equals("png"))
                        {
                            explorer.add_cmd(new ViewFileCommand(explorer, entry.name));
                        }
                    }
                }
            }
        }
        else if (c == explorer.show_file)
        {
            int i = getSelectedIndex();				
	    
	    if (siteFiles.isEntry(i))
            {
                FileEntry entry = siteFiles.getEntry(i);
                
                try 
                {                    
                    String s = "file:///"+root+currentPath+entry.name;
                    if(explorer.platformRequest(s)){
                        explorer.destroyApp(true);
                        explorer.notifyDestroyed();
                    }	
                }catch (Exception e){}
            }
        }
        else if (c == explorer.make_dir)
        {
            startDirCommand(new CreateFolderTask(explorer));
        }
        else if (c == explorer.make_file)
        {
            startFileCommand(new OpenFileTask(explorer));
        }
        else if (c == explorer.rename)
        {
            showRenameForm(new MkdirCommand(explorer));
        }
        else if (c == explorer.delete)
        {
            confirmDelete(this);
        }
        else if (c == yesCommand)
        {
            explorer.add_cmd(new OpenFolderTask(explorer, deleteName, deleteIndex, !deletingFile));
        }
        else if (c == explorer.file_info)
        {
            int i = getSelectedIndex();
            if (siteFiles.isEntry(i))
            {
                FileEntry entry = siteFiles.getEntry(i);
                explorer.add_cmd(new FileInfoCommand(explorer, entry.name));
            }
        }
        else if ((c == explorer.copy) || (c == explorer.move))
        {
            int i = getSelectedIndex();
            if (siteFiles.isEntry(i))
            {
                FileEntry entry = siteFiles.getEntry(i);
                // Stores the full source path and mode, shows paste, and opens a name form (mode 3
                // for copy, 4 for move) prefilled with the label; the field limit grows only for
                // labels over 12 characters.
                sourcePath = root + currentPath + entry.name;
                if (c == explorer.copy) pasteMode = 1;
                else pasteMode = 2;
                updateCommands(true);
                NameInputForm renameForm = new NameInputForm(explorer, "Инструкция",
                                                             (pasteMode == 1?3:4));
                if (entry.label.length() > 12) renameForm.nameField.setMaxSize(entry.label.length());
                renameForm.nameField.setString(entry.label);
                renameForm.extensionItem.setText(entry.extension);
                // fileName is appended to the target folder at paste time.
                fileName = entry.name;
                renameForm.returnTo = explorer.fm.mainForm;
                Display.getDisplay(explorer).setCurrent(renameForm);
                if (explorer.ftpm != null)
                {
                    // Only one clipboard stays active: starting a local copy clears the FTP
                    // manager's and updates its menu.
                    explorer.ftpm.resetClipboard();
                    explorer.ftpm.updateCommands(true);
                }
            }
        }
        else if (c == explorer.paste)
        {
            int i = getSelectedIndex();
            String drive = null;
            String targetPath;

            // Target follows the selection: a file or ".." means the current folder, another
            // folder means that subfolder, and a drive entry means the drive itself, also passed
            // on as drive.
            if (siteFiles.isEntry(i))
            {
                targetPath = root + currentPath;
            }
            else if (siteFiles.isDirectory(i))
            {
                if ((targetPath = siteFiles.getDirectoryName(i)).equals(".."))
                {
                    targetPath = root + currentPath;
                }
                else
                {
                    // Descending also changes the view's currentPath: root "C:/", path "docs/",
                    // folder "img" gives path "docs/img/", target "C:/docs/img/", and with
                    // fileName "a.txt" a full target of "C:/docs/img/a.txt".
                    currentPath += targetPath + "/";
                    targetPath = root + currentPath;
                }
            }
            else
            {
                targetPath = drive = siteFiles.getRootName(i);
            }
            // Paste is hidden on both screens first; the local clipboard wins when both are set.
            updateCommands(false);
            if (explorer.ftpm != null) explorer.ftpm.updateCommands(false);
            if (pasteMode != 0)
            {
                final String fullTarget = targetPath + fileName;
                explorer.add_cmd(new CopyMoveTask(explorer, sourcePath, fullTarget, pasteMode, drive));
            }
            else if ((explorer.ftpm != null) && (explorer.ftpm.pasteMode != 0))
            {
                final String fullTarget = targetPath + explorer.ftpm.fileName;
                // The FTP clipboard's remote path, mode and size go into the transfer task, after
                // which the FTP screen is cleared and refreshed.
                explorer.add_cmd(new FtpTransferTask(explorer, explorer.ftpm.sourcePath,
                                                        fullTarget, explorer.ftpm.pasteMode, drive,
                                                        explorer.ftpm.fileSize));
                explorer.ftpm.resetClipboard();
                explorer.ftpm.refresh();
            }
            resetClipboard();
            refresh();
        }
        else if (c == explorer.wexplorer)
        {
            if (explorer.ftpm != null) explorer.ftpm.refresh();
            explorer.current_ftp = true;
        }
        else if (c == explorer.disk_info)
        {
            explorer.add_cmd(new DiskInfoCommand(explorer, root));
        }
        else if ((pathChooser != null) && (c == explorer.ok))
        {
            pathChooser = null;
            Display.getDisplay(explorer).setCurrent(mainForm);
        }
        else if (c == explorer.cancel)
        {
            Display.getDisplay(explorer).setCurrent(mainForm);
        }
    }

    /**
     * Removes every managed command first, so re-adding never duplicates and order stays fixed.
     * Back, open (as default) and exit2 are always present, and paste only when asked. File
     * operations appear only inside a root, and make_dir and show_file are left out under FS_RMS
     * storage.
     */
    public final void updateCommands(final boolean paste)
    {
        removeCommand(explorer.open);
        removeCommand(explorer.back);
        removeCommand(explorer.make_file);
        removeCommand(explorer.make_dir);
        removeCommand(explorer.delete);
        removeCommand(explorer.rename);
        removeCommand(explorer.copy);
        removeCommand(explorer.move);
        removeCommand(explorer.show_file);
        removeCommand(explorer.file_info);
        removeCommand(explorer.paste);
        removeCommand(explorer.wexplorer);
        removeCommand(explorer.disk_info);
        removeCommand(explorer.exit2);
        setDefaultCommand(explorer.open);
        addCommand(explorer.back);
        if (paste) addCommand(explorer.paste);
        if (!root.equals(""))
        {
            addCommand(explorer.make_file);
            if (wExplorer.fs_access_type != wExplorer.FS_RMS)
                addCommand(explorer.make_dir);
            addCommand(explorer.delete);
            addCommand(explorer.rename);
            addCommand(explorer.move);
            addCommand(explorer.copy);
            if (wExplorer.fs_access_type != wExplorer.FS_RMS)
                addCommand(explorer.show_file);
            addCommand(explorer.file_info);
            addCommand(explorer.disk_info);
            if (explorer.ftpm != null)
                addCommand(explorer.wexplorer);
        }
        addCommand(explorer.exit2);
    }

    /**
     * Drops a removed file from the visible list when it lies in the folder shown. "C:/docs/a.txt"
     * splits into root "C:/", dir "docs/" and name "a.txt"; paths in other folders change nothing.
     */
    public final void removeEntry(final String fileName)
    {
        Vector spl = TextUtil.split(fileName, '/');
        String dir = "";
        for (int i=1; i < spl.size()-1; i++)
        {
            dir += (String)spl.elementAt(i) + "/";
        }
        String root = (String)spl.elementAt(0) + "/";
        String name = (String)spl.elementAt(spl.size()-1);

        if (root.equals(this.root) && dir.equals(currentPath))
        {
            // The first match is removed from model and list at the same index, keeping them
            // aligned.
            for (int k = 0; k < getItemCount(); k++)
            {
                if (siteFiles.isEntry(k) && name.equals(siteFiles.getEntry(k).name))
                {
                    siteFiles.removeEntry(k);
                    removeItem(k);
                    break;
                }
            }
        }
    }

    /**
     * After the base class rebuilds the list, the menu is recomputed, with paste shown if either
     * clipboard holds something.
     */
    public final void onListChanged(final SiteFiles f)
    {
        super.onListChanged(f);
        updateCommands((pasteMode != 0) || ((explorer.ftpm != null) && (explorer.ftpm.pasteMode != 0)));
    }
}
