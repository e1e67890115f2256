package cn.mitafen.library.basic.tools;

/**
 * 通用工具类
 */
public class CommonTools {

    /**
     * 判断对象是否为空
     *
     * @param object 对象
     * @return 为 null 时返回 true
     */
    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * 判断对象是否不为空
     *
     * @param object 对象
     * @return 不为 null 时返回 true
     */
    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
