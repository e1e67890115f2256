/*
 * Finds day, month and year boundaries and shifted times for java.util.Date values by converting
 * them to wall-clock LocalDateTime in the JVM default zone, reshaping that value and converting
 * back. Most methods route through dataAnalysis4LocalDateTime with a lambda that builds the new
 * local time, and endMonthTime4SameDay chains two such calls. Boundaries are built down to whole
 * seconds, so starts have zero milliseconds and ends stop at 23:59:59.000. Second offsets instead
 * add epoch milliseconds through timeStampConversion, with no zone involved.
 */
package cn.mitafen.library.basic.tools;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.function.Function;
import java.util.function.ToLongBiFunction;

/**
 * <b>Class description：时间工具类 </b><br>
 */
public class DateTimeTools {

    /**
     * 时间分析
     *
     * @param date
     * @param operator
     * @return
     */
    public static Date dataAnalysis4LocalDateTime(Date date, Function<LocalDateTime, LocalDateTime> operator) {
        // 1.使用 Instant 转换 date
        Instant instant = date.toInstant();
        // 2.获取系统默认时区
        ZoneId zone = ZoneId.systemDefault();
        // Reading the instant as wall-clock time in the default zone means the same Date can fall
        // on a different day or year under another zone setting.
        LocalDateTime localDateTimeDate = LocalDateTime.ofInstant(instant, zone);
        // The operator sees only the local value and must return a non-null one, since atZone
        // below would otherwise fail.
        LocalDateTime resultLocalDateTime = operator.apply(localDateTimeDate);
        // 3.使用 Instant 时区转换为转换 Date
        ZonedDateTime zdt = resultLocalDateTime.atZone(zone);
        // atZone turns the local result back into an instant; a time skipped by a daylight-saving
        // gap moves forward by the gap length, and a repeated time takes the earlier offset.
        return Date.from(zdt.toInstant());
    }

    /**
     * 获取某年第一天
     *
     * @param date
     * @return
     */
    public static Date dateYearEarlyDate(Date date) {
        // Only the year survives; month, day and time are replaced, giving midnight on the first
        // of January.
        return dataAnalysis4LocalDateTime(date, p -> LocalDateTime.of(p.getYear(), 1, 1, 0, 0, 0));
    }

    /**
     * 获取某年最后一天
     *
     * @param date
     * @return
     */
    public static Date dateYearEndDate(Date date) {
        return dataAnalysis4LocalDateTime(date, p -> LocalDateTime.of(p.getYear(), 12, 31, 23, 59, 59));
    }

    /**
     * 获取某年之前N年的某一年第一天
     *
     * @param date
     * @param year 之前的年份
     * @return
     */
    public static Date dateBeforeYearYearEarlyDate(Date date, int year) {
        return dataAnalysis4LocalDateTime(date, p -> {
            // Years are subtracted before the year is read, so 0 gives this year's start and a
            // negative value moves forward.
            LocalDateTime beforeDateTime = p.minusYears(year);
            return LocalDateTime.of(beforeDateTime.getYear(), 1, 1, 0, 0, 0);
        });
    }

    /**
     * 获取某年之后N年的某一年最后一天
     *
     * @param date
     * @param year 之后的年份
     * @return
     */
    public static Date dateAfterYearYearEndDate(Date date, int year) {
        return dataAnalysis4LocalDateTime(date, p -> {
            LocalDateTime afterDateTime = p.plusYears(year);
            return LocalDateTime.of(afterDateTime.getYear(), 12, 31, 23, 59, 59);
        });
    }

    /**
     * 获取某年之前N个月的第一天
     *
     * @param date
     * @param month 之前的月数
     * @return
     */
    public static Date dateBeforeMonthMonthEarlyDate(Date date, int month) {
        return dataAnalysis4LocalDateTime(date, p -> {
            LocalDateTime beforeDateTime = p.minusMonths(month);
            // Only year and month of the shifted value are kept; month 3 gives the first of the
            // month three earlier, crossing into the previous year when needed.
            return LocalDateTime.of(beforeDateTime.getYear(), beforeDateTime.getMonth(), 1, 0, 0, 0);
        });
    }

    /**
     * 获取某日期之后N个月的第一天
     *
     * @param date  日期
     * @param month 之后的月数
     * @return
     */
    public static Date dateAfterMonthMonthEarlyDate(Date date, int month) {
        return dataAnalysis4LocalDateTime(date, p -> {
            LocalDateTime afterDateTime = p.plusMonths(month);
            return LocalDateTime.of(afterDateTime.getYear(), afterDateTime.getMonth(), 1, 0, 0, 0);
        });
    }

    /**
     * 给时间加一个月
     *
     * @param date 日期
     * @return
     */
    public static Date nextMonth(Date date) {
        return plusMonth(date, 1);
    }

    /**
     * 在时间上加月份
     *
     * @param date     日期
     * @param increase 需要加的月份
     * @return
     */
    public static Date plusMonth(Date date, int increase) {
        return dataAnalysis4LocalDateTime(date, p -> {
            // plusMonths clamps to the last valid day, so day 31 plus one month lands on the end
            // of a 30-day month or of February.
            LocalDateTime afterDateTime = p.plusMonths(increase);
            // Rebuilding from fields keeps hour, minute and second but drops the input's
            // milliseconds.
            return LocalDateTime
                    .of(afterDateTime.getYear(), afterDateTime.getMonth(), afterDateTime.getDayOfMonth(),
                            afterDateTime.getHour(), afterDateTime.getMinute(), afterDateTime.getSecond());
        });
    }

    /**
     * 给时间加一年
     *
     * @param date 日期
     * @return
     */
    public static Date nextYear(Date date) {
        return plusYear(date, 1);
    }

    /**
     * 在时间上加年份
     *
     * @param date     日期
     * @param increase 需要加的年份
     * @return
     */
    public static Date plusYear(Date date, int increase) {
        return dataAnalysis4LocalDateTime(date, p -> {
            LocalDateTime afterDateTime = p.plusYears(increase);
            // As in plusMonth, milliseconds are dropped, and a February 29 input lands on February
            // 28 in a non-leap year.
            return LocalDateTime
                    .of(afterDateTime.getYear(), afterDateTime.getMonth(), afterDateTime.getDayOfMonth(),
                            afterDateTime.getHour(), afterDateTime.getMinute(), afterDateTime.getSecond());
        });
    }

    /**
     * 获取某日期之后N个月的最后一天
     *
     * @param date
     * @param month 之后的月数
     * @return
     */
    public static Date dateAfterMonthMonthEndDate(Date date, int month) {
        return dataAnalysis4LocalDateTime(date, p -> {
            LocalDateTime afterDateTime = p.plusMonths(month);
            // lengthOfMonth gives 28, 29, 30 or 31 for the shifted month, so month 1 from a
            // January day ends on February 29 in a leap year.
            return LocalDateTime.of(afterDateTime.getYear(), afterDateTime.getMonth(),
                    afterDateTime.toLocalDate().lengthOfMonth(), 23, 59, 59);
        });
    }

    /**
     * 相同日期的开始时间
     *
     * @param date
     * @return
     */
    public static Date startTime4SameDay(Date date) {
        return dataAnalysis4LocalDateTime(date,
                p -> LocalDateTime.of(p.getYear(), p.getMonth(), p.getDayOfMonth(), 0, 0, 0));
    }

    /**
     * 相同日期的结束时间
     *
     * @param date
     * @return
     */
    public static Date endTime4SameDay(Date date) {
        return dataAnalysis4LocalDateTime(date,
                p -> LocalDateTime.of(p.getYear(), p.getMonth(), p.getDayOfMonth(), 23, 59, 59));
    }

    /**
     * 当月最后一天的结束时间
     *
     * @param date
     * @return
     */
    public static Date endMonthTime4SameDay(Date date) {
        // Jumping to the next month's first day and stepping back one day reaches this month's
        // last day without computing its length.
        Date nextMonthEarlyDate = dateAfterMonthMonthEarlyDate(date, 1);
        return dataAnalysis4LocalDateTime(nextMonthEarlyDate, p -> {
            LocalDateTime beforeDateTime = p.minusDays(1);
            return LocalDateTime
                    .of(beforeDateTime.getYear(), beforeDateTime.getMonth(), beforeDateTime.getDayOfMonth(), 23, 59, 59);
        });
    }

    /**
     * 获取指定秒后的时间
     *
     * @param second
     * @return
     */
    public static Date afterSecondDate(int second) {
        return afterSecondDate(new Date(), second);
    }

    /**
     * 获取指定秒后的时间
     *
     * @param date
     * @param second
     * @return
     */
    public static Date afterSecondDate(Date date, int second) {
        // The Integer is unboxed and multiplied by a long, so the product is computed as long and
        // large second counts do not overflow; negative seconds move backward.
        return timeStampConversion(date, second, (p, q) -> (p.getTime() + q * 1000L));
    }

    /**
     * 时间戳转化
     *
     * @param date
     * @return
     */
    public static <T> Date timeStampConversion(Date date, T afterAmount, ToLongBiFunction<Date, T> operator) {
        long time = operator.applyAsLong(date, afterAmount);
        return new Date(time);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static Date nowDate() {
        LocalDateTime localDateTime = LocalDateTime.now();
        // 使用 Instant 时区转换为转换 Date
        ZonedDateTime zdt = localDateTime.atZone(ZoneId.systemDefault());
        return Date.from(zdt.toInstant());
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static LocalDateTime now() {
        return LocalDateTime.now();
    }

    /**
     * 获取指定时间前N天的起始时间
     *
     * @param date
     * @param daysAgo
     * @return
     */
    public static Date startTime4SameDayAgo(Date date, Integer daysAgo) {
        return dataAnalysis4LocalDateTime(date, p -> {
            // daysAgo counts today as the first day: 1 gives today's midnight and 7 goes back six
            // days, a seven-day window; a null daysAgo fails on unboxing.
            LocalDateTime daysAgoLocalDateTime = p.minusDays(daysAgo - 1);
            return LocalDateTime
                    .of(daysAgoLocalDateTime.getYear(), daysAgoLocalDateTime.getMonth(),
                            daysAgoLocalDateTime.getDayOfMonth(), 0, 0,
                            0);
        });
    }

    /**
     * 获取指定日期N天后的时间
     *
     * @param date
     * @param daysLater
     * @return
     */
    public static Date sameDayDaysLater(Date date, Integer daysLater) {
        // Unlike the boundary methods, time of day and milliseconds are kept and only the date
        // moves.
        return dataAnalysis4LocalDateTime(date, p -> p.plusDays(daysLater));
    }

    /**
     * 获取日期指定年
     *
     * @param date
     * @return
     */
    public static Integer getDateYear(Date date) {
        Instant instant = date.toInstant();
        ZoneId zone = ZoneId.systemDefault();
        LocalDateTime localDateTimeDate = LocalDateTime.ofInstant(instant, zone);
        // The year is read in the default zone, so near New Year it can differ from the UTC year.
        return localDateTimeDate.getYear();
    }


    public static void main(String[] args) {
    }
}
