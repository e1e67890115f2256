package cn.mitafen.library.basic.exception;

/**
 * 业务异常接口
 */
public interface BusinessException {

    /**
     * 获取日志打印信息
     *
     * @return
     */
    String getLogMessage();

}
