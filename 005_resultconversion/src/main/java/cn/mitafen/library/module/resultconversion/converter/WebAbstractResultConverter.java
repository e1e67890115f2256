/*
 * Middle layer of the converter chain that narrows the generic doConversion step to Web results.
 * Each non-null input is passed on to doWebConversion.
 */
package cn.mitafen.library.module.resultconversion.converter;

import cn.mitafen.library.basic.vo.Result;
import cn.mitafen.library.basic.vo.WebResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web结果转换处理抽象类
 * - 转换的结果仍为Web结果
 * @param <F> 源对象类型
 * @param <T> 目标对象类型
 */
public abstract class WebAbstractResultConverter<F extends WebResult, T extends WebResult>
        extends AbstractResultConverter{

    private static final Logger log = LoggerFactory.getLogger(WebAbstractResultConverter.class);

    @Override
    protected Result doConversion(Result fromType) {
        log.debug("处理请求结果抽象，conversion(fromType --> {})", fromType);
        // F is bounded by WebResult, so this cast checks against WebResult. A Result that is not a
        // WebResult throws ClassCastException here.
        return doWebConversion((F) fromType);
    }

    /**
     * 处理请求结果的抽象方法
     *
     * @param fromType 待转换请求结果
     */
    protected abstract T doWebConversion(F fromType);
}
