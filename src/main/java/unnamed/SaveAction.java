package unnamed;

import wen.wExplorer;

/** Закрывает редактор и показывает браузер, из которого он открыт. */
public final class SaveAction extends BaseCommand {

    public BrowserState browser;

    public SaveAction(wExplorer e, BrowserState browser) {
        super(e);
        this.browser = browser;
    }

    public final int run() {
        explorer.editor = null;
        explorer.templates_list = null;
        browser.refresh();
        return 0;
    }
}
