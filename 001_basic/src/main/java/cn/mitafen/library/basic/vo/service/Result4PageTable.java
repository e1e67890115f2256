package cn.mitafen.library.basic.vo.service;

import cn.mitafen.library.basic.vo.WebResult;

import java.util.List;

import lombok.Data;

/**
 * 分页表格结果
 */
@Data
public class Result4PageTable<T> implements WebResult {

    /** 当前页数据 */
    private List<T> rows;

    /** 总条数 */
    private long total;
}
