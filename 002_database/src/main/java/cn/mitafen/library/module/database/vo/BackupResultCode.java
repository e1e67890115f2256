package cn.mitafen.library.module.database.vo;

/**
 * 备份结果码
 *
 */
public enum BackupResultCode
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
