package cn.mitafen.library.basic.vo;

/**
 * web接口返回类型
 *
 */
public interface WebResult extends Result {

}
