/*
 * Negates a BigDecimal by multiplying it by a shared constant of minus one.
 */
package cn.mitafen.library.basic.tools;

import java.math.BigDecimal;

/**
 * 大数运算工具类
 */
public class BigDecimalTools {

    /** 负一 */
    public static final BigDecimal NEGATIVE_ONE = new BigDecimal("-1");

    /**
     * 获取大数的负数
     *
     * @param bigDecimal
     * @return
     */
    public static BigDecimal getNegative(BigDecimal bigDecimal) {
        // A null argument fails with NullPointerException.
        return bigDecimal.multiply(NEGATIVE_ONE);
    }
}
