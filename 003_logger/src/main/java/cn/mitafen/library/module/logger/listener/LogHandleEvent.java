package cn.mitafen.library.module.logger.listener;

import cn.mitafen.library.module.logger.annotation.OperateLog;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * <p>
 * Description: 日志匹配完后，匹配到日志处理监听器的事件
 * </p>
 * @Data 注解帮忙生成get/set/equals/hashCode/toString方法
 * @AllArgsConstructor 注解帮忙生成有参构造函数
 */
@Data
@AllArgsConstructor
public class LogHandleEvent {

    /** 请求参数 */
    private Object[] args;

    /** 返回参数 */
    private Object result;

    /** 注解包含的日志信息 */
    private OperateLog operateLog;

    /** 请求的基本信息 */
    private RequestInfo requestInfo;

}
