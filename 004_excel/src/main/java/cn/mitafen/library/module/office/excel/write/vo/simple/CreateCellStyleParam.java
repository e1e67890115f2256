/*
 * Wraps the Workbook so that style-creation callbacks can create styles on it; the all-args
 * constructor builds it from that workbook.
 */
package cn.mitafen.library.module.office.excel.write.vo.simple;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.apache.poi.ss.usermodel.Workbook;

@Data
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class CreateCellStyleParam {
    private Workbook workbook;
}
