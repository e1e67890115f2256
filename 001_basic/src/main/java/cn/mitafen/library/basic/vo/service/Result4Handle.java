package cn.mitafen.library.basic.vo.service;

import cn.mitafen.library.basic.vo.WebResult;

import lombok.Data;

/**
 * 业务处理结果
 */
@Data
public class Result4Handle implements WebResult {

    /** 是否成功 */
    private Boolean success;

    /** 提示信息 */
    private String message;

    /** 数据 */
    private Object data;
}
