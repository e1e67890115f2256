package cn.mitafen.library.module.logger.listener;

import cn.mitafen.library.module.logger.vo.LogInfo;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * <p>
 * Description: 日志处理完后，产生日志的事件，推送给监听此事件的监听器
 * </p>
 *
 * @Data 注解帮忙生成get/set/equals/hashCode/toString方法
 * @AllArgsConstructor 注解帮忙生成有参构造函数
 */
@Data
@AllArgsConstructor
public class LogHappenEvent {
    /** 日志信息 */
    private LogInfo logInfo;

    /** 请求的基本信息 */
    private RequestInfo requestInfo;

}
