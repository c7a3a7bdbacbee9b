/*
 * Drives the command menu of a remote file list. Every soft-key command from the list or its
 * dialogs arrives at commandAction, which opens a form, queues a command object through the
 * explorer's add_cmd, or switches the display. updateCommands rebuilds the menu in a fixed order;
 * the constructor, onListChanged and the paste branch call it, and paste is offered only while
 * `fm` exists with a nonzero pasteMode. currentPath is a slash-joined string held in the inherited
 * state: goUp trims its last segment, the paste branch may extend it, and removeEntry compares a
 * target's parent folder with it. The busy flag keeps two alert dismissals from restarting the
 * worker thread at once.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import wen.wExplorer;

public final class FileBrowser extends BrowserState implements CommandListener {
	public FileBrowser(wExplorer core) {
		super("wExplorer", core);
		
		core.host += core.gc(115);
		// Paste appears in the first menu only if `fm` exists and its pasteMode is nonzero, the
		// same test onListChanged uses.
		updateCommands(core.fm != null && core.fm.pasteMode != 0);
	}
	
	/**
	 * Built with 3 and keyed by folder path; removeEntry drops a folder's key when the removed
	 * file is not in the folder on screen.
	 */
	public LruCache history = new LruCache(3);
	
	/**
	 * Rebuilds currentPath from all but the last split part, each with a leading '/': if the split
	 * gives a, b and c, the path becomes /a/b. An empty path is the root and stays as it is.
	 */
	public final void goUp() {
		if (!super.currentPath.equals("")) {
			Vector pathParts = TextUtil.split(super.currentPath, '/');
			super.currentPath = "";
			// With a single part this count is 0, so the path becomes "", which is the root.
			int samePath = pathParts.size() - 1;
			
			for (int i = 0; i < samePath; i++)
				super.currentPath += ("/" + (String)pathParts.elementAt(i));
		}
	}
	
	public TrafficView trafficView;
	public FileInfoForm fileInfoView;
	
	public boolean busy = false;
	// Marks the browser busy and returns whether it already was.
	public final synchronized boolean acquireBusy() {
		boolean wasBusy = busy;
		busy = true;
		return wasBusy;
	}
	
	/**
	 * Must follow each acquireBusy that returned false, or later dismissals of the loading alert
	 * are ignored.
	 */
	public final synchronized void releaseBusy() {
		busy = false;
	}
	
	public final void commandAction(Command c, Displayable s) {
		// Dismissing the loading alert halts the current worker, starts a fresh TaskWorkerThread
		// and refreshes the active list; this runs only when acquireBusy reports that no other
		// dismissal is already doing it.
		if ((c == Alert.DISMISS_COMMAND) && (s == super.explorer.loading)) {
			if (!acquireBusy()) {
				super.explorer.process.halt();
				super.explorer.process = new TaskWorkerThread(super.explorer, false);
				super.explorer.process.start();
			
				// current_ftp picks the screen to refresh; when it is false or ftpm is null, `fm`
				// is refreshed if it exists.
				if (super.explorer.current_ftp && (super.explorer.ftpm != null))
					super.explorer.ftpm.refresh();
				else if (super.explorer.fm != null)
					super.explorer.fm.refresh();
				releaseBusy();
			}
		}
		else if ((c == super.explorer.exit) || (c == super.explorer.exit2) || ((c == super.explorer.back) && super.currentPath.equals(""))) {
			// Back at the root (empty currentPath) exits the app, the same as either exit command.
			super.explorer.destroyApp(true);
			super.explorer.notifyDestroyed();
		}
		else if (c == super.explorer.back) {
			// Anywhere below the root, back queues a change to the parent folder "..".
			super.explorer.add_cmd(new ChangeDirCommand(super.explorer, ".."));
		}
		else if (c == super.explorer.file_info) {
			int i = getSelectedIndex();
			// Only file entries open the info form; the form is given the list's main form as its
			// previous screen.
			if (super.siteFiles.isEntry(i)) {
				FileEntry file = super.siteFiles.getEntry(i);
				fileInfoView = new FileInfoForm(super.explorer, super.explorer.ftpm.currentPath, file.name, file.date, file.size);
				fileInfoView.previous = super.mainForm;
				Display.getDisplay(super.explorer).setCurrent(fileInfoView);
			}
		}
		else if (c == super.explorer.show_file) {
			int i = getSelectedIndex();
			if (super.siteFiles.isEntry(i)) {
				FileEntry file = super.siteFiles.getEntry(i);
				try {
					String url = "http://" + super.explorer.site + super.currentPath + "/" + file.name;
					// Under MIDP, a true result means the request waits until the MIDlet exits, so
					// the app destroys itself. Any exception from the request is swallowed and the
					// list stays on screen.
					if (super.explorer.platformRequest(url))
					{
						super.explorer.destroyApp(true);
						super.explorer.notifyDestroyed();
					}
				}
				catch (Exception e) {}
			}
		}
		else if (c == super.explorer.open) {
			int i = -1;
			// No selection (a negative index) does nothing; a directory queues a folder change; a
			// file is opened by its extension.
			if ((i = getSelectedIndex()) < 0);
			else if (super.siteFiles.isDirectory(i))
				super.explorer.add_cmd(new ChangeDirCommand(super.explorer, super.siteFiles.getDirectoryName(i)));
			else {
				FileEntry filesEntry;
				if ((filesEntry = super.siteFiles.getEntry(i)) == null);
				else {
					// Lower-casing lets "HTML" and "html" take the same branch.
					String extension = filesEntry.extension.toLowerCase();
				
					// Text-like types open in FileEditorList. The last argument is true only for
					// the page types wml, html, htm and xhtml. gif, jpg and png queue
					// ShowImageCommand with the file size, and every other extension does nothing.
					if (extension.equals("wml") || extension.equals("html") || extension.equals("xhtml") || extension.equals("htm") || extension.equals("txt") || extension.equals("css") || extension.equals("js") || extension.equals("wmls")) {
						FileEditorList fileEditor = new FileEditorList(super.explorer, filesEntry.name, extension, true, (extension.equals("wml") || extension.equals("html") || extension.equals("htm") || extension.equals("xhtml")));
						Display.getDisplay(super.explorer).setCurrent(fileEditor);
					}
					else if (extension.equals("gif") || extension.equals("jpg") || extension.equals("png"))
						super.explorer.add_cmd(new ShowImageCommand(super.explorer, filesEntry.name, filesEntry.size));
				}
			}
		}
		else if (c == super.explorer.make_dir)
			startDirCommand(new NewDirForm(super.explorer));
		else if (c == super.explorer.make_file)
			startFileCommand(new StatCommand(super.explorer));
		else if (c == super.explorer.delete)
			confirmDelete(this);
		else if (c == super.yesCommand) {
			// Confirmation is shared: deletingFile picks a DeleteFileTask or a PasteCommand, both
			// built from the deleteName and deleteIndex fields. The main form is shown before
			// either is queued.
			Display.getDisplay(super.explorer).setCurrent(super.mainForm);
			if (super.deletingFile)
				super.explorer.add_cmd(new DeleteFileTask(super.explorer, super.deleteName, super.deleteIndex));
			else
				super.explorer.add_cmd(new PasteCommand(super.explorer, super.deleteName, super.deleteIndex));
		}
		else if (c == super.explorer.rename)
			showRenameForm(new RenameForm(super.explorer));
		else if (c == super.explorer.cancel)
			Display.getDisplay(super.explorer).setCurrent(super.mainForm);
		else if (c == super.explorer.file_manager) {
			// The first use creates the screen and queues a directory listing; later uses only
			// refresh it. Clearing current_ftp makes later alert dismissals refresh `fm`.
			if (super.explorer.fm == null) {
				super.explorer.fm = new FileManagerScreen(super.explorer);
				super.explorer.add_cmd(new ListDirectoryTask(super.explorer));
			}
			super.explorer.fm.refresh();
			super.explorer.current_ftp = false;
		}
		else if (c == super.explorer.show_traffic) {
			// Passes the sent and received byte counts as they are when the command is chosen.
			trafficView = new TrafficView(super.explorer, super.explorer.net.sentBytes, super.explorer.net.receivedBytes);
			Display.getDisplay(super.explorer).setCurrent(trafficView);
		}
		else if ((trafficView != null) && (c == super.explorer.ok)) {
			trafficView = null;
			Display.getDisplay(super.explorer).setCurrent(super.mainForm);
		}
		else if ((c == super.explorer.copy) || (c == super.explorer.move)) {
			int i = getSelectedIndex();
			if (super.siteFiles.isEntry(i)) {
				FileEntry filesEntry = super.siteFiles.getEntry(i);
				// The clipboard holds currentPath + "/" + name, with pasteMode 1 for copy and 2
				// for move.
				super.sourcePath = super.currentPath + "/" + filesEntry.name;
				super.pasteMode = ((c == super.explorer.copy) ? 1 : 2);
				NameInputForm nameInput = new NameInputForm(super.explorer, "Инструкция", ((super.pasteMode == 1) ? 1 : 2));
				// TextField.setString throws IllegalArgumentException for text longer than the
				// maximum size, so the maximum is raised to the label length for labels over 12
				// characters.
				if (filesEntry.label.length() > 12)
					nameInput.nameField.setMaxSize(filesEntry.label.length());
				nameInput.nameField.setString(filesEntry.label);
				nameInput.extensionItem.setText(filesEntry.extension);
				super.fileName = filesEntry.name;
				super.fileSize = filesEntry.size;
				nameInput.returnTo = super.explorer.ftpm.mainForm;
				Display.getDisplay(super.explorer).setCurrent(nameInput);
				
				// Resets `fm`'s clipboard and calls its updateCommands with true, the flag that in
				// this class adds paste.
				if (super.explorer.fm != null) {
					super.explorer.fm.resetClipboard();
					super.explorer.fm.updateCommands(true);
				}
			}
		}
		else if (c == super.explorer.paste) {
			int i = getSelectedIndex();
			boolean dirChange = false;
			String newPath = "";
			
			// A selected file or ".." pastes into currentPath. Another directory is appended to
			// currentPath and sets dirChange: with "/a" and directory "b", the target becomes
			// "/a/b/" + `fm`.fileName. With nothing selected, newPath stays "".
			if (super.siteFiles.isEntry(i))
				newPath += super.currentPath;
			else if (super.siteFiles.isDirectory(i)) {
				String dirName = super.siteFiles.getDirectoryName(i);
				if (dirName.equals(".."))
					newPath += super.currentPath;
				else {
					super.currentPath += ("/" + dirName);
					newPath = super.currentPath;
					dirChange = true;
				}
			}
			// Paste is dropped from both menus before the upload is queued.
			updateCommands(false);
			if (super.explorer.fm != null) super.explorer.fm.updateCommands(false);
			
			// An upload is queued only while `fm` has a pending copy or move; it carries that
			// source path, mode and dirChange.
			if ((super.explorer.fm != null) && (super.explorer.fm.pasteMode != 0)) {
				String targetName = newPath + "/" + super.explorer.fm.fileName;
				super.explorer.add_cmd(new UploadTask(super.explorer, super.explorer.fm.sourcePath, targetName, super.explorer.fm.pasteMode, dirChange));
				
				super.explorer.fm.resetClipboard();
				super.explorer.fm.refresh();
			}
			
			// The local clipboard is cleared and the list refreshed even when no upload was
			// queued.
			resetClipboard();
			refresh();
		}
	}
	
	/**
	 * Removing every command first keeps repeated calls from stacking duplicates and holds the
	 * menu order fixed; removing a command that is absent does nothing in LCDUI. move, copy and
	 * file_manager are offered only when fs_access_type is not FS_UNDEFINED.
	 */
	public final void updateCommands(boolean hasPendingFiles) {
		removeCommand(super.explorer.open);
		removeCommand(super.explorer.back);
		removeCommand(super.explorer.make_file);
		removeCommand(super.explorer.make_dir);
		removeCommand(super.explorer.delete);
		removeCommand(super.explorer.rename);
		removeCommand(super.explorer.copy);
		removeCommand(super.explorer.move);
		removeCommand(super.explorer.show_file);
		removeCommand(super.explorer.file_info);
		removeCommand(super.explorer.paste);
		removeCommand(super.explorer.file_manager);
		removeCommand(super.explorer.exit2);
		removeCommand(super.explorer.show_traffic);
		setDefaultCommand(super.explorer.open);
		addCommand(super.explorer.back);
		if (hasPendingFiles)
			addCommand(super.explorer.paste);
		
		addCommand(super.explorer.make_file);
		addCommand(super.explorer.make_dir);
		addCommand(super.explorer.delete);
		addCommand(super.explorer.rename);
		if (wExplorer.fs_access_type != wExplorer.FS_UNDEFINED) {
			addCommand(super.explorer.move);
			addCommand(super.explorer.copy);
		}
		addCommand(super.explorer.show_file);
		addCommand(super.explorer.file_info);
		addCommand(super.explorer.show_traffic);
		if (wExplorer.fs_access_type != wExplorer.FS_UNDEFINED)
			addCommand(super.explorer.file_manager);
		addCommand(super.explorer.exit2);
	}
	
	public final void removeEntry(String targetName) {
		// Splits the target into its parent folder and its name: if the split gives a, b and
		// c.txt, the location is /a/b and the name is c.txt.
		Vector targetParts = TextUtil.split(targetName, '/');
		String targetLocation = "";
		int length = targetParts.size() - 1;
		for (int i = 0; i < length; i++)
			targetLocation += ("/" + (String)targetParts.elementAt(i));
		targetName = (String)targetParts.elementAt(targetParts.size() - 1);
		
		// When the target sits in the shown folder, the first matching entry is removed from both
		// siteFiles and the list at the same index, which keeps the two aligned. The break stops
		// the loop before indexes shift. For any other folder, that folder's history entry is
		// dropped.
		if (targetLocation.equals(super.currentPath)) {
			for (int i = 0; i < getItemCount(); i++)
				if (super.siteFiles.isEntry(i) && targetName.equals(super.siteFiles.getEntry(i).name)) {
					super.siteFiles.removeEntry(i);
					removeItem(i);
					break;
				}
		}
		else
			history.remove(targetLocation);
	}
	
	public final void onListChanged(SiteFiles newList) {
		super.onListChanged(newList);
		// After the base class takes the new list, the menu is rebuilt with the same paste test as
		// the constructor.
		updateCommands(super.explorer.fm != null && super.explorer.fm.pasteMode != 0);
	}
}
