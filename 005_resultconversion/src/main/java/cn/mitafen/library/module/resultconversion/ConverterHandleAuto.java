/*
 * Wraps every method annotated with ResultConversionAuto in a Spring AOP around advice. The advice
 * runs the method, then rewrites its return value with a converter looked up by the value's
 * runtime class. All instances share one static map of converters. Three converters are added when
 * the class loads, and the static register and clear methods change that same map at runtime. A
 * null value, a value with no matching converter, or a conversion that throws is returned
 * unchanged, so the caller gets either the converted object or the original.
 */
package cn.mitafen.library.module.resultconversion;

import cn.mitafen.library.basic.tools.CommonTools;
import cn.mitafen.library.basic.vo.Result;
import cn.mitafen.library.basic.vo.service.Result4Handle;
import cn.mitafen.library.basic.vo.service.Result4List;
import cn.mitafen.library.basic.vo.service.Result4PageTable;
import cn.mitafen.library.module.resultconversion.annotation.ResultConversionAuto;
import cn.mitafen.library.module.resultconversion.config.ResultConversionProperties;
import cn.mitafen.library.module.resultconversion.converter.Result4Handle2JsonResultConverter;
import cn.mitafen.library.module.resultconversion.converter.Result4List2JsonResultConverter;
import cn.mitafen.library.module.resultconversion.converter.Result4PageTable2JsonResultConverter;
import cn.mitafen.library.module.resultconversion.converter.ResultConverter;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;

/**
 * 结果转换处理，自动注册结果转换器转换结果
 *
 */
@Component
@Aspect
public class ConverterHandleAuto implements Ordered{

    private static final Logger log = LoggerFactory.getLogger(ConverterHandleAuto.class);

    /**
     * Bound from the library.resultconversion properties and read only by getOrder.
     */
    @Autowired
    private ResultConversionProperties properties;

    /**
     * 结果转换器存放的Map
     */
    private static final Map<Class, ResultConverter> resultConverterMap = new HashMap<>();

    static {
        // Keys are exact classes, because the lookup below uses result.getClass(). A subclass of
        // one of these types therefore finds no entry and passes through unconverted.
        resultConverterMap.put(Result4Handle.class, new Result4Handle2JsonResultConverter());
        resultConverterMap.put(Result4PageTable.class, new Result4PageTable2JsonResultConverter());
        resultConverterMap.put(Result4List.class, new Result4List2JsonResultConverter());
    }

    /**
     * 注册结果转换器
     *
     * @param clazz           目标类型
     * @param resultConverter 结果转换器
     */
    public static boolean registerResultConverter(Class clazz, ResultConverter resultConverter) {
        // Replaces any converter already registered for the same class and always reports true.
        // Because the map is static, the change affects every later advised call.
        resultConverterMap.put(clazz, resultConverter);
        return true;
    }

    /**
     * 清空已经注册的结果转换器
     */
    public static boolean clearResultConverter(){
        // Also removes the three built-in converters. After this, every advised method returns its
        // raw result until a converter is registered again.
        resultConverterMap.clear();
        return true;
    }

    /**
     * 切面配置
     */
    @Pointcut(value = "@annotation(cn.mitafen.library.module.resultconversion.annotation.ResultConversionAuto)")
    private void cut() {
    }

    /**
     * 切面方法，通过自动匹配的Map来进行结果抽象
     *
     * @param joinPoint 切面点
     * @param resultConversionAuto 注解
     * @throws Throwable
     */
    @Around(value = "cut() && @annotation(resultConversionAuto)")
    public Object resultConverter(ProceedingJoinPoint joinPoint, ResultConversionAuto resultConversionAuto) throws Throwable {
        log.debug("结果转换,resultConverter(joinPoint --> joinPoint, resultConversionAuto --> {})", resultConversionAuto);

        // 获取没有得到处理的结果
        Object result = joinPoint.proceed();
        // A null result skips the lookup, so the null check below hands null straight back.
        ResultConverter resultConverter = result == null ? null : resultConverterMap.get(result.getClass());
        if (CommonTools.isNull(resultConverter)) {
            return result;
        }
        // Any exception from the cast or from the converter is logged, and the unconverted result
        // is returned instead of the exception propagating.
        try {
            return resultConverter.conversion((Result) result);
        } catch (Exception e) {
            log.error("结果转换失败！", e);
            return result;
        }
    }

    @Override
    public int getOrder() {
        // Spring orders aspects by this value, and a lower value runs further outside the call.
        // The properties default it to 2.
        return properties.getOrder();
    }
}
