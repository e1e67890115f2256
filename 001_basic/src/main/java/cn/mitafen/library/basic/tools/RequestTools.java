package cn.mitafen.library.basic.tools;

import eu.bitwalker.useragentutils.UserAgent;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求工具类
 */
public class RequestTools {

    /**
     * 获取客户端IP，有 X-Forwarded-For 请求头时取其第一个地址，否则取远程地址
     *
     * @param request 请求
     * @return IP
     */
    public static String getIp(HttpServletRequest request) {
        String forwardedFor = request.getHeader("X-Forwarded-For");
        if (StringTools.isEmpty(forwardedFor)) {
            return request.getRemoteAddr();
        }
        return forwardedFor.split(",")[0].trim();
    }

    /**
     * 解析请求头 User-Agent
     *
     * @param request 请求
     * @return 用户代理信息
     */
    public static UserAgent getUserAgentInfo(HttpServletRequest request) {
        return UserAgent.parseUserAgentString(request.getHeader("User-Agent"));
    }
}
