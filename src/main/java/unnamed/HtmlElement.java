/*
 * Holds one HTML tag's name, a raw attribute table, a closed flag and a nesting depth.
 */
package unnamed;

import java.util.Hashtable;

public final class HtmlElement {  

    public String tagName;

    public Hashtable attributes = new Hashtable();

    public boolean closed;

    public int depth;

    public HtmlElement(String tn) {
        // Delegates with both flags false, so closed starts false.
        this(tn, false, false);
    }
    public HtmlElement(String tn, boolean pMode, boolean iMode) {

        tagName = tn;
        // The closed flag takes its value from pMode.
        closed = pMode;
    }
}
