/*
 * Converts, formats and compares dates for display. Parsing and formatting build a new
 * SimpleDateFormat per call, except in daysAgo, which uses a per-thread one. The helpers that
 * catch exceptions print them and return null, except parseDateTimeSafe, which falls back to the
 * current time. Day and hour boundaries come from a default-time-zone Calendar with milliseconds
 * then cut off, while interval breakdowns use Joda-Time to take off whole days, then hours,
 * minutes and seconds. A server clock offset is kept in the shared CommonVariables store under
 * "differenceServerTime"; serverTimeDiff or saveServerTimeDiff must run first for
 * getServerTime(true), and through it isToday, isYesterday and formatTimeOrDate, to follow the
 * server's clock, and until then the offset is 0.
 */
package com.mivonor.duoshoubang.util;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.helper.CommonVariables;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Seconds;

public class DateUtil {
    private static final String TAG = "DateUtil";
    /**
     * All durations here are in milliseconds; ONE_DAY is 86,400,000 and THREE_DAYS_MILLIS is
     * 259,200,000, both within int range before being widened to long.
     */
    public static final int ONE_SECOND = 1000;
    public static final int ONE_MINUTE = 60 * ONE_SECOND;
    public static final int THIRTY_MINUTES = 30 * ONE_MINUTE;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public static final long THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000;
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"; // 格式：年－月－日 小时：分钟：
    // JAVA时分秒格式为：HH:mm:ss
    public static final String HOUR_MINUTE_PATTERN = "HH点mm分"; // 格式化-小时分钟
    public static final long FIVE_MINUTES = 5 * ONE_MINUTE;
    public static final String SHORT_DATE_PATTERN = "MM/dd";

    /**
     * Each thread gets its own SimpleDateFormat, since one instance must not be shared between
     * threads; daysAgo reads this one.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat(DATE_TIME_PATTERN);
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Formats a millisecond timestamp with a fresh SimpleDateFormat, as DateFormat.format(Object)
     * accepts the boxed long as a Number; an invalid pattern throws IllegalArgumentException to
     * the caller.
     */
    public static String formatDate(final String pattern, final long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(millis);
    }

    /**
     * Each step divides by its unit and then subtracts what it took, e.g. 90,061,000 ms gives day
     * 1, hour 1, minute 1, second 1, and leftover milliseconds are dropped.
     */
    public static Map<String, Long> toDurationMap(long totalMillis) {
        Map<String, Long> duration = new HashMap<String, Long>();

        long days = totalMillis / ONE_DAY;
        totalMillis -= days * ONE_DAY;

        long hours = totalMillis / ONE_HOUR;
        totalMillis -= hours * ONE_HOUR;

        long minutes = totalMillis / ONE_MINUTE;
        totalMillis -= minutes * ONE_MINUTE;

        long seconds = totalMillis / ONE_SECOND;

        duration.put("day", days);
        duration.put("hour", hours);
        duration.put("minute", minutes);
        duration.put("second", seconds);

        return duration;
    }

    /**
     * Returns d with minutes, seconds and milliseconds cleared in the default time zone, e.g.
     * 14:37:52.481 becomes 14:00:00.000.
     */
    public static Date truncateToHour(Date d) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        // Calendar.set with these six fields leaves MILLISECOND as it was in d, which is why the
        // result is then rounded down to whole seconds.
        cal.set(year, month, day, h, 0, 0);
        long millis = cal.getTimeInMillis();
        // truncate fractional second
        long truncatedMillis = (millis / 1000L) * 1000L;
        return new Date(truncatedMillis);
    }

    /**
     * Adds a fixed 24 hours before taking midnight of the resulting day, so an afternoon time
     * gives 00:00:00 of the next calendar day.
     */
    public static Date tomorrowStart(Date d) throws Exception {
        Date tomorrow = new Date(d.getTime() + 24 * 60 * 60 * 1000);

        Calendar cal = Calendar.getInstance();
        cal.setTime(tomorrow);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        cal.set(year, month, day, 0, 0, 0);
        long millis = cal.getTimeInMillis();
        // truncate fractional second
        long truncatedMillis = (millis / 1000L) * 1000L;
        return new Date(truncatedMillis);
    }

    /**
     * Shifts by a fixed 86,400,000 ms rather than by a calendar day; addOneDay does the same
     * forward.
     */
    public static Date yesterday(Date today) {
        return new Date(today.getTime() - 24 * 60 * 60 * 1000);
    }

    public static Date startOfToday() {
        return startOfDay(new Date());
    }

    public static Date addOneDay(Date d) {
        return new Date(d.getTime() + 24 * 60 * 60 * 1000);
    }

    /**
     * Counts whole 24-hour blocks since the epoch in UTC, ignoring the default time zone; e.g. one
     * and a half days of milliseconds gives 1.
     */
    public static int daysSinceEpoch(Date d) {
        long millis = d.getTime();
        int days = (int) (millis / (24 * 60 * 60 * 1000));
        return days;
    }

    /**
     * Midnight at the start of d's day in the default time zone, with milliseconds cleared the
     * same way as in truncateToHour.
     */
    public static Date startOfDay(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        cal.set(year, month, day, 0, 0, 0);
        long millis = cal.getTimeInMillis();
        // truncate fractional second
        long truncatedMillis = (millis / 1000L) * 1000L;
        return new Date(truncatedMillis);
    }

    /**
     * Start of the hour before the current one, e.g. at 09:45 it returns 08:00:00.
     */
    public static Date startOfPreviousHour() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        cal.set(year, month, day, h, 0, 0);
        // Calendar.add rolls across midnight, so at 00:20 the result is 23:00 of the previous day.
        cal.add(Calendar.HOUR_OF_DAY, -1);
        long millis = cal.getTimeInMillis();
        // truncate fractional second
        long truncatedMillis = (millis / 1000L) * 1000L;
        return new Date(truncatedMillis);
    }

    /**
     * First day of d's month at 00:00:00 in the default time zone.
     */
    public static Date startOfMonth(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        cal.set(year, month, 1, 0, 0, 0);
        long millis = cal.getTimeInMillis();
        // truncate fractional second
        long truncatedMillis = (millis / 1000L) * 1000L;
        return new Date(truncatedMillis);
    }

    /**
     * Both chain through yesterday, so they sit exactly 24 and 48 hours before today's midnight.
     */
    public static Date startOfYesterday() {
        return yesterday(startOfToday());
    }

    public static Date startOfDayBeforeYesterday() {
        return yesterday(startOfYesterday());
    }

    /**
     * Zero-based, as Calendar.MONTH is: January returns 0 and December 11.
     */
    public static int getMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.MONTH);
    }

    /**
     * Parses "yyyy-MM-dd" into local midnight; a string that fails to parse is printed and yields
     * null, so callers must check, and text after a valid date is ignored by DateFormat.parse.
     */
    public static Date parseDate(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return date;
    }

    /**
     * formatDay, formatDateTime and formatChineseDate differ only in pattern; any exception while
     * formatting is printed and null is returned instead.
     */
    public static String formatDay(Date day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = null;
        try {
            dateStr = format.format(day);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return dateStr;
    }

    public static String formatDateTime(Date dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = null;
        try {
            dateStr = format.format(dateTime);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return dateStr;
    }

    public static String formatChineseDate(Date day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String dateStr = null;
        try {
            dateStr = format.format(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Same contract as parseDate with seconds required; parseDateMinute below accepts "yyyy-MM-dd
     * HH:mm" and leaves seconds at zero.
     */
    public static Date parseDateTime(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return date;
    }

    public static Date parseDateMinute(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return date;
    }

    /**
     * Pads to at least two digits: 7 gives "07" and 123 stays "123".
     */
    public static String twoDigits(int i) {
        // return with leading zero, if any
        DecimalFormat df = new DecimalFormat("00");
        return df.format(i);
    }

    /**
     * Keeps the current time of day; setting DAY_OF_MONTH below 1 relies on the lenient Calendar
     * rolling back into the previous month, e.g. on the 2nd it lands near the end of the month
     * before.
     */
    public static Date threeDaysAgo() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // set to 3 days ago
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 3);
        return cal.getTime();
    }

    /**
     * Today at the given hour with minutes and seconds zeroed; the lenient Calendar turns an hour
     * of 24 or more into a later day, e.g. 25 gives 01:00 tomorrow.
     */
    public static Date startOfDayAtHour(int hour) {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        cal.set(year, month, day, hour, 0, 0);
        long millis = cal.getTimeInMillis();
        // truncate fractional second
        long truncatedMillis = (millis / 1000L) * 1000L;
        return new Date(truncatedMillis);
    }

    /**
     * format the time difference between d1 and d2
     *
     * @return a formatted string in format "x天x小时x分钟x秒"
     */
    public static String formatDuration(Date d1, Date d2) {
        // Joda's between-counts are whole units truncated toward zero, so each step moves dt1
        // forward by the units found and measures the rest with the next smaller unit. Zero and
        // negative parts are skipped: d1 at 10:00 and d2 a day later at 12:30:15 give
        // "1天2小时30分钟15秒", and a d2 not after d1 gives an empty string.
        DateTime dt1 = new DateTime(d1);
        DateTime dt2 = new DateTime(d2);
        String ret = "";
        int days = Days.daysBetween(dt1, dt2).getDays();
        if (days > 0) {
            dt1 = dt1.plusDays(days);
            ret += "" + days + "天";
        }
        dt1.plusDays(days);
        int hours = Hours.hoursBetween(dt1, dt2).getHours();
        if (hours > 0) {
            dt1 = dt1.plusHours(hours);
            ret += "" + hours + "小时";
        }
        dt1.plusHours(hours);
        int minutes = Minutes.minutesBetween(dt1, dt2).getMinutes();
        if (minutes > 0) {
            ret += "" + minutes + "分钟";
        }
        dt1 = dt1.plusMinutes(minutes);
        int seconds = Seconds.secondsBetween(dt1, dt2).getSeconds();
        if (seconds > 0) {
            ret += "" + seconds + "秒";
        }
        return ret;
    }

    /**
     * format the time difference between d1 and d2 to HH:mm:ss
     *
     * @return a formatted string in format "HH:mm:ss"
     */
    public static String formatElapsedTime(Date d1, Date d2) {
        // Folds whole days into the hour field, so 1 day 2 hours 3 minutes 4 seconds becomes
        // "26:03:04", and hours past 99 print with more digits.
        DateTime dt1 = new DateTime(d1);
        DateTime dt2 = new DateTime(d2);
        int hour = 0;
        int days = Days.daysBetween(dt1, dt2).getDays();
        if (days > 0) {
            dt1 = dt1.plusDays(days);
            hour += (24 * days);
        }
        dt1.plusDays(days);
        int hours = Hours.hoursBetween(dt1, dt2).getHours();
        if (hours > 0) {
            dt1 = dt1.plusHours(hours);
            hour += hours;
        }
        dt1.plusHours(hours);
        int minute = Minutes.minutesBetween(dt1, dt2).getMinutes();
        int second = Seconds.secondsBetween(dt1.plusMinutes(minute), dt2).getSeconds();

        return formatClock(hour, minute, second);
    }

    /**
     * Total whole hours from d1 to d2, e.g. d1 at 10:00 and d2 two days later at 13:30 give 51; if
     * d2 is before d1 both parts are skipped and 0 is returned.
     */
    public static int hoursBetween(Date d1, Date d2) {
        DateTime dt1 = new DateTime(d1);
        DateTime dt2 = new DateTime(d2);
        int days = Days.daysBetween(dt1, dt2).getDays();
        int hours = 0;
        if (days > 0) {
            dt1 = dt1.plusDays(days);
            hours = days * 24;
        }
        dt1.plusDays(days);
        int h = Hours.hoursBetween(dt1, dt2).getHours();
        if (h > 0) {
            hours += h;
        }
        return hours;
    }

    /**
     * Returns Joda's whole-day count as is, negative when d2 is earlier; e.g. 47 hours apart gives
     * 1.
     */
    public static int daysBetween(Date d1, Date d2) {
        DateTime dt1 = new DateTime(d1);
        DateTime dt2 = new DateTime(d2);
        int days = Days.daysBetween(dt1, dt2).getDays();
        if (days > 0) {
            dt1 = dt1.plusDays(days);
        }
        dt1 = dt1.plusDays(days);
        return days;
    }

    /**
     * find the remaining hours $d2-$d1
     */
    public static int remainingHours(Date d1, Date d2) {
        // Hours left after removing whole days, 0 to 23 when d2 is after d1; the 10:00 to
        // two-days-later 13:30 example gives 3. When d2 is earlier no days are removed and the
        // full negative hour count comes back.
        DateTime dt1 = new DateTime(d1);
        DateTime dt2 = new DateTime(d2);

        int days = Days.daysBetween(dt1, dt2).getDays();
        if (days > 0) {
            dt1 = dt1.plusDays(days);
        }
        dt1.plusDays(days);
        return Hours.hoursBetween(dt1, dt2).getHours();
    }

    /**
     * find the remaining minutes $d2-$d1
     */
    public static int remainingMinutes(Date d1, Date d2) {
        // Minutes left after whole days and hours, 0 to 59 going forward; the same example gives
        // 30.
        DateTime dt1 = new DateTime(d1);
        DateTime dt2 = new DateTime(d2);

        int days = Days.daysBetween(dt1, dt2).getDays();
        if (days > 0) {
            dt1 = dt1.plusDays(days);
        }
        dt1.plusDays(days);

        int hours = Hours.hoursBetween(dt1, dt2).getHours();
        if (hours > 0) {
            dt1 = dt1.plusHours(hours);
        }
        dt1.plusHours(hours);
        return Minutes.minutesBetween(dt1, dt2).getMinutes();

    }

    /**
     * find the remaining seconds $d2-$d1
     */
    public static int remainingSeconds(Date d1, Date d2) {
        // Seconds left after whole days, hours and minutes, 0 to 59 going forward; 10:00 to a
        // later 13:30:15 gives 15.
        DateTime dt1 = new DateTime(d1);
        DateTime dt2 = new DateTime(d2);
        int days = Days.daysBetween(dt1, dt2).getDays();
        if (days > 0) {
            dt1 = dt1.plusDays(days);
        }
        dt1.plusDays(days);
        int hours = Hours.hoursBetween(dt1, dt2).getHours();
        if (hours > 0) {
            dt1 = dt1.plusHours(hours);
        }
        dt1.plusHours(hours);

        int minutes = Minutes.minutesBetween(dt1, dt2).getMinutes();

        return Seconds.secondsBetween(dt1.plusMinutes(minutes), dt2).getSeconds();
    }

    /**
     * Prefixes one zero to values below 10, e.g. 5 gives "05" and 12 stays "12".
     */
    public static String padZero(int i) {
        String s = String.valueOf(i);
        if (i < 10) {
            s = "0" + i;
        }
        return s;
    }

    /**
     * Compares instead of subtracting, so the sign stays right even where l1 - l2 would overflow a
     * long.
     */
    public static int compareTimes(long l1, long l2) {
        if (l1 > l2) {
            return 1;
        } else if (l1 < l2) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * With day above 0 only days, plus hours if positive, are shown and minutes and seconds are
     * dropped; how_hours then receives the formatted day text followed directly by the hour
     * number. Otherwise an HH:mm:ss clock is returned, and Resources are fetched from the
     * application instance only in the day branch.
     */
    public static String formatCountdown(int day, int hour, int minute, int second) {
        String countdown;
        if (day > 0) {
            Resources resources = MyApplication.getInstance().getResources();
            String days = String.format(resources.getString(R.string.how_days), "" + day);
            if (hour > 0) {
                countdown = String.format(resources.getString(R.string.how_hours), days + hour);
            } else {
                countdown = days;
            }
        } else {
            countdown = formatClock(hour, minute, second);
        }
        return countdown;
    }

    /**
     * @param hour
     * @param minute
     * @param second
     * @param datePattern 时间格式化的模板
     * @param time1       时间
     * @return 如果是今天返回时钟格式时间
     *         如果不是今天的返回对应模板时间格式  今天返回00:11:22
     */
    public static String formatTimeOrDate(int hour, int minute, int second, String datePattern, long time1) {
        // Today is judged on the server-adjusted clock, so the offset stored by saveServerTimeDiff
        // shifts which day counts as today.
        boolean today = isToday(time1);
        if (!today) {
            return formatDate(datePattern, time1);
        }
        return formatClock(hour, minute, second);
    }

    /**
     * 时间格式化为 HH:mm:ss的格式
     */
    @NonNull
    private static String formatClock(int hour, int minute, int second) {
        // Each part goes through padZero, so values of 10 and above keep all their digits, e.g.
        // 100:05:09.
        StringBuilder builder = new StringBuilder();
        builder.append(DateUtil.padZero(hour));
        builder.append(":");
        builder.append(DateUtil.padZero(minute));
        builder.append(":");
        builder.append(DateUtil.padZero(second));
        return builder.toString();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" server time and stores its offset from the local clock; empty
     * or unparseable input returns 0 and leaves any stored offset unchanged.
     */
    public static long serverTimeDiff(String serverTimeStr) {
        long diff = 0;
        if (!TextUtils.isEmpty(serverTimeStr)) {
            Date serverTimeDate = parseDateTime(serverTimeStr);
            if (serverTimeDate != null) {
                diff = saveServerTimeDiff(serverTimeDate.getTime());
            }
        }
        return diff;
    }

    /**
     * 保存服务器的时间差
     * @param serverTime 服务器时间
     * @return 服务器时间与本地时间差
     */
    public static long saveServerTimeDiff(long serverTime) {
        // Positive when the server is ahead, e.g. server 10:00:05 against local 10:00:00 stores
        // 5000.
        long diff = serverTime - System.currentTimeMillis();
        CommonVariables.getInstance().putObject("differenceServerTime", diff);
        return diff;
    }

    /**
     * Local time plus the stored server offset when updateDiff is true, with 0 used if no offset
     * was ever saved.
     */
    public static long getServerTime(boolean updateDiff) {
        long l;
        l = System.currentTimeMillis();
        if (updateDiff){
            long diff = (long) CommonVariables.getInstance().getObjectOrDefault("differenceServerTime", 0L);
            l = l+diff;
        }
        // A non-positive sum, such as one from a large negative offset, falls back to the raw
        // local time.
        if(l<=0){
            l =  System.currentTimeMillis();
        }
        return l;
    }

    public static Date toDate(long time) {
        return new Date(time);
    }

    /**
     * True for instants in [start of today, start of today + 24 h), where today's start comes from
     * the server-adjusted clock in the default time zone.
     */
    public static boolean isToday(long date) {
        long startOfDay = startOfDayTimestamp(getServerTime(true)).getTime();
        long millisSinceTheStartOfToday = date - startOfDay;
        long oneDay = 24 * 3600 * 1000L;
        return millisSinceTheStartOfToday >= 0 && millisSinceTheStartOfToday < oneDay;
    }

    /**
     * Same window shifted back one day: [start of today - 24 h, start of today).
     */
    public static boolean isYesterday(long date) {
        long startOfDay = startOfDayTimestamp(getServerTime(true)).getTime();
        long millisSinceTheStartOfToday = date - startOfDay;
        long oneDay = 24 * 3600 * 1000L;
        return millisSinceTheStartOfToday >= -oneDay && millisSinceTheStartOfToday < 0;
    }

    /**
     * Calendar leaves MILLISECOND untouched here, so setNanos(0) is what clears the sub-second
     * part of the midnight timestamp.
     */
    private static Timestamp startOfDayTimestamp(long date) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTimeInMillis(date);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        Timestamp startOfTodayTimestamp = new Timestamp(todayStart.getTimeInMillis());
        startOfTodayTimestamp.setNanos(0);
        return startOfTodayTimestamp;
    }

    /**
     * Returns 0 early only when both instants format to the same second; otherwise it takes the
     * absolute difference of whole UTC days since the epoch, so future times count too and 23:59
     * to 00:01 UTC counts as 1.
     */
    public static int daysAgo(long time) {
        Calendar today = Calendar.getInstance();
        Date target = new Date(time);
        if (dateTimeFormat.get().format(today.getTime()).equals(dateTimeFormat.get().format(target))) {
            return 0;
        }
        long targetDays = target.getTime() / ONE_DAY;
        long todayDays = today.getTimeInMillis() / ONE_DAY;
        return Math.abs((int) (todayDays - targetDays));
    }

    /**
     * 解析格式化时间，当参数为空时返回当前时间
     * @param dateTimeStr 时间格式 yyyy-MM-dd HH:mm:ss"
     * @return 格式化的时间
     */
    public static Date parseDateTimeSafe(String dateTimeStr){
        // Falls back to the current time both for null or empty input and for a string that fails
        // to parse.
        Date dateTime = new Date();
        if(!TextUtils.isEmpty(dateTimeStr)){
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN);
            try {
                dateTime = sdf.parse(dateTimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }

    /**
     * 格式化时间
     * @param time 时间
     * @param format 格式
     * @return 格式化的时间
     */
    public static String formatTimeWithPattern(long time, String format) {
        // Formats time with a fresh SimpleDateFormat for the given pattern; an invalid pattern
        // throws IllegalArgumentException.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

}
