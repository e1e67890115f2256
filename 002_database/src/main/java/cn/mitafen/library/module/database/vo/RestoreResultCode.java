package cn.mitafen.library.module.database.vo;

/**
 * 还原结果码
 *
 */
public enum RestoreResultCode
{
    /**
     * 成功
     */
    SUCCESS,
    /**
     * 失败
     */
    FAIL
}
