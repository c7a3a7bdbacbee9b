/*
 * Declares a final type whose only constructor takes an integer id and a description string.
 */
package unnamed;

public final class Bookmark {

    public Bookmark(int _id, String _desc) {
    }
}
