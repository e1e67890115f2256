/*
 * Top level of the nested description: a workbook is a list of sheets, each holding rows.
 */
package cn.mitafen.library.module.office.excel.write.vo.common;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * workbook 参数
 */
@Data
@EqualsAndHashCode
@ToString
public class WorkbookInfo {
    private List<SheetInfo> sheetList;
}
