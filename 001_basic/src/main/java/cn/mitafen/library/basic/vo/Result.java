package cn.mitafen.library.basic.vo;

import java.io.Serializable;

/**
 * 返回表示类型
 *
 */
public interface Result extends Serializable {

}
