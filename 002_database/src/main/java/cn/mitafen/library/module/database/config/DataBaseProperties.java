package cn.mitafen.library.module.database.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * <p>
 * Description: 数据库模块配置类
 * </p>
 */
@Component
@Data
@ConfigurationProperties(prefix = "library.database")
public class DataBaseProperties
{
    /**
     * mysql 简单备份还原配置
     */
    private MysqlSimpleControl mysqlSimpleControl = new MysqlSimpleControl();

    /**
     * mysql 简单备份还原配置
     */
    @Data
    public static class MysqlSimpleControl
    {
        /**
         * mysqldump、mysql 命令所在目录(为空时从 PATH 查找)
         */
        private String commandBasePath;
        /**
         * 备份文件根目录
         */
        private String fileBasePath;
        /**
         * 数据库登录用户名
         */
        private String username;
        /**
         * 数据库登录密码
         */
        private String password;
        /**
         * 数据库地址
         */
        private String host;
        /**
         * 数据库端口
         */
        private String port;
    }
}
