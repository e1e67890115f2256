package cn.mitafen.library.module.resultconversion.converter;

import cn.mitafen.library.basic.vo.Result;

/**
 * 结果转化的接口
 *
 */
public interface ResultConverter<F extends Result, T extends Result> {

    /**
     * 结果转换的接口
     *
     * @param result 待转换结果
     */
    T conversion(F result);

}
