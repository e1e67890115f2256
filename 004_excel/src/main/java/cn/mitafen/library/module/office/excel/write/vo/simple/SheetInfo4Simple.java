/*
 * Per-sheet settings for the simple writer: a sheet name, header labels and a data list, plus
 * callbacks that create header and body cell styles from a workbook, adjust individual header and
 * body cells, and handle the whole sheet.
 */
package cn.mitafen.library.module.office.excel.write.vo.simple;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.Data;
import org.apache.poi.ss.usermodel.CellStyle;

@Data
public class SheetInfo4Simple {
    private String sheetName;
    private String[] header;
    private Function<CreateCellStyleParam, CellStyle> createHeaderCellStyle;
    private Consumer<HeaderCellControlParam> headerCellControl;
    /**
     * This is a raw List, so the element type is not checked at compile time.
     */
    private List excelData;
    private Function<CreateCellStyleParam, CellStyle> createDataBodyCellStyle;
    private Consumer<BodyDataCellControlParam> bodyDataCellControl;
    private Consumer<SheetHandlerParam> sheetHandler;
}
