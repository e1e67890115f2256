package cn.mitafen.library.module.office.excel.write.vo.common;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * cell 参数
 */
@Data
@EqualsAndHashCode
@ToString
public class CellInfo {
}
