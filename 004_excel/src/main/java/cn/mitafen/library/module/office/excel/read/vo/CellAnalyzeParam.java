/*
 * Carries one cell's position, raw cell, string value and its row's shared map to the per-cell
 * consumer.
 */
package cn.mitafen.library.module.office.excel.read.vo;

import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;
import org.apache.poi.ss.usermodel.Cell;

@Data
@Accessors(chain = true)
public class CellAnalyzeParam {
    private int rowNum;
    private int cellNum;
    private Cell cell;
    private Map<String, Object> dataContainer;
    private String cellValue;
}
