package cn.mitafen.library.basic.tools;

/**
 * 字符串工具类
 */
public class StringTools {

    /**
     * 判断字符串是否为空
     *
     * @param str 字符串
     * @return 为 null 或 "" 时返回 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
