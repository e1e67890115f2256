/*
 * Represents one sheet as a list of rows, the middle level between workbook and cell.
 */
package cn.mitafen.library.module.office.excel.write.vo.common;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * sheet 参数
 */
@Data
@EqualsAndHashCode
@ToString
public class SheetInfo {
    private List<RowInfo> rowList;
}
