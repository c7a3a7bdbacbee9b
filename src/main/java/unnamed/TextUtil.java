/*
 * Static string helpers: splitting on a separator, WML/HTML escaping and unescaping built on a
 * left-to-right replace, conversion between strings and a single-byte Cyrillic encoding, dotted
 * RGB to hex colour, and URL encoding and decoding through UTF-8 bytes.
 */
package unnamed;

import java.util.Vector;

public final class TextUtil
{
    public final static Vector split(final String tx, final char sep_char)
    {
        return splitKeepEmpty(tx, sep_char, false);
    }

    /**
     * Empty pieces between separators are kept only with add_empty, but the piece after the last
     * separator is always added, even if empty: "a/b/" gives ["a","b",""]. Text without the
     * separator, including "", comes back as a single element.
     */
    public final static Vector splitKeepEmpty(final String tx, final char sep_char, final boolean add_empty)
    {
        String sub;
        final Vector vec = new Vector();
        int i=0, j=0;

        i = tx.indexOf(sep_char);

        while (i != -1)
        {
            sub = tx.substring(j, i);
            if ((sub.length() > 0) || add_empty) vec.addElement(sub);
            j = i + 1;
            i = tx.indexOf(sep_char, i+1);
        }

        if (j != 0) vec.addElement(tx.substring(j, tx.length()));

        if ((j == 0) && (vec.size() == 0)) vec.addElement(tx);

        return vec;
    }

    public final static String escapeWml(final String tx)
    {
        return escapeText(tx, true);
    }

    /**
     * Known entities are first turned back into characters and then escaped again, so "a &amp; b"
     * and "a & b" both give "a &amp; b". Backslashes and newlines are dropped. With quot, "$$" is
     * collapsed before "$" is doubled, so "$" and "$$" both end as "$$".
     */
    public final static String escapeText(final String tx, final boolean quot)
    {
        String buf = tx;
        if (quot) buf = replace("$", "$$", replace("$$", "$", buf));
        return replace("\n", "",
                       replace("\"", "&quot;",
                               replace("\\", "",
                                       replace(">", "&gt;",
                                               replace("<", "&lt;",
                                                       replace("&", "&amp;",
                                                               replace("&amp;", "&",
                                                                       replace("&quot;", "\"",
                                                                               replace("&gt;", ">",
                                                                                       replace("&lt;", "<", buf))))))))));
    }

    /**
     * &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<"; "$$" collapses to "$",
     * undoing escapeWml's doubling.
     */
    public final static String unescapeHtml(final String tx)
    {
        return replace("&amp;", "&",
                replace("&quot;", "\"",
                        replace("&gt;", ">",
                                replace("&lt;", "<",
                                        replace("$$", "$", tx)))));
    }

    /**
     * Arguments are pattern, replacement, text. The search resumes after the inserted text, so a
     * replacement containing the pattern cannot loop: replace("$", "$$", "a$") gives "a$$".
     */
    public final static String replace(final String str, final String replacement, final String tx)
    {
        String buf = tx;
        int i = 0, j = 0;

        while ((i = buf.indexOf(str, j)) != -1)
        {
            buf = buf.substring(0, i) + replacement + buf.substring(i+str.length(), buf.length());
            j = i + replacement.length();
        }

        return buf;
    }
    
    /**
     * One char per byte: bytes 0x00–0x7F pass through, bytes -64..-1 (0xC0–0xFF) become
     * byte+0x450, so -64 gives U+0410, other high bytes are matched against the paired tables by
     * index, and anything unmatched becomes a space.
     */
    public final static String decodeCp1251(byte[] cp1251)
    {
        String utf16 = "";
        
        final byte[] mask = new byte[] {(byte)0xA8, (byte)0xB8, (byte)0xBA, (byte)0xAA, (byte)0xB3, (byte)0xB2, (byte)0xBF,
                                        (byte)0xAF, (byte)0xB4, (byte)0xA5, (byte)0x88, (byte)0x97, (byte)0xA9, (byte)0xAE,
                                        (byte)0x99};
        final char[] mask_utf = new char[] {0x0401, 0x0451, 0x0454, 0x0404, 0x0456, 0x0406, 0x0457, 0x0407, 0x0491,
                                            0x0490, 0x20AC, 0x2014, 0x00A9, 0x00AE, 0x2122};
        
        for (int i = 0; i < cp1251.length; i++)
        {
            if (cp1251[i] >= 0)
            {
                utf16 += ""+(char)cp1251[i];
            }
            else if ((cp1251[i] < 0) && (cp1251[i] >= -64))
            {
                utf16 += (char)(cp1251[i] + 0x450);
            }
            else if (cp1251[i] == mask[0]) utf16 += mask_utf[0];
            else if (cp1251[i] == mask[1]) utf16 += mask_utf[1];
            else if (cp1251[i] == mask[2]) utf16 += mask_utf[2];
            else if (cp1251[i] == mask[3]) utf16 += mask_utf[3];
            else if (cp1251[i] == mask[4]) utf16 += mask_utf[4];
            else if (cp1251[i] == mask[5]) utf16 += mask_utf[5];
            else if (cp1251[i] == mask[6]) utf16 += mask_utf[6];
            else if (cp1251[i] == mask[7]) utf16 += mask_utf[7];
            else if (cp1251[i] == mask[8]) utf16 += mask_utf[8];
            else if (cp1251[i] == mask[9]) utf16 += mask_utf[9];
            else if (cp1251[i] == mask[10]) utf16 += mask_utf[10];
            else if (cp1251[i] == mask[11]) utf16 += mask_utf[11];
            else if (cp1251[i] == mask[12]) utf16 += mask_utf[12];
            else if (cp1251[i] == mask[13]) utf16 += mask_utf[13];
            else if (cp1251[i] == mask[14]) utf16 += mask_utf[14];
            else utf16 += " ";
        }
        
        return utf16;
    }
    
    /**
     * Inverse of decodeCp1251, one byte per char: chars below 0x80 are copied, 0x410–0x44F map to
     * ch-0x450 (0x410 gives -64, i.e. 0xC0), table chars map to the byte at the same index, and
     * all others become 32.
     */
    public final static byte[] encodeCp1251(final String tx)
    {
        byte[] cp1251 = new byte[tx.length()];
        char ch;
        
        final byte[] mask = new byte[] {(byte)0xA8, (byte)0xB8, (byte)0xBA, (byte)0xAA, (byte)0xB3, (byte)0xB2, (byte)0xBF,
                                        (byte)0xAF, (byte)0xB4, (byte)0xA5, (byte)0x88, (byte)0x97, (byte)0xA9, (byte)0xAE,
                                        (byte)0x99};
        final char[] mask_utf = new char[] {0x0401, 0x0451, 0x0454, 0x0404, 0x0456, 0x0406, 0x0457, 0x0407, 0x0491,
                                            0x0490, 0x20AC, 0x2014, 0x00A9, 0x00AE, 0x2122};
        
        for (int i = 0; i < tx.length(); i++)
        {
            ch = tx.charAt(i);
            if (ch < 0x80)
            {
                cp1251[i] = (byte)ch;
            }
            else if ((ch >= 0x410) && (ch <= 0x44f))
            {
                cp1251[i] = (byte)(ch - 0x450);
            }
            else if (ch == mask_utf[0]) cp1251[i] = mask[0];
            else if (ch == mask_utf[1]) cp1251[i] = mask[1];
            else if (ch == mask_utf[2]) cp1251[i] = mask[2];
            else if (ch == mask_utf[3]) cp1251[i] = mask[3];
            else if (ch == mask_utf[4]) cp1251[i] = mask[4];
            else if (ch == mask_utf[5]) cp1251[i] = mask[5];
            else if (ch == mask_utf[6]) cp1251[i] = mask[6];
            else if (ch == mask_utf[7]) cp1251[i] = mask[7];
            else if (ch == mask_utf[8]) cp1251[i] = mask[8];
            else if (ch == mask_utf[9]) cp1251[i] = mask[9];
            else if (ch == mask_utf[10]) cp1251[i] = mask[10];
            else if (ch == mask_utf[11]) cp1251[i] = mask[11];
            else if (ch == mask_utf[12]) cp1251[i] = mask[12];
            else if (ch == mask_utf[13]) cp1251[i] = mask[13];
            else if (ch == mask_utf[14]) cp1251[i] = mask[14];
            else cp1251[i] = 32;
        }
        
        return cp1251;
    }
    
    /**
     * Turns decimal "r.g.b" into "#RRGGBB": "255.0.16" gives "#FF0010". Fewer than two dots, a
     * non-number (a fourth part makes "3.4" fail) or a part outside 0..255 gives an empty string.
     */
    public final static String dottedToHexColor(final String tx)
    {
        int n = tx.indexOf('.');
        int m;
        if ((n >= 0) && ((m = tx.indexOf('.', n + 1)) >= 0))
        {
            int r, g, b;

            try
            {
                r = Integer.parseInt(tx.substring(0, n));
                g = Integer.parseInt(tx.substring(n + 1, m));
                b = Integer.parseInt(tx.substring(m + 1));
                if ((r >= 0) && (r <= 255) && (g >= 0) && (g <= 255) &&
                    (b >= 0) && (b <= 255))
                {
                    return "#" + hexByte(r) + hexByte(g) + hexByte(b);
                }
                return "";
            }
            catch (Exception e)
            {
                return "";
            }
        }
        else
        {
            return "";
        }
    }

    public final static String hexByte(final int b)
    {
        return toHex(b, true);
    }

    /**
     * Uppercase hex, padded to two digits only when asked; values above 255 simply give more
     * digits.
     */
    public final static String toHex(final int b, final boolean with_leading_zero)
    {
        final String hex = Integer.toHexString(b);
        return (with_leading_zero && (hex.length() < 2)?"0"+hex:hex).toUpperCase();
    }

    /**
     * Works on UTF-8 bytes: bytes 0x80–0xFF become "%" plus two lowercase hex digits (-48 gives
     * 256-48=208, "%d0"), space becomes "+", control bytes and &=%+?#' become zero-padded escapes
     * ("&" gives "%26", tab "%09"), other ASCII passes through. Without UTF-8 support the result
     * is empty.
     */
    public final static String urlEncode(final String str)
    {
        byte[] utf8;

        try
        {
            utf8 = str.getBytes("UTF-8");
        }
        catch (Exception e)
        {
            utf8 = new byte[0];
        }

        String buf = new String();

        for (int i = 0; i < utf8.length; i++)
        {
            if (utf8[i] < 0)
            {
                buf = buf + "%" + Integer.toHexString(256+utf8[i]);
            }
            else if (utf8[i] == ' ')
            {
                buf = buf + "+";
            }
            else if (utf8[i] < ' ' || "&=%+?#'".indexOf(utf8[i]) >= 0)
            {
                buf = buf + "%" + (utf8[i] < 16 ? "0" : "") + Integer.toHexString(utf8[i]);
            }
            else
            {
                buf = buf + (char)utf8[i];
            }
        }

        return buf;
    }

    /** Цифры, с которых начинается значение ("2px" - "2"): то, что примет числовое поле. */
    public final static String digits(final String tx)
    {
        // Stops at the first non-digit, so a value with no leading digit yields an empty string.
        int n = 0;
        while (n < tx.length() && Character.isDigit(tx.charAt(n))) n++;
        return tx.substring(0, n);
    }

    /**
     * Reverses urlEncode over the UTF-8 bytes of str: "%XX" becomes one byte, "+" a space, and the
     * bytes are decoded as UTF-8 at the end, so "a%20b+c" gives "a b c".
     */
    public final static String urlDecode(final String str)
    {
        String buf = new String();
        byte[] utf8;

        try
        {
            utf8 = str.getBytes("UTF-8");
        }
        catch (Exception e)
        {
            utf8 = new byte[0];
        }

        if (utf8.length > 0)
        {
            byte[] res = new byte[utf8.length];
            int n = 0;

            for (int i=0; i < utf8.length; i++)
            {
                // A "%" with fewer than two characters after it, or followed by non-hex, stays a
                // literal "%" and the following characters are read normally, so "50%" stays
                // "50%".
                if ((utf8[i] == '%') && (i + 2 < utf8.length))
                {
                    try
                    {
                        res[n] = (byte)Integer.parseInt(""+(char)utf8[i+1] + (char)utf8[i+2], 16);
                        i += 2;
                    }
                    catch (Exception e)
                    {
                        res[n] = utf8[i];
                    }
                }
                else if (utf8[i] == '+')
                {
                    res[n] = ' ';
                }
                else
                {
                    res[n] = utf8[i];
                }
                n++;
            }

            try
            {
                // Only the n bytes written are decoded; if decoding fails the result stays empty.
                byte[] res2 = new byte[n];
                System.arraycopy(res, 0, res2, 0, n);
                buf = new String(res2, "UTF-8");
            }
            catch (Exception e) {}
        }

        return buf;
    }
}
