/*
 * Last shared step before the concrete JSON converters. Inputs that are already JsonResult come
 * back as the same object, and anything else goes to doToJsonResultConversion.
 */
package cn.mitafen.library.module.resultconversion.converter;

import cn.mitafen.library.basic.vo.WebResult;
import cn.mitafen.library.basic.vo.response.JsonResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 转为JsonResult的请求结果转换抽象类
 *
 */
public abstract class WebResultToJsonAbstractResultConverter<F extends WebResult, T extends WebResult>
        extends WebAbstractResultConverter {

    private static final Logger log = LoggerFactory.getLogger(WebResultToJsonAbstractResultConverter.class);

    @Override
    protected WebResult doWebConversion(WebResult fromType) {
        log.debug("处理到JsonResult抽象，doWebConversion(fromType --> {})", fromType);

        // 已是JsonResult类型的不参与处理
        if (fromType instanceof JsonResult) {
            log.debug("JsonResult类型，返回原对象");
            // 不做处理，直接返回原对象
            return fromType;
        }
        return doToJsonResultConversion((F) fromType);
    }

    /**
     * 转换到JsonResult的抽象方法
     *
     * @param fromType 待转换结果
     */
    protected abstract T doToJsonResultConversion(F fromType);
}
