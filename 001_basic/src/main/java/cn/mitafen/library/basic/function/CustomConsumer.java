package cn.mitafen.library.basic.function;

/**
 * 自定义消费者接口
 */
@FunctionalInterface
public interface CustomConsumer<T> {

    /**
     * 消费方法
     *
     * @param t 数据
     */
    void accept(T t) throws Exception;

}
