/*
 * Carries one header cell's context to a header callback: its text, its column number, the owning
 * workbook and the POI cell.
 */
package cn.mitafen.library.module.office.excel.write.vo.simple;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Workbook;

@Data
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
public class HeaderCellControlParam {
    private String cellValue;
    /**
     * Column index of the header cell; it is boxed, so it stays null until set.
     */
    private Integer columnNum;
    private Workbook workbook;
    private Cell cell;
}
