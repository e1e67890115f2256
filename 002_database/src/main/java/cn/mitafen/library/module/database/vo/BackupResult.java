package cn.mitafen.library.module.database.vo;

import lombok.Data;

/**
 * 备份结果
 */
@Data
public class BackupResult
{
    /**
     * 备份结果码
     */
    private BackupResultCode resultCode;
    /**
     * 结果提示信息
     */
    private String           message;
    /**
     * 备份文件路径
     */
    private String           backupPath;
    /**
     * 时间标识(通过时间值生成)
     */
    private String           timeIdentification;
    /**
     * 备份文件相对路径(去除根目录)
     */
    private String           backupRelativePath;
    /**
     * 备份文件名称
     */
    private String           backupFileName;
}
