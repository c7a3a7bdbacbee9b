/*
 * Builds starter page text: convert(name) gives a WML deck with one card, and convert(name, xhtml)
 * gives an XHTML 1.0 or HTML 4.01 page. Each holds one empty centered paragraph.
 */
package unnamed;

/** Текст новой пустой страницы в том виде, в каком его пишет getString() блочного редактора. */
public final class MarkupConverter {

    public static String convert(String name) {
        // The name is escaped with TextUtil.escapeWml before it goes into the title attribute, and
        // the card id is always c1.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<!DOCTYPE wml PUBLIC '-//WAPFORUM//DTD WML 1.1//EN' 'http://www.wapforum.org/DTD/wml_1.1.xml'><wml>\n"
                + "<card id=\"c1\" title=\"" + TextUtil.escapeWml(name) + "\">\n"
                + "<p align=\"center\">\n"
                + "</p></card></wml>";
    }

    public static String convert(String name, boolean xhtml) {
        // xhtml picks an XML prolog, the XHTML namespace and the WAP XHTML content type; otherwise
        // an HTML 4.01 doctype with text/html is used. Both declare UTF-8.
        String head = xhtml
                ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\""
                    + " \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head>"
                    + "<meta http-equiv=\"Content-Type\" content=\"application/vnd.wap.xhtml+xml; charset=utf-8\"/>\n"
                : "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head>"
                    + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n";
        // The name becomes the title element text, escaped the same way.
        return head
                + "<title>" + TextUtil.escapeWml(name) + "</title></head><body>\n"
                + "<p align=\"center\">\n"
                + "</p></body></html>";
    }
}
