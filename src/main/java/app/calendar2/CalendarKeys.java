/*
 * Holds three shared static keys. Each is made by rk.a_2.e from a name and a value type: one
 * ChronoHistory and two Boolean era settings.
 */
package app.calendar2;

import net.time4j.history.ChronoHistory;

public final class CalendarKeys {
    
    public static final qk.a_2<ChronoHistory> calendarHistoryKey =
        rk.a_2.e("CALENDAR_HISTORY", ChronoHistory.class);
    
    public static final qk.a_2<Boolean> commonEraKey  =
        rk.a_2.e("COMMON_ERA", Boolean.class);
            
    public static final qk.a_2<Boolean> latinEraKey =
        rk.a_2.e("LATIN_ERA", Boolean.class);

}
