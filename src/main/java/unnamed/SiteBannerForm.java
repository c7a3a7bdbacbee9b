/*
 * Editor form with a single page-title field. buildHtml produces an HTML comment marker followed
 * by a linked image whose source contains explorer.statistics_id and the URL-encoded title. As a
 * side effect, it also copies the title into the editor's caption.
 */
package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import wen.wExplorer;

public final class SiteBannerForm
extends TagEditorForm {

    public TextField siteTitleField;

    public SiteBannerForm(wExplorer explorer, String siteTitle, int mode) {
        super(explorer, mode);

        // The field holds at least 10 characters or the title's length, so siteTitle must not be
        // null. It is created empty and then filled on the next line.
        siteTitleField = new TextField("Название страницы", "", Math.max(10, siteTitle.length()), TextField.ANY);

        try {
            // If setString throws, the field is simply left empty.
            siteTitleField.setString(siteTitle);
        } catch (Exception e) {}

        siteTitleField.setLayout(Item.LAYOUT_LEFT);
        append(siteTitleField);
    }

    public final String buildHtml() {
        String token = "<!--c-->" +
                       "<a href='http://sitebuilder.example/'>" +
                       "<img src='http://c.sitebuilder.example/" +
                       explorer.statistics_id +
                       ".wbmp?";

        // The title is URL-encoded because it becomes the query string of the image source. The
        // same raw text then becomes the editor's caption.
        token += TextUtil.urlEncode(siteTitleField.getString()) +
                 "' " +
                 "alt='Создай сайт! Create site!'/>" +
                 "</a><br/>\n";

        ((AbstractEditorScreen) explorer.editor).caption = siteTitleField.getString();
        return token;
    }
}
