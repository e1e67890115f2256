package cn.mitafen.library.module.logger.listener;

import eu.bitwalker.useragentutils.UserAgent;

import java.util.Map;

import lombok.Data;

/**
 * <p>
 * Description: 请求的基本信息
 * </p>
 * @Data 注解帮忙生成get/set/equals/hashCode/toString方法
 */
@Data
public class RequestInfo {

    /** 请求参数 */
    private Map<String, String[]> param;

    /** 采集的请求头 */
    private Map<String, String> header;

    /** 客户端IP */
    private String ip;

    /** 用户代理信息 */
    private UserAgent userAgent;

}
