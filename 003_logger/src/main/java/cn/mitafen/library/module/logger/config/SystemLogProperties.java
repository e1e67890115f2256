package cn.mitafen.library.module.logger.config;

import java.util.Arrays;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * <p>
 * Description: 系统日志拦截配置类
 * </p>
 *
 * @Data 注解帮忙生成get/set/equals/hashCode/toString方法
 */
@Component
@Data
@ConfigurationProperties(prefix = "library.logger")
public class SystemLogProperties {
    //拦截器执行顺序
    private int order = 1;
    //添加需要采集信息的请求头名称
    private List<String> headerNameList = Arrays.asList("token");
}
