/*
 * Wraps every method annotated with @ResultConversion in around advice. The method runs first. If
 * it returns a Result, a fresh instance of the converter class named in the annotation turns it
 * into the value the caller receives; any other return value passes through unchanged. The
 * configured properties set where this advice sits among other ordered aspects.
 */
package cn.mitafen.library.module.resultconversion;

import cn.mitafen.library.basic.vo.Result;
import cn.mitafen.library.module.resultconversion.annotation.ResultConversion;
import cn.mitafen.library.module.resultconversion.config.ResultConversionProperties;
import cn.mitafen.library.module.resultconversion.converter.ResultConverter;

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
 * 结果转换处理，使用注解指定的结果转换器转换结果
 *
 */
@Component
@Aspect
public class ConverterHandle implements Ordered {

    private static final Logger log = LoggerFactory.getLogger(ConverterHandle.class);

    @Autowired
    private ResultConversionProperties properties;

    /**
     * 切面配置
     */
    @Pointcut(value = "@annotation(cn.mitafen.library.module.resultconversion.annotation.ResultConversion)")
    private void cut() {
    }

    /**
     * 切面方法，通过注解指定的结果转换器来进行结果抽象
     *
     * @param joinPoint        切面点
     * @param resultConversion 注解
     * @throws Throwable
     */
    @Around(value = "cut() && @annotation(resultConversion)")
    public Object resultConverter(ProceedingJoinPoint joinPoint, ResultConversion resultConversion) throws Throwable {
        log.debug("结果转换,resultConverter(joinPoint --> joinPoint, resultConversion --> {})", resultConversion);

        // 获取没有得到处理的结果
        Object result = joinPoint.proceed();
        // A null or non-Result return value fails this instanceof test, so plain strings or JSON
        // objects reach the caller untouched.
        if (!(result instanceof Result)) {
            return result;
        }
        try {
            // A new converter is built reflectively on every call. A class without a usable
            // no-argument constructor fails here and ends up in the catch below.
            ResultConverter resultConverter = resultConversion.resultConverter().getDeclaredConstructor().newInstance();
            return resultConverter.conversion((Result) result);
        } catch (Exception e) {
            // Any failure, whether building the converter or converting, is logged and answered
            // with the raw result instead of an exception.
            log.error("结果转换失败！", e);
            return result;
        }
    }

    @Override
    public int getOrder() {
        // Reads the injected properties, so the order is only known once Spring has set the
        // properties field.
        return properties.getOrder();
    }
}
