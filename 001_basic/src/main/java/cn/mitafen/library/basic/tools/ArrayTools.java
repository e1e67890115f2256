package cn.mitafen.library.basic.tools;

/**
 * 数组工具类
 */
public class ArrayTools {

    /**
     * 判断数组是否不为空
     *
     * @param array 数组
     * @return 不为 null 且有元素时返回 true
     */
    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }
}
