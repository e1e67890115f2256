package cn.mitafen.library.module.resultconversion.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 结果转换的配置属性类
 * - 结果转换是包含自动转换注解的配置;
 * - 该类中的属性，可以通过yml来进行修改
 */
@Component
@ConfigurationProperties(prefix = "library.resultconversion")
@Data
public class ResultConversionProperties {

    /**
     * 切面的排序
     */
    private int order = 2;
}
