package cn.mitafen.library.module.database.vo;

import java.util.function.Consumer;

import lombok.Data;

/**
 * 还原参数
 */
@Data
public class RestoreParameters
{
    /**
     * 相对路径
     */
    private String                      restoreFileRelativePath;
    /**
     * 还原结果处理器
     */
    private Consumer<RestoreResult> resultHandler;
}
