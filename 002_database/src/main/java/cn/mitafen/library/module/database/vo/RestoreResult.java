package cn.mitafen.library.module.database.vo;

import lombok.Data;

/**
 * 还原结果
 */
@Data
public class RestoreResult
{
    /**
     * 还原结果码
     */
    private RestoreResultCode resultCode;
    /**
     * 结果提示信息
     */
    private String            message;
}
