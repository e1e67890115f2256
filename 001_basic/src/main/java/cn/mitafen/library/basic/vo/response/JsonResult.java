package cn.mitafen.library.basic.vo.response;

import cn.mitafen.library.basic.vo.WebResult;
import cn.mitafen.library.basic.vo.response.code.ResultCode;

import lombok.Data;

/**
 * 返回前端的 JSON 结果
 */
@Data
public class JsonResult implements WebResult {

    /** 结果码 */
    private int result;

    /** 提示信息 */
    private String message;

    /** 数据 */
    private Object data;

    /**
     * 按结果码及其默认提示信息填充
     *
     * @param resultCode 结果码
     * @param data       数据
     * @return 本对象
     */
    public JsonResult quickFilling(ResultCode resultCode, Object data) {
        return quickFilling(resultCode, resultCode.getMessage(), data);
    }

    /**
     * 按结果码和提示信息填充
     *
     * @param resultCode 结果码
     * @param message    提示信息
     * @param data       数据
     * @return 本对象
     */
    public JsonResult quickFilling(ResultCode resultCode, String message, Object data) {
        this.result = resultCode.getCode();
        this.message = message;
        this.data = data;
        return this;
    }
}
