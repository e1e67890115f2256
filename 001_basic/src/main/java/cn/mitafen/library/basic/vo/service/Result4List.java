package cn.mitafen.library.basic.vo.service;

import cn.mitafen.library.basic.vo.WebResult;

import java.util.List;

import lombok.Data;

/**
 * 列表结果
 */
@Data
public class Result4List<T> implements WebResult {

    /** 数据列表 */
    private List<T> list;
}
