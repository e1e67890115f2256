package cn.mitafen.library.module.office.excel.write.vo.simple;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Setters return this; gives a body cell callback the row's item, the column and the cell.
 */
@Data
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
public class BodyDataCellControlParam {
    private Object data;
    private Integer columnNum;
    private Workbook workbook;
    private Cell cell;
}
