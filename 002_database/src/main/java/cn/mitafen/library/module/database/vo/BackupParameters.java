package cn.mitafen.library.module.database.vo;

import lombok.Data;

/**
 * 备份参数
 */
@Data
public class BackupParameters
{
    /**
     * 数据库名称(一个或多个)
     */
    private String[] databases;
    /**
     * 指定备份文件名称
     */
    private String   backupFileName;
    /**
     * 忽略的数据表(完整的表名,包含数据库名)
     */
    private String[] ignoreTableList;
}
