/*
 * Enum of result codes, each pairing a numeric code with a default message;
 * JsonResult.quickFilling copies both into the response body.
 */
package cn.mitafen.library.basic.vo.response.code;

/**
 * 返回结果码
 */
public enum ResultCode {
    /**
     * 成功
     */
    SUCCESS(200, "操作成功"),
    /**
     * 普通操作失败
     */
    FAIL_COMMON_OPERATION(500, "操作失败");

    /** 结果码 */
    private final int code;
    /** 默认提示信息 */
    private final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
