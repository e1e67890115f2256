/*
 * Maps a Result4Handle onto a new JsonResult. The code follows the success flag, and the message
 * is passed on only when it is non-empty.
 */
package cn.mitafen.library.module.resultconversion.converter;

import cn.mitafen.library.basic.tools.StringTools;
import cn.mitafen.library.basic.vo.response.JsonResult;
import cn.mitafen.library.basic.vo.response.code.ResultCode;
import cn.mitafen.library.basic.vo.service.Result4Handle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *          这个类实现了一个把Result4Handle类型对象转换为对前端友好的JsonResult的一个转换器。
 *         - 这个类是目前Result4Handle和JsonResult最终的转换类。
 */
public class Result4Handle2JsonResultConverter
        extends WebResultToJsonAbstractResultConverter<Result4Handle, JsonResult> {

    private static final Logger log = LoggerFactory.getLogger(Result4Handle2JsonResultConverter.class);

    @Override
    protected JsonResult doToJsonResultConversion(Result4Handle fromType) {
        log.debug("Result4Handle to JsonResult，doConversion(fromType --> {})", fromType);
        JsonResult result = new JsonResult();
        // There are four cases. Success with an empty message gives SUCCESS and the data only, and
        // success with text also passes that message. Failure gives FAIL_COMMON_OPERATION in the
        // same two ways.
        if (fromType.getSuccess()) {
            // An empty message is not forwarded; the two-argument quickFilling is used instead, so
            // only code and data are supplied.
            if (StringTools.isEmpty(fromType.getMessage())) {
                return result.quickFilling(ResultCode.SUCCESS, fromType.getData());
            }
            return result.quickFilling(ResultCode.SUCCESS, fromType.getMessage(), fromType.getData());
        } else {
            // The data is carried into the JsonResult on failure too, not only on success.
            if (StringTools.isEmpty(fromType.getMessage())) {
                return result.quickFilling(ResultCode.FAIL_COMMON_OPERATION, fromType.getData());
            }
            return result.quickFilling(ResultCode.FAIL_COMMON_OPERATION, fromType.getMessage(), fromType.getData());
        }
    }
}
