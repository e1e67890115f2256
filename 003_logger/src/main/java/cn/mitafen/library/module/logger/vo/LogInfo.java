/*
 * Holds one logged operation's module and function numbers and names, content, outcome, login flag
 * and time, which defaults to when the object is built.
 */
package cn.mitafen.library.module.logger.vo;

import java.util.Date;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString; for the boolean isLogin it names them
 * isLogin() and setLogin().
 */
@Data
public class LogInfo {
    /**
     * 模块编号
     */
    private short moduleNo;

    /**
     * 模块名称
     */
    private String moduleName;

    /**
     * 功能编号
     */
    private short typeNo;

    /**
     * 功能名称
     */
    private String typeName;

    /**
     * 操作内容
     */
    private String operationContent;

    /**
     * 成功或失败
     */
    private boolean success;

    /**
     * 结果内容
     */
    private String resultContent;

    /**
     * 是否是登录操作
     */
    private boolean isLogin;

    /**
     * 操作时间
     */
    private Date operationDate=new Date();

}
