/*
 * Wraps a Calendar set to a given moment, by default the current time, and formats its fields in
 * the default time zone.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class TimeStamp {

    /**
     * Indexed by Calendar.MONTH, which counts from 0.
     */
    public static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"};

    public Calendar calendar = Calendar.getInstance();

    public TimeStamp() {
        this(System.currentTimeMillis());
    }

    public TimeStamp(long millis) {
        calendar.setTime(new Date(millis));
    }

    public final String getMonthName() {
        return MONTHS[calendar.get(Calendar.MONTH)];
    }

    public final int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** hh:mm */
    public final String getTime() {
        // For example, 9:05 gives 09:05.
        return twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(calendar.get(Calendar.MINUTE));
    }

    /** dd.mm.yyyy */
    public final String getDate() {
        // Calendar months count from 0, hence the +1.
        return twoDigits(getDay()) + "." + twoDigits(calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR);
    }

    public final String getZone() {
        return calendar.getTimeZone().getID();
    }

    public static final String twoDigits(int n) {
        // Pads single digits only: twoDigits(7) is 07 and twoDigits(12) is 12.
        return (n < 10 ? "0" : "") + n;
    }
}
