/*
 * Parameters for the simple write path: per-sheet settings plus a callback that takes a
 * WriteParam, alongside the inherited spreadsheet version.
 */
package cn.mitafen.library.module.office.excel.write.vo.simple;

import cn.mitafen.library.basic.function.CustomConsumer;
import cn.mitafen.library.module.office.excel.write.vo.ExcelWriteParam;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@Data
@EqualsAndHashCode
@ToString
public class ExcelWriteParam4Simple extends ExcelWriteParam {
    /**
     * Holds one entry for each sheet to produce.
     */
    private List<SheetInfo4Simple> sheetList;
    private CustomConsumer<WriteParam> write;
}
