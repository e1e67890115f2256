package cn.mitafen.library.module.database.processor;

import cn.mitafen.library.module.database.vo.BackupParameters;
import cn.mitafen.library.module.database.vo.BackupResult;
import cn.mitafen.library.module.database.vo.RestoreParameters;
import cn.mitafen.library.module.database.vo.RestoreResult;

public interface DataBaseProcessor
{
    /**
     * 备份数据库
     *
     * @param backupParameters 备份参数
     * @return 备份结果
     */
    BackupResult backup(BackupParameters backupParameters);

    /**
     * 还原数据库
     *
     * @param restoreParameters 还原参数
     * @return 还原结果
     */
    RestoreResult restore(RestoreParameters restoreParameters);
}
