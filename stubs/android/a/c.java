// Stand-in for android.a.c, an obfuscated date helper that the app named but did not ship: formats
// a date with a SimpleDateFormat pattern, parses text with one, and gives a date as a Calendar, all
// in the device's time zone.
package android.a;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class c {

    private c() {
    }

    public static String a(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date a(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    public static Calendar a(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
