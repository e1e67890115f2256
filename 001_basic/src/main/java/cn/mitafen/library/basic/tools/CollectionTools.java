package cn.mitafen.library.basic.tools;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollectionTools {

    /**
     * 判断集合是否不为空
     *
     * @param collection 集合
     * @return 不为 null 且有元素时返回 true
     */
    public static boolean isNotEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }
}
