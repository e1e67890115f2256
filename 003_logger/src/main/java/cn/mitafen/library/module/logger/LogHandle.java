/*
 * Around advice for methods annotated with OperateLog that runs the method first and then gathers
 * request details (parameters, configured headers, IP and user agent) from the current servlet
 * request. It publishes one LogHandleEvent carrying the call's arguments, its return value, the
 * annotation and that RequestInfo. The request is looked up through RequestContextHolder, so
 * request data is only filled on a thread bound to a web request. The header names are read from
 * SystemLogProperties once at startup, and the same properties give the aspect's order.
 */
package cn.mitafen.library.module.logger;

import cn.mitafen.library.basic.tools.CollectionTools;
import cn.mitafen.library.basic.tools.RequestTools;
import cn.mitafen.library.module.logger.annotation.OperateLog;
import cn.mitafen.library.module.logger.config.SystemLogProperties;
import cn.mitafen.library.module.logger.listener.LogHandleEvent;
import cn.mitafen.library.module.logger.listener.RequestInfo;

import eu.bitwalker.useragentutils.UserAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * <p>
 * Description: 系统日志拦截
 * </p>
 *
 */
@Component
@Aspect
public class LogHandle implements Ordered {

    //日志
    private static final Logger log = LoggerFactory.getLogger(LogHandle.class);

    /**
     * Supplies both the aspect order and the header names, and is injected before init runs.
     */
    @Autowired
    private SystemLogProperties systemLogProperties;
    @Autowired
    protected ApplicationEventPublisher applicationEventPublisher;

    /**
     * Assigned only in init and read on every advised call.
     */
    private List<String> headerNameList;


    /**
     * springboot注入配置文件后调此方法
     */
    @PostConstruct
    private void init() {
        // Runs after injection, so systemLogProperties is already set here.
        headerNameList = systemLogProperties.getHeaderNameList();
    }

    @Override
    public int getOrder() {
        // Spring gives lower order values higher precedence, so with the default of 1 this advice
        // wraps outside most higher-numbered advice.
        return systemLogProperties.getOrder();
    }

    /**
     * 切入点，定义使用@OperateLog注解的方法
     */
    @Pointcut(value = "@annotation(cn.mitafen.library.module.logger.annotation.OperateLog)")
    private void cut() {
    }

    /**
     * 配置环切切入方法
     *
     * @param joinPoint   切入点
     * @param operatorLog 生成的log信息
     * @return obj 原方法返回值
     * @throws Throwable 异常信息
     */
    @Around("cut() && @annotation(operatorLog)")
    public Object advice(ProceedingJoinPoint joinPoint, OperateLog operatorLog) throws Throwable {
        log.debug("系统操作日志处理");
        // The target runs before any logging work; if it throws, the exception propagates from
        // here and no event is published for that call.
        Object result = joinPoint.proceed();

        // Outside a web request (a scheduled job, a startup task) there is no request, so the event
        // carries an empty RequestInfo.
        HttpServletRequest request = this.getRequest();
        RequestInfo requestInfo = new RequestInfo();
        if (request == null) {
            applicationEventPublisher.publishEvent(new LogHandleEvent(joinPoint.getArgs(), result, operatorLog, requestInfo));
            return result;
        }

        /*
         * 封装请求信息
         */
        Map<String, String[]> paramMap = new HashMap<>();
        // The entries go into a new HashMap, but each String[] value is the same array the request
        // returned.
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            paramMap.put(entry.getKey(), entry.getValue());
        }
        requestInfo.setParam(paramMap);

        //设置请求头中事先定义的内容
        if (CollectionTools.isNotEmpty(headerNameList)) {
            Map<String, String> headerMap = new HashMap<>();
            for (String header : headerNameList) {
                // A header missing from the request is stored with a null value.
                headerMap.put(header, request.getHeader(header));
            }
            requestInfo.setHeader(headerMap);
        }

        requestInfo.setIp(RequestTools.getIp(request));

        UserAgent userAgent = RequestTools.getUserAgentInfo(request);
        requestInfo.setUserAgent(userAgent);

        // Same event shape as the no-request branch, but with the filled RequestInfo.
        applicationEventPublisher.publishEvent(new LogHandleEvent(joinPoint.getArgs(),result,operatorLog,requestInfo));

        return result;
    }

    /**
     * 获取当前请求
     *
     * @return HttpServletRequest 当前请求，不在 Web 请求中时为 null
     */
    private HttpServletRequest getRequest() {
        // RequestContextHolder returns null when no request is bound to the thread, and that null
        // becomes the null request handled in advice.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : attributes.getRequest();
    }

}
