package cn.mitafen.library.basic.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateFormatTools {

    /**
     * 按指定格式格式化日期
     *
     * @param date    日期
     * @param pattern 格式，如 yyyy-MM-dd HH:mm:ss
     * @return 格式化后的字符串
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
