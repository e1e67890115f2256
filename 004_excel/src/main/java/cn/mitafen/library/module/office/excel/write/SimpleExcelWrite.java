/*
 * Writes one sheet per SheetInfo4Simple: a header row from a string array, then one row per data
 * item. The data cells are created and styled but filled only by the caller's bodyDataCellControl.
 * Optional functions supply the header and body styles, per-cell hooks can change header and body
 * cells, and a sheet handler sees each finished sheet with its index. After all sheets are done,
 * the workbook and its file suffix go to the write consumer, which decides where the workbook
 * goes.
 */
package cn.mitafen.library.module.office.excel.write;

import cn.mitafen.library.basic.tools.CollectionTools;
import cn.mitafen.library.basic.tools.CommonTools;
import cn.mitafen.library.module.office.excel.write.vo.simple.BodyDataCellControlParam;
import cn.mitafen.library.module.office.excel.write.vo.simple.CreateCellStyleParam;
import cn.mitafen.library.module.office.excel.write.vo.simple.ExcelWriteParam4Simple;
import cn.mitafen.library.module.office.excel.write.vo.simple.HeaderCellControlParam;
import cn.mitafen.library.module.office.excel.write.vo.simple.SheetHandlerParam;
import cn.mitafen.library.module.office.excel.write.vo.simple.SheetInfo4Simple;
import cn.mitafen.library.module.office.excel.write.vo.simple.WriteParam;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleExcelWrite extends AbstractExcelWrite<ExcelWriteParam4Simple> {

    private static final Logger log = LoggerFactory.getLogger(SimpleExcelWrite.class);

    @Override
    public void write(ExcelWriteParam4Simple excelWriteParam) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("Excel 文件写出，write(workbook --> {})", excelWriteParam);
        }
        Workbook workbook = this.getWorkbook4Version(excelWriteParam.getSpreadsheetVersion());
        // One instance is shared by the style functions of every sheet.
        CreateCellStyleParam createCellStyleParam = new CreateCellStyleParam(workbook);

        // Zero-based position of the sheet in getSheetList; this is the index the sheet handler
        // receives.
        int index = 0;
        for (SheetInfo4Simple sheetInfo : excelWriteParam.getSheetList()) {
            Sheet sheet = this.createSheet(workbook, sheetInfo.getSheetName());

            Row row = sheet.createRow(0);
            Function<CreateCellStyleParam, CellStyle> createHeaderCellStyle = sheetInfo.getCreateHeaderCellStyle();
            CellStyle cellStyle4Header = null;
            if (CommonTools.isNotNull(createHeaderCellStyle)) {
                cellStyle4Header = createHeaderCellStyle.apply(createCellStyleParam);
            }

            String[] headers = sheetInfo.getHeader();
            // The header length also sets how many cells each data row gets.
            int columnCount = headers.length;
            for (int i = 0; i < columnCount; i++) {
                Cell cell = row.createCell(i, CellType.STRING);

                if (CommonTools.isNotNull(cellStyle4Header)) {
                    cell.setCellStyle(cellStyle4Header);
                }

                cell.setCellValue(headers[i]);

                // header 单元格自定义操作
                Consumer<HeaderCellControlParam> headerCellControl = sheetInfo.getHeaderCellControl();
                // Runs after the header value and style are set, so it may replace either; it also
                // gets the column index and the workbook for building styles.
                if (CommonTools.isNotNull(headerCellControl)) {
                    HeaderCellControlParam headerCellControlParam = new HeaderCellControlParam();
                    headerCellControlParam
                            .setCell(cell)
                            .setCellValue(headers[i])
                            .setColumnNum(i)
                            .setWorkbook(workbook);
                    headerCellControl.accept(headerCellControlParam);
                }
            }

            // Freezes the first row (the split after row 0, with row 1 as the top visible row) so
            // the headers stay in view while the body scrolls.
            sheet.createFreezePane(0, 1, 0, 1);

            // 为数据体单元格创建样式
            Function<CreateCellStyleParam, CellStyle> createDataBodyCellStyle = sheetInfo.getCreateDataBodyCellStyle();
            CellStyle cellStyle4DataBody = null;
            // Built once per sheet and shared by all of its body cells.
            if (CommonTools.isNotNull(createDataBodyCellStyle)) {
                cellStyle4DataBody = createDataBodyCellStyle.apply(createCellStyleParam);
            }

            // 填充数据
            List excelDataList = sheetInfo.getExcelData();

            // A null or empty list leaves only the header row on the sheet.
            if (CollectionTools.isNotEmpty(excelDataList)) {
                for (int j = 0; j < excelDataList.size(); j++) {
                    Object data = excelDataList.get(j);
                    // Item j goes to row j + 1, below the header; for example, the third item (j =
                    // 2) lands on row 3.
                    Row dataRow = sheet.createRow(j + 1);
                    for (int i = 0; i < columnCount; i++) {
                        // Cells are created without a value; without bodyDataCellControl, each
                        // data row holds only empty, styled cells.
                        Cell cell = dataRow.createCell(i);
                        if (CommonTools.isNotNull(cellStyle4DataBody)) {
                            cell.setCellStyle(cellStyle4DataBody);
                        }

                        // bodyData 单元格自定义操作
                        Consumer<BodyDataCellControlParam> bodyDataCellControl = sheetInfo.getBodyDataCellControl();
                        // The control gets the whole item rather than a field, so it picks the
                        // value for column i itself.
                        if (CommonTools.isNotNull(bodyDataCellControl)) {
                            BodyDataCellControlParam bodyDataCellControlParam = new BodyDataCellControlParam();
                            bodyDataCellControlParam
                                    .setCell(cell)
                                    .setColumnNum(i)
                                    .setWorkbook(workbook)
                                    .setData(data);
                            bodyDataCellControl.accept(bodyDataCellControlParam);
                        }
                    }
                }
            }

            Consumer<SheetHandlerParam> sheetHandler = sheetInfo.getSheetHandler();
            // Runs after the header, freeze pane and data rows are in place, so the handler works
            // on the complete sheet.
            if (CommonTools.isNotNull(sheetHandler)) {
                SheetHandlerParam sheetHandlerParam = new SheetHandlerParam();
                sheetHandlerParam.setSheet(sheet);
                sheetHandlerParam.setSheetIndex(index);
                sheetHandler.accept(sheetHandlerParam);
            }
            index++;
        }

        WriteParam writeParam = new WriteParam();
        writeParam
                .setSuffix(this.getWorkbookSuffix4Version(excelWriteParam.getSpreadsheetVersion()))
                .setWorkbook(workbook);
        // The consumer saves or streams the workbook; nothing is written out from here.
        excelWriteParam.getWrite().accept(writeParam);
    }
}
