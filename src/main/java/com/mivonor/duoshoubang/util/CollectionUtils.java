package com.mivonor.duoshoubang.util;

import java.util.Collection;
import java.util.Map;

/**
 * 集合帮助类
 */
public class CollectionUtils {

    /**
     * 返回集合是否为空
     *
     * @param object 集合对象
     * @return 是否 true 空， false 非空
     */
    public static boolean isCollectionEmpty(Collection<?> object) {
        // Null counts as empty, so callers need no separate null check.
        return null == object || object.isEmpty();
    }

    /**
     * 返回MAP是否为空
     *
     * @param object MAP对象
     * @return 是否 true 空， false 非空
     */
    public static boolean isMapEmpty(Map<?, ?> object) {
        return null == object || object.isEmpty();
    }

    /**
     * 返回集合是否为空
     *
     * @param object 集合对象
     * @return 是否 true 空， false 非空
     */
    public static boolean isArrayEmpty(Object[] object) {
        return null == object || object.length == 0;
    }

    /**
     * 返回集合长度
     */
    public static int getCollectionSize(Collection<?> object) {
        // A null collection reports size 0.
        return null == object ? 0 : object.size();
    }

    /**
     * 清空list
     *
     * @param list 对应list
     */
    public static void clearCollection(Collection<?> list) {
        // Null or empty input is a no-op.
        if (!isCollectionEmpty(list))
            list.clear();
    }
}
