/*
 * Shared base for the FTP browser and the file manager. It keeps one IMPLICIT List as the screen
 * and rebuilds it from a SiteFiles snapshot, adding roots first, then directories, then file
 * entries. It also holds the copy/move buffer, the state of a pending delete confirmation, and the
 * most recent name-entry form. Worker threads must hand new listings to showList, which rebuilds
 * the List on the event thread through callSerially. Confirmation and name forms are given either
 * the caller's listener or a BaseCommand, and the list is shown again when they finish.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import wen.wExplorer;

/** Общее у FTP-браузера и файлменеджера: список, буфер копирования, удаление, форма имени. */
public abstract class BrowserState implements CommandListener {

    public wExplorer explorer;
    /**
     * The only list screen of this browser; the constructor makes this object its listener, so
     * subclasses get its commands in their commandAction.
     */
    public List mainForm;
    /**
     * Starts as a non-null empty listing so that index lookups in confirmDelete and showRenameForm
     * work before the first listing arrives.
     */
    public SiteFiles siteFiles = new SiteFiles("");
    // путь ниже корня: "/a/b" на FTP, "a/b/" в телефоне
    public String currentPath = "";

    // буфер: 0 пуст, 1 копировать, 2 переместить
    public int pasteMode = 0;
    /**
     * Source of the copy/move buffer; resetClipboard clears these fields together with pasteMode.
     */
    public String sourcePath = "";
    public String fileName = "";
    public long fileSize = 0;

    // подтверждение удаления
    public String deleteName;
    /**
     * List index of the item the user confirmed; deletingFile tells the listener whether that item
     * is a file or a folder.
     */
    public int deleteIndex;
    public boolean deletingFile;
    /**
     * The listener passed to confirmDelete recognises "Yes" by identity with this object.
     */
    public Command yesCommand = new Command("Да", Command.OK, 1);

    /**
     * Replaced on every showNameForm call, so it always refers to the latest name form.
     */
    public NameInputForm nameForm;

    public BrowserState(String title, wExplorer explorer) {
        this.explorer = explorer;
        mainForm = new List(title, List.IMPLICIT);
        mainForm.setCommandListener(this);
    }

    /**
     * True only for a non-empty name made of ASCII letters, digits, '_' and '-'. For example,
     * "my-file_1" passes, while "a.b", "" and any Cyrillic name fail. The dot is rejected, which
     * is why extensions are kept apart from the name.
     */
    public static boolean isValidName(String name) {
        if (name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-')) {
                return false;
            }
        }
        return true;
    }

    /**
     * List indices follow the append order (roots, directories, entries), and the index-based
     * SiteFiles queries in this class rely on the same order.
     */
    public void onListChanged(SiteFiles files) {
        siteFiles = files;
        mainForm.deleteAll();
        for (int i = 0; i < files.roots.size(); i++) {
            mainForm.append((String) files.roots.elementAt(i), explorer.drive_icon);
        }
        for (int i = 0; i < files.directories.size(); i++) {
            mainForm.append((String) files.directories.elementAt(i), explorer.dir_icon);
        }
        for (int i = 0; i < files.entries.size(); i++) {
            FileEntry entry = (FileEntry) files.entries.elementAt(i);
            // The extension is lowercased before lookup, so "PNG" and "png" get the same icon; an
            // extension with no icon falls back to unknown_icon.
            Image icon = (Image) explorer.ext_icons.get(entry.extension.toLowerCase());
            mainForm.append(entry.name, icon != null ? icon : explorer.unknown_icon);
        }
        // Makes the rebuilt list the current screen.
        refresh();
    }

    /** Новый список из рабочего потока: показанный список и его команды перестраивает поток событий. */
    public final void showList(final SiteFiles files) {
        // callSerially runs onListChanged on the event thread, so a worker thread never touches
        // the List directly.
        Display.getDisplay(explorer).callSerially(new Runnable() {
            public void run() {
                onListChanged(files);
            }
        });
    }

    public final void refresh() {
        Display.getDisplay(explorer).setCurrent(mainForm);
    }

    public final int getSelectedIndex() {
        return mainForm.getSelectedIndex();
    }

    public final int getItemCount() {
        return mainForm.size();
    }

    public final void removeItem(int i) {
        mainForm.delete(i);
    }

    public final void addCommand(Command c) {
        mainForm.addCommand(c);
    }

    public final void setDefaultCommand(Command c) {
        mainForm.setSelectCommand(c);
    }

    public final void removeCommand(Command c) {
        mainForm.removeCommand(c);
    }

    public final void resetClipboard() {
        // Mode 0 means the buffer is empty.
        pasteMode = 0;
        sourcePath = "";
        fileName = "";
        fileSize = 0;
    }

    /** Сообщение об ошибке поверх списка; после него снова список. */
    public final void showError(String message) {
        Alert alert = new Alert(BaseCommand.errorPrefix, message, null, AlertType.ERROR);
        // With no timeout, the alert stays until the user dismisses it.
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(explorer).setCurrent(alert, mainForm);
    }

    /** Спрашивает, удалить ли выбранный файл или папку; "Да" обрабатывает сам браузер. */
    public final void confirmDelete(CommandListener listener) {
        int i = getSelectedIndex();
        if (siteFiles.isEntry(i)) {
            deleteName = siteFiles.getEntry(i).name;
            deletingFile = true;
        } else if (siteFiles.isDirectory(i) && !siteFiles.getDirectoryName(i).equals("..")) {
            deleteName = siteFiles.getDirectoryName(i);
            deletingFile = false;
        } else {
            // Roots and the ".." entry cannot be deleted, so no question is shown for them.
            return;
        }
        deleteIndex = i;
        Alert question = new Alert("Удалить", (deletingFile ? "Удалить файл \"" : "Удалить папку \"") + deleteName + "\"?", null, AlertType.CONFIRMATION);
        question.setTimeout(Alert.FOREVER);
        question.addCommand(yesCommand);
        question.addCommand(explorer.cancel);
        // The caller's listener, not this browser, receives "Yes" and cancel.
        question.setCommandListener(listener);
        Display.getDisplay(explorer).setCurrent(question);
    }

    /** Новый файл: сначала тип, затем имя; задача получает тип в fileName и имя в targetPath. */
    public final void startFileCommand(final BaseCommand cmd) {
        // The four types are fixed. The chosen type becomes cmd.fileName and is also shown as the
        // extension in the name form.
        final List types = new List("Тип файла", List.IMPLICIT, new String[] {"wml", "html", "xhtml", "txt"}, null);
        types.addCommand(explorer.cancel);
        types.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                // Cancel returns to the list and discards the choice.
                if (c == explorer.cancel) {
                    refresh();
                    return;
                }
                cmd.fileName = types.getString(types.getSelectedIndex());
                showNameForm("Новый файл", cmd, "", cmd.fileName);
            }
        });
        Display.getDisplay(explorer).setCurrent(types);
    }

    public final void startDirCommand(BaseCommand cmd) {
        // A folder starts with an empty name and no extension.
        showNameForm("Новая папка", cmd, "", "");
    }

    /** Переименование: старое имя в fileName, новое задача получит в targetPath. */
    public final void showRenameForm(BaseCommand cmd) {
        int i = getSelectedIndex();
        if (siteFiles.isEntry(i)) {
            FileEntry entry = siteFiles.getEntry(i);
            cmd.fileName = entry.name;
            // A file is offered its label and extension separately, so only the label is edited. A
            // folder gets its whole name and an empty extension. Roots, "..", and an empty
            // selection open nothing.
            showNameForm("Переименовать", cmd, entry.label, entry.extension);
        } else if (siteFiles.isDirectory(i) && !siteFiles.getDirectoryName(i).equals("..")) {
            cmd.fileName = siteFiles.getDirectoryName(i);
            showNameForm("Переименовать", cmd, cmd.fileName, "");
        }
    }

    public final void showNameForm(String title, BaseCommand cmd, String name, String extension) {
        nameForm = new NameInputForm(explorer, title, 0);
        // A name longer than 12 characters raises the field's maximum to the name's length, so
        // setString can hold it; for example, a 20-character name gets a maximum of 20.
        if (name.length() > 12) {
            nameForm.nameField.setMaxSize(name.length());
        }
        nameForm.nameField.setString(name);
        nameForm.extensionItem.setText(extension);
        // The form passes the task and the screen to return to.
        nameForm.pendingTask = cmd;
        nameForm.returnTo = mainForm;
        Display.getDisplay(explorer).setCurrent(nameForm);
    }
}
