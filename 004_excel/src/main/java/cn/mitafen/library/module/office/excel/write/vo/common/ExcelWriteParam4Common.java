/*
 * Concrete write parameter type that adds no fields and carries only the inherited spreadsheet
 * version setting.
 */
package cn.mitafen.library.module.office.excel.write.vo.common;

import cn.mitafen.library.module.office.excel.write.vo.ExcelWriteParam;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class ExcelWriteParam4Common extends ExcelWriteParam {
}
