/*
 * Offers a menu of editors for one file. On selection it builds the chosen editor and points it at
 * the FTP or local file manager. It then queues a task that loads the file contents into that
 * editor. The back command instead refreshes whichever manager the list belongs to.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import wen.wExplorer;

public final class FileEditorList extends List
    implements CommandListener
{
    public wExplorer owner;
    public boolean useFtp = false;
    public String fileName;
    public String markup;
    public boolean blockFormat;

    public FileEditorList(wExplorer owner, String name, String markup, boolean useFtp, boolean blockFormat)
    {
        super("Открыть редактором", List.IMPLICIT);
        this.owner = owner;
        fileName = name;
        this.markup = markup;
        this.useFtp = useFtp;
        this.blockFormat = blockFormat;
        // The block editor entry exists only when blockFormat is set, which is why commandAction
        // shifts every other index by one in that case.
        if(blockFormat)
            append("Блочным", null);
        append("Расшир. UTF-8", null);
        append("Расшир. CP1251", null);
        append("Встроеным UTF-8", null);
        append("Встроеным CP1251", null);
        setSelectCommand(owner.open);
        addCommand(owner.back);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == owner.back)
        {
            if(useFtp)
                owner.ftpm.refresh();
            else
                owner.fm.refresh();
        } else
        if(command == owner.open)
        {
        	int mode = getSelectedIndex();
        	// the optional block editor entry shifts the remaining items by one
        	int i = 0;
        	if(blockFormat)
        		i = 1;
            // With blockFormat true, index 0 picks the block editor: markup "wml" gets the WML
            // page editor, and any other markup gets the HTML one.
            if(blockFormat && mode == 0)
            {
                if(markup.equals("wml"))
                    owner.editor = new WmlPageEditor(owner);
                else
                    owner.editor = new HtmlEditor(owner);
            } else
            if(mode == 2 + i || mode == 3 + i) {
            	owner.editor = new TextEditBox(owner);
            } else
            if(mode == i || mode == 1 + i) {
            	owner.editor = new PlainTextEditor(owner);
            }
            // CP1251 is the second entry of each pair, at index 1+i or 3+i; the block editor at
            // index 0 never matches, so it reads UTF-8.
            boolean useCp1251 = mode == 1 + i || mode == 3 + i;
            owner.editor.setTitle(fileName);
            owner.editor.setLabel(fileName);
            owner.editor.setString("");
            if(useFtp)
                owner.editor.setOwner(owner.ftpm);
            else
                owner.editor.setOwner(owner.fm);
            if(useFtp)
            {
                // The remote open task is given the size stored for the row currently selected in
                // the FTP manager list.
                FileOpenTask openTask = new FileOpenTask(owner, fileName, useCp1251, owner.ftpm.siteFiles.getEntrySize(owner.ftpm.getSelectedIndex()));
                owner.add_cmd(openTask);
            } else
            {
                NewFileTask newFileTask = new NewFileTask(owner, fileName, useCp1251);
                owner.add_cmd(newFileTask);
            }
        }
    }
}
