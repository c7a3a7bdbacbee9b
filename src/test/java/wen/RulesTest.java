/*
 * Exercises the parsers underneath the jobs directly: HtmlParser on one line that mixes a comment,
 * quoted and unquoted attributes and an entity; ListDirCommand on a Unix-style LIST reply;
 * PlainTextEditor splitting a long text over several fields and joining it back. Only the last
 * test starts the MIDlet, because the editor is built with it. The exact counts asserted here fix
 * which pieces become nodes and entries.
 */
package wen;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import unnamed.FileEntry;
import unnamed.HtmlElement;
import unnamed.HtmlParser;
import unnamed.ListDirCommand;
import unnamed.PlainTextEditor;
import unnamed.SiteFiles;

/** The rules the jobs rest on: how a line of markup, a LIST reply and a long text are taken apart. */
public class RulesTest {

    @Test
    public void markupLineIsSplitIntoTagsAndTexts() {
        HtmlParser p = new HtmlParser();
        // The > inside the quoted href must not end the tag, and the double quotes inside the
        // single-quoted title must stay in its value.
        p.parse("<!--w--><A HREF=\"a.wml?x>1\" title='say \"hi\"'>Link &amp; more</a> <br/><img src=i.gif alt=x/>");
        assertEquals(5, p.getNodeCount());
        HtmlElement a = p.findElement("a", false);
        assertEquals("a.wml?x>1", a.attributes.get("href"));
        assertEquals("say \"hi\"", a.attributes.get("title"));
        // The entity is kept as written, and there is only one text node, so index 1 gives null.
        assertEquals("Link &amp; more", p.textAt(0));
        assertNull(p.textAt(1));
        assertEquals(1, p.countTags("a", true));
        // countTagName finds two a tags where countTags with true finds one.
        assertEquals(2, p.countTagName("a"));
        assertEquals(4, p.countAllTags());
        assertEquals(1, p.countTextNodes());
        assertFalse(p.findElement("br", false).closed);
        assertEquals("x", p.findElement("img", false).attributes.get("alt"));

        p.reset();
        p.parse("<p> </p>");
        // A text of only a space does not count as a text node.
        assertEquals(0, p.countTextNodes());
        p.reset();
        p.parse("");
        assertEquals(0, p.getNodeCount());
        // Out-of-range indexes give null instead of throwing.
        assertNull(p.getNode(-1));
    }

    @Test
    public void listReplyGivesFoldersAndFilesWithSizeAndDate() {
        // The "." line is dropped and ".." comes first; a name with spaces is taken whole, its
        // extension is what follows the last dot, and the double spaces in "Mar  4  2025" collapse
        // to single ones.
        SiteFiles files = ListDirCommand.parse("/a", "drwx------   3 user group            0 Dec 11 05:56 img\r\n"
                + "drwx------   3 user group            0 Dec 11 05:56 .\r\n"
                + "-rw-------   1 user group           12 Mar  4  2025 my page.old.wml\r\n"
                + "-rw-------   1 user group            7 Dec 11 05:56 README\r\n");
        assertEquals(Arrays.asList("..", "img"), files.directories);
        FileEntry page = (FileEntry) files.entries.elementAt(1);
        assertEquals("my page.old.wml", page.name);
        assertEquals("my page.old", page.label);
        assertEquals("wml", page.extension);
        assertEquals("Mar 4 2025", page.date);
        assertEquals(12, page.size);
        // README has no dot, so its extension is empty.
        assertEquals("", ((FileEntry) files.entries.elementAt(0)).extension);
        // With an empty path and reply the directories stay empty.
        assertTrue(ListDirCommand.parse("", "").directories.isEmpty());
    }

    @Test
    public void longTextIsEditedInPartsAndJoinedAgain() {
        Phone.start();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            // 300 numbered lines make a text long enough that the editor needs more than one
            // field.
            text.append("строка ").append(i).append('\n');
        }
        PlainTextEditor editor = new PlainTextEditor(Phone.midlet);
        editor.setString(text.toString());
        assertTrue(editor.size() > 1);
        // Parts break at line ends, so the first field keeps its trailing newline and joining the
        // fields gives back the text exactly.
        assertTrue(((javax.microedition.lcdui.TextField) editor.get(0)).getString().endsWith("\n"));
        assertEquals(text.toString(), editor.getString());
        editor.setString("");
        // Even an empty text keeps one field.
        assertEquals(1, editor.size());
        assertEquals("", editor.getString());
    }
}
