/*
 * Receives operation-log events published by the logging module and writes the log content, client
 * IP and browser name at info level.
 */
package cn.mitafen.example;

import cn.mitafen.library.module.logger.listener.LogHappenEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 接收操作日志事件
 */
@Component
public class OperateLogListener {

    private static final Logger log = LoggerFactory.getLogger(OperateLogListener.class);

    @EventListener
    public void onLog(LogHappenEvent event) {
        // Reads the IP and browser from the request info attached to the event.
        log.info("操作日志：{}，ip：{}，浏览器：{}", event.getLogInfo(), event.getRequestInfo().getIp(),
                event.getRequestInfo().getUserAgent().getBrowser());
    }
}
