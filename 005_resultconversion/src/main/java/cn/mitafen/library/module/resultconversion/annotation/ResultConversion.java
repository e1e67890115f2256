/*
 * Declares a runtime-retained method annotation whose only attribute names a ResultConverter
 * class. It defaults to DefaultResultConverter, which hands the result back unchanged.
 */
package cn.mitafen.library.module.resultconversion.annotation;

import cn.mitafen.library.module.resultconversion.converter.DefaultResultConverter;
import cn.mitafen.library.module.resultconversion.converter.ResultConverter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 *          本注解使用于方法，方法返回值是原始方法的抽象后的结果对象；
 * - 注意，如果返回值不是结果对象，则不进行处理。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface ResultConversion {

    /**
     * Must name a ResultConverter subtype; the default performs no conversion.
     */
    Class<? extends ResultConverter> resultConverter() default DefaultResultConverter.class;
}
