/*
 * Splits markup into a flat node list without building a tree, so callers that scan nodes by index
 * must work out any nesting. parse walks the string from '<' to '>', stores the text between tags,
 * skips comments and hands each tag body to parseTag. The query methods then count or fetch nodes
 * from the shared vector. parse appends to what is already stored, so reset must come first before
 * parsing a new string.
 */
package unnamed;

import java.util.Vector;

/**
 * Разбирает строку разметки на узлы по порядку: теги (HtmlElement, имя в нижнем регистре,
 * значения атрибутов как есть, closed - закрывающий тег) и тексты (String, как есть).
 * Комментарии и тексты из одних пробелов пропускаются.
 */
public final class HtmlParser {

    /**
     * Holds only HtmlElement and String objects, in document order.
     */
    public Vector nodes = new Vector();

    public final void reset() {
        nodes.removeAllElements();
    }

    public final void parse(String s) {
        int i = 0;
        while (i < s.length()) {
            // Text before the next '<' becomes a node; with no further '<', the rest is text and
            // parsing ends.
            int lt = s.indexOf('<', i);
            if (lt == -1) {
                addText(s.substring(i));
                return;
            }
            addText(s.substring(i, lt));
            if (s.startsWith("<!--", lt)) {
                // An unclosed comment swallows the rest of the string.
                int end = s.indexOf("-->", lt + 4);
                i = end == -1 ? s.length() : end + 3;
                continue;
            }
            int gt = lt + 1;
            // quote tracks an open quote, so a '>' inside an attribute value does not end the tag;
            // <a title="a>b"> ends at its last '>'.
            char quote = 0;
            while (gt < s.length() && (quote != 0 || s.charAt(gt) != '>')) {
                char c = s.charAt(gt);
                if (quote == 0 && (c == '"' || c == '\'')) {
                    quote = c;
                } else if (c == quote) {
                    quote = 0;
                }
                gt++;
            }
            // With no closing '>', the tag start and everything after it are kept as text.
            if (gt == s.length()) {
                addText(s.substring(lt));
                return;
            }
            nodes.addElement(parseTag(s.substring(lt + 1, gt)));
            i = gt + 1;
        }
    }

    private void addText(String text) {
        // Whitespace-only text is dropped, but kept text is stored untrimmed.
        if (text.trim().length() > 0) {
            nodes.addElement(text);
        }
    }

    private static HtmlElement parseTag(String body) {
        // A leading '/' marks a closing tag, and a trailing '/' is removed, so <br/> yields an
        // opening element named br.
        boolean closing = body.startsWith("/");
        if (closing) {
            body = body.substring(1);
        }
        if (body.endsWith("/")) {
            body = body.substring(0, body.length() - 1);
        }
        int i = 0;
        // The tag name runs to the first character at or below space and is lowercased.
        while (i < body.length() && body.charAt(i) > ' ') {
            i++;
        }
        HtmlElement element = new HtmlElement(body.substring(0, i).toLowerCase(), closing, false);
        while (i < body.length()) {
            while (i < body.length() && body.charAt(i) <= ' ') {
                i++;
            }
            int start = i;
            while (i < body.length() && body.charAt(i) > ' ' && body.charAt(i) != '=') {
                i++;
            }
            // If no attribute name starts here, for example at a stray '=', attribute parsing
            // stops.
            if (i == start) {
                break;
            }
            String name = body.substring(start, i).toLowerCase();
            // An attribute without '=' takes its own name as value, so checked becomes
            // checked=checked.
            String value = name;
            while (i < body.length() && body.charAt(i) <= ' ') {
                i++;
            }
            if (i < body.length() && body.charAt(i) == '=') {
                i++;
                while (i < body.length() && body.charAt(i) <= ' ') {
                    i++;
                }
                // Quoted values run to the matching quote, or to the end of the body if it never
                // comes; unquoted values run to the next whitespace. Example: <input type=text
                // VALUE='a b' checked> gives input with type=text, value=a b and checked=checked.
                if (i < body.length() && (body.charAt(i) == '"' || body.charAt(i) == '\'')) {
                    int end = body.indexOf(body.charAt(i), i + 1);
                    if (end == -1) {
                        end = body.length();
                    }
                    value = body.substring(i + 1, end);
                    // Skips the closing quote; when the quote was missing, this lands one past the
                    // end and the outer loop stops.
                    i = end + 1;
                } else {
                    start = i;
                    while (i < body.length() && body.charAt(i) > ' ') {
                        i++;
                    }
                    value = body.substring(start, i);
                }
            }
            element.attributes.put(name, value);
        }
        return element;
    }

    public final Object getNode(int i) {
        // Out-of-range indexes return null instead of throwing.
        return i >= 0 && i < nodes.size() ? nodes.elementAt(i) : null;
    }

    public final int getNodeCount() {
        return nodes.size();
    }

    private static boolean isTag(Object node, String name, boolean closing) {
        return node instanceof HtmlElement && ((HtmlElement) node).tagName.equals(name) && ((HtmlElement) node).closed == closing;
    }

    /** Теги с этим именем: открывающие или закрывающие. */
    public final int countTags(String name, boolean closing) {
        int n = 0;
        for (int i = 0; i < nodes.size(); i++) {
            if (isTag(nodes.elementAt(i), name, closing)) {
                n++;
            }
        }
        return n;
    }

    public final HtmlElement findElement(String name, boolean closing) {
        for (int i = 0; i < nodes.size(); i++) {
            if (isTag(nodes.elementAt(i), name, closing)) {
                return (HtmlElement) nodes.elementAt(i);
            }
        }
        return null;
    }

    /** Теги с этим именем, открывающие и закрывающие. */
    public final int countTagName(String name) {
        return countTags(name, false) + countTags(name, true);
    }

    public final int countAllTags() {
        // Every non-text node is a tag, because nodes holds only the two types.
        return nodes.size() - countTextNodes();
    }

    public final int countTextNodes() {
        int n = 0;
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.elementAt(i) instanceof String) {
                n++;
            }
        }
        return n;
    }

    /** i-й текст строки или null. */
    public final String textAt(int i) {
        for (int k = 0; k < nodes.size(); k++) {
            // i counts down only on text nodes, so textAt(0) is the first text node and textAt(2)
            // the third; the result is null when there are fewer.
            if (nodes.elementAt(k) instanceof String && i-- == 0) {
                return (String) nodes.elementAt(k);
            }
        }
        return null;
    }
}
