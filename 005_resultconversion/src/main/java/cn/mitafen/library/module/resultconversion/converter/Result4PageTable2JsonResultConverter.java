/*
 * Wraps a Result4PageTable in a new JsonResult, always with the SUCCESS code, whatever the page
 * contents are.
 */
package cn.mitafen.library.module.resultconversion.converter;

import cn.mitafen.library.basic.vo.response.JsonResult;
import cn.mitafen.library.basic.vo.response.code.ResultCode;
import cn.mitafen.library.basic.vo.service.Result4PageTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *          这个类实现了一个把Result4PageTable类型对象转换为对前端友好的JsonResult的一个转换器。
 */
public class Result4PageTable2JsonResultConverter
        extends WebResultToJsonAbstractResultConverter<Result4PageTable, JsonResult> {

    private static final Logger log = LoggerFactory.getLogger(Result4PageTable2JsonResultConverter.class);

    @Override
    protected JsonResult doToJsonResultConversion(Result4PageTable fromType) {
        log.debug("Result4PageTable to JsonResult，doConversion(fromType --> {})", fromType);
        JsonResult result = new JsonResult();
        // The whole page-table object, not any field of it, is handed to quickFilling. No success
        // flag or message is read from it, so this path cannot produce a failure code.
        return result.quickFilling(ResultCode.SUCCESS, fromType);
    }
}
