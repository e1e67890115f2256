/*
 * Converts a Result4List into a JsonResult through the base class's doToJsonResultConversion hook.
 */
package cn.mitafen.library.module.resultconversion.converter;

import cn.mitafen.library.basic.vo.response.JsonResult;
import cn.mitafen.library.basic.vo.response.code.ResultCode;
import cn.mitafen.library.basic.vo.service.Result4List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *          这个类实现了一个把Result4List类型对象转换为对前端友好的JsonResult的一个转换器。
 */
public class Result4List2JsonResultConverter
        extends WebResultToJsonAbstractResultConverter<Result4List, JsonResult> {

    private static final Logger log = LoggerFactory.getLogger(Result4List2JsonResultConverter.class);

    @Override
    protected JsonResult doToJsonResultConversion(Result4List fromType) {
        log.debug("Result4List to JsonResult，doConversion(fromType --> {})", fromType);
        JsonResult result = new JsonResult();
        // The code is always SUCCESS, and the list object itself becomes the data, so a list with
        // rows "a", "b" yields data equal to that same list.
        return result.quickFilling(ResultCode.SUCCESS, fromType.getList());
    }
}
