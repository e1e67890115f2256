/*
 * Listens for LogHandleEvent and turns it into a LogInfo. It copies the codes, names and login
 * flag from the annotation, judges success from a JsonResult code and stores the result's string
 * form. It also renders the content template by resolving placeholders against the method
 * arguments. Each placeholder's leading number picks an argument, and each dotted part after it
 * walks one level deeper through a public getter or a JSONObject key. The finished LogInfo is
 * published with the unchanged RequestInfo as a LogHappenEvent for later listeners.
 */
package cn.mitafen.library.module.logger.listener;

import cn.mitafen.library.basic.vo.response.JsonResult;
import cn.mitafen.library.basic.vo.response.code.ResultCode;
import cn.mitafen.library.module.logger.annotation.OperateLog;
import cn.mitafen.library.module.logger.vo.LogInfo;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * <p>
 * Description: 系统日志处理监听
 * </p>
 *
 */
@Component
public class SystemLogListener {

    //日志
    private static final Logger log = LoggerFactory.getLogger(SystemLogListener.class);

    /**
     * Matches "${" followed by a digit, then any run of letters, digits, underscores and dots,
     * then "}", for example "${0.user.name}".
     */
    private Pattern expression = Pattern.compile("\\$\\{\\d[.\\w]*\\}");

    /**
     * Used to publish the LogHappenEvent once a LogInfo is complete.
     */
    @Autowired
    protected ApplicationEventPublisher applicationEventPublisher;


    /**
     * 异步监听日志处理事件，进行后续的日志封装
     *
     * @param logHandleEvent 日志监听参数
     */
    @EventListener
    @Async
    public void processLogHandleEvent(LogHandleEvent logHandleEvent) {
        log.debug("(日志处理监听，processLogHandleEvent(logHandleEvent --> {})", logHandleEvent);

        // When async execution is enabled, this runs off the advised method's thread, so failures
        // here do not reach that method's caller.
        this.afterOperation(logHandleEvent.getArgs(), logHandleEvent.getOperateLog(), logHandleEvent.getResult(),logHandleEvent.getRequestInfo());

    }

    /**
     * 对请求参数和注解中传参的解析，对日志内容、结果内容等的封装，触发出日志完成的事件
     *
     * @param args        请求参数
     * @param operatorLog 注解引入的日志参数
     * @param result      请求结果
     * @param requestInfo 请求的基本信息
     */
    private void afterOperation(Object[] args, OperateLog operatorLog, Object result,RequestInfo requestInfo) {
        log.debug("拦截日志后续操作，afterOperation(args --> {}, operatorLog --> {}, result --> {},requestInfo --> {})", args, operatorLog, result,requestInfo);

        LogInfo logInfo = new LogInfo();
        logInfo.setModuleNo(operatorLog.operationModuleNo());
        logInfo.setModuleName(operatorLog.operationModuleName());
        logInfo.setTypeNo(operatorLog.operationTypeNo());
        logInfo.setTypeName(operatorLog.operationTypeName());
        logInfo.setLogin(operatorLog.isLogin());

        //对内容表达式对请求参数的解析
        String operation = this.replaceLogParam(args, operatorLog.operationContent());
        // An empty template has no placeholders and is stored as an empty string.
        logInfo.setOperationContent(operation);

        //根据ResultCode判断是否操作成功
        if (result instanceof JsonResult) {
            JsonResult jsonResult = (JsonResult) result;
            // Only a JsonResult is judged: it succeeds when its code equals ResultCode.SUCCESS.
            // Every other return type is recorded as success.
            if (jsonResult.getResult() == ResultCode.SUCCESS.getCode()) {
                logInfo.setSuccess(Boolean.TRUE);
            } else {
                logInfo.setSuccess(Boolean.FALSE);
            }
        } else {
            //默认成功
            logInfo.setSuccess(Boolean.TRUE);
        }

        //返回结果
        logInfo.setResultContent(String.valueOf(result));

        //触发最终的日志完成事件
        applicationEventPublisher.publishEvent(new LogHappenEvent(logInfo, requestInfo));
    }

    /**
     * 匹配表达式，替换表达式中的占位符位真实值
     *
     * @param args            请求参数值
     * @param contentTemplate 表达式
     * @return String 最终日志内容
     */
    private String replaceLogParam(Object[] args, String contentTemplate) {
        log.debug("log内容解析：replaceLogParam(args --> " + args + ", contentTemplate --> " + contentTemplate + ")");
        // Example: template "user ${0.name}" with args [bean] gives k "0.name" and mKeys
        // ["0","name"]. Argument 0 is then read through getName().
        Matcher matcher = this.expression.matcher(contentTemplate);
        // Keyed by the whole placeholder text, so a placeholder used twice is resolved again to
        // the same value and both copies are replaced together below.
        Map<String, String> matcherStr = new HashMap<String, String>();
        while (matcher.find()) {
            //表达式
            String mKey = matcher.group();
            //截取${...}中间的完整表达式内容
            String k = mKey.substring(mKey.indexOf("${") + 2, mKey.indexOf("}"));
            //根据.分割开数组下标和对象属性等
            String[] mKeys = k.split("\\.");

            //匹配数组的首位为参数的坐标
            int i = Integer.parseInt(mKeys[0]);
            //如果坐标超出参数数量，则抛出异常
            if (i >= args.length) {
                // Only the upper bound is checked. Throwing here ends afterOperation, so no
                // LogHappenEvent is published for that call.
                IndexOutOfBoundsException e = new IndexOutOfBoundsException("表达式指定参数下标超出参数范围");
                log.error("表达式指定参数下标超出参数范围", e);
                throw e;
            }

            Object o = args[i];

            if (null != o) {
                //处理参数为字符串类型，则直接替换
                if (o instanceof String) {
                    log.debug("属性值为String");
                    // A String argument is used whole, and any dotted parts after the index are
                    // ignored; "${0.x}" with arg "abc" renders "abc".
                    matcherStr.put(mKey, o.toString());
                }
                //处理参数为数字类型，则直接替换
                else if (o instanceof Number) {
                    log.debug("属性值为Number");
                    matcherStr.put(mKey, o.toString());
                } else {
                    log.debug("属性值为Object");
                    try {
                        //开始替换对象类型属性的占位符为真实值
                        this.replaceLogParam4Object(o, matcherStr, mKey, mKeys, 1);
                    } catch (NoSuchMethodException e) {
                        // When reflection fails, no map entry is written, so that placeholder
                        // stays in the content exactly as written.
                        log.error("获取对象属性失败", e);
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        log.error("获取对象属性失败", e);
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        log.error("获取对象属性失败", e);
                        e.printStackTrace();
                    }
                }
            } else {
                // A null argument renders as the text "null" whatever parts follow it.
                matcherStr.put(mKey, "null");
            }
        }
        // String.replace swaps every occurrence of each placeholder, and keys are full "${...}"
        // tokens, so replacement order does not matter.
        for (Map.Entry<String, String> entry : matcherStr.entrySet()) {
            //最终日志内容
            contentTemplate = contentTemplate.replace(entry.getKey(), entry.getValue());
        }
        log.debug("log内容解析结束");
        return contentTemplate;
    }

    /**
     * 替换表达式中属于参数的内容（对象）
     *
     * @param o          对象
     * @param matcherStr 占位符与真实值的映射
     * @param mKey       完整的占位符
     * @param mKeys      占位符按.拆分后的各部分
     * @param i          当前处理的部分下标
     * @throws NoSuchMethodException     无方法异常
     * @throws InvocationTargetException 方法调用异常
     * @throws IllegalAccessException    访问权限异常
     */
    private void replaceLogParam4Object(Object o,
                                        Map<String, String> matcherStr,
                                        String mKey,
                                        String[] mKeys,
                                        int i) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        // mKeys[0] is the argument index, so part walking starts at i = 1; once i reaches
        // mKeys.length, the current value is rendered.
        String mkeyNow = null;
        if (i < mKeys.length) {
            mkeyNow = mKeys[i];
        }

        // A null value, such as a key absent from a JSONObject, ends resolution and is rendered below.
        Class c = o == null ? null : o.getClass();
        if (mkeyNow != null && o != null) {
            Object obj = null;
            if (o instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) o;
                // A JSONObject value is fetched as a String, so any deeper part is then looked up
                // on that String.
                obj = jsonObject.getString(mkeyNow);
            } else {
                //获取get方法
                String methodName = this.getGetterMethod(mkeyNow);
                // getMethod finds only public no-argument methods, including inherited ones, named
                // get plus the capitalised part; a missing getter throws NoSuchMethodException up
                // to replaceLogParam.
                Method method = c.getMethod(methodName);
                //执行获取对象属性值
                obj = method.invoke(o);
                //属性值为null时，设置为null字符串
                if (obj == null) {
                    matcherStr.put(mKey, "null");
                    return;
                }
            }
            // Recursion depth equals the number of dotted parts after the index; "${0.a.b}" calls
            // getA() and then getB() on its result.
            this.replaceLogParam4Object(obj, matcherStr, mKey, mKeys, i + 1);
        } else {
            if (o == null) {
                matcherStr.put(mKey, "null");
            } else {
                if (c.isArray()) {
                    // Arrays, including primitive arrays, are rendered elementwise, so int[]{1, 2}
                    // becomes "[1, 2]".
                    matcherStr.put(mKey, Arrays.toString(ObjectUtils.toObjectArray(o)));
                } else {
                    //否则就是获取目标属性的值
                    matcherStr.put(mKey, o.toString());
                }

            }
        }
    }


    /**
     * 生成对应的get方法
     *
     * @param field 表达式
     * @return String get方法名
     */
    private String getGetterMethod(String field) {
        // Capitalises only the first character and keeps the rest, so "userName" becomes
        // "getUserName".
        String first = field.substring(0, 1).toUpperCase();
        String end = field.substring(1);
        return "get" + first + end;
    }
}
