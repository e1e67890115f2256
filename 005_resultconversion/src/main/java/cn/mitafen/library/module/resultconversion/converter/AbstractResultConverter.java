/*
 * Base converter that handles the null case once, then passes the input, cast to its source type,
 * to the subclass's doConversion.
 */
package cn.mitafen.library.module.resultconversion.converter;

import cn.mitafen.library.basic.vo.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象的方法转换器
 *
 * @param <F> 源对象类型
 * @param <T> 目标对象类型
 */
public abstract class AbstractResultConverter<F extends Result, T extends Result> implements ResultConverter {

    private static final Logger log = LoggerFactory.getLogger(AbstractResultConverter.class);

    @Override
    public Result conversion(Result result) {
        log.debug("处理结果抽象，conversion(result --> {})", result);
        // A null input never reaches doConversion, so subclasses need no null checks of their own.
        if (result == null) {
            log.info("结果为空，直接返回 null");
            return null;
        }
        // Unchecked here because F erases to Result; a mismatched type fails only where a subclass
        // method receives it.
        return doConversion((F) result);
    }

    /**
     * 处理结果的抽象方法
     *
     * @param fromType 待转换结果
     */
    protected abstract T doConversion(F fromType);

}
