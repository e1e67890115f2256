/*
 * Tests the date-boundary helpers of DateTimeTools and the sign flip of BigDecimalTools. Each date
 * case parses an input string, applies one operation and formats the result back with the same
 * pattern. The default time zone is pinned for the whole class so wall-clock boundaries stay
 * stable, and it is restored afterwards.
 */
package cn.mitafen.library.basic.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DateTimeToolsTest {

    /**
     * Captured when the class loads, before fixZone runs, so restoreZone can put the JVM default
     * back.
     */
    private static final TimeZone ORIGINAL = TimeZone.getDefault();
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @BeforeAll
    static void fixZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @AfterAll
    static void restoreZone() {
        TimeZone.setDefault(ORIGINAL);
    }

    /**
     * Parses with PATTERN in the pinned zone, applies the operation and formats with PATTERN
     * again. Milliseconds are dropped by the pattern, so they never affect a comparison.
     */
    private static String at(String date, Function<Date, Date> operation) throws Exception {
        Date parsed = new java.text.SimpleDateFormat(PATTERN).parse(date);
        return DateFormatTools.format(operation.apply(parsed), PATTERN);
    }

    @Test
    void periodBoundsOfLeapFebruary() throws Exception {
        String day = "2024-02-15 10:20:30";
        assertEquals("2024-01-01 00:00:00", at(day, DateTimeTools::dateYearEarlyDate));
        assertEquals("2024-12-31 23:59:59", at(day, DateTimeTools::dateYearEndDate));
        assertEquals("2024-02-15 00:00:00", at(day, DateTimeTools::startTime4SameDay));
        assertEquals("2024-02-15 23:59:59", at(day, DateTimeTools::endTime4SameDay));
        // February of a leap year ends on the 29th, and month offset 0 on the next line must give
        // the same end.
        assertEquals("2024-02-29 23:59:59", at(day, DateTimeTools::endMonthTime4SameDay));
        assertEquals("2024-02-29 23:59:59", at(day, d -> DateTimeTools.dateAfterMonthMonthEndDate(d, 0)));
        assertEquals("2024-01-01 00:00:00", at(day, d -> DateTimeTools.dateBeforeMonthMonthEarlyDate(d, 1)));
        assertEquals("2022-01-01 00:00:00", at(day, d -> DateTimeTools.dateBeforeYearYearEarlyDate(d, 2)));
        assertEquals("2024-02-09 00:00:00", at(day, d -> DateTimeTools.startTime4SameDayAgo(d, 7)));
        // Adding a month to a 31st, or a year to a leap day, clamps to the last day of the shorter
        // target month.
        assertEquals("2024-02-29 10:20:30", at("2024-01-31 10:20:30", DateTimeTools::nextMonth));
        assertEquals("2025-02-28 10:20:30", at("2024-02-29 10:20:30", DateTimeTools::nextYear));
    }

    @Test
    void negativeKeepsScale() {
        // Negation keeps the scale of two decimals, and a negative input becomes positive.
        assertEquals(new BigDecimal("-12.50"), BigDecimalTools.getNegative(new BigDecimal("12.50")));
        assertEquals(new BigDecimal("3"), BigDecimalTools.getNegative(new BigDecimal("-3")));
    }
}
