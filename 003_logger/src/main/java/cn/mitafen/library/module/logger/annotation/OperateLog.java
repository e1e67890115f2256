package cn.mitafen.library.module.logger.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * <p>
 * Description: 系统日志注解
 * </p>
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface OperateLog {
    /**
     * log内容模版，占位符形如 ${参数下标.属性名}
     */
    String operationContent() default "";

    /**
     * 操作模块编码
     */
    short operationModuleNo();

    /**
     * 操作模块名称
     */
    String operationModuleName() default "";

    /**
     * 操作类别编码
     */
    short operationTypeNo();

    /**
     * 操作类别名称
     */
    String operationTypeName() default "";

    /**
     * 是否是登录操作
     */
    boolean isLogin() default false;
}
