/*
 * Writes sheets whose records may hold nested lists. Each record takes one row, or as many rows as
 * its longest list, with list elements written down consecutive rows and the record's plain
 * columns merged vertically across that block. Records are turned into JSON objects so that
 * columns are read by property name from the DataStructure4SubLevelList, which supplies header
 * names, which columns are lists, and the property names inside list elements. A counter, rowSize,
 * holds the last row used and is moved back while a record's list columns share rows. Merge ranges
 * are collected per sheet and applied after its data, and the workbook finally goes to the
 * caller's write consumer.
 */
package cn.mitafen.library.module.office.excel.write;

import cn.mitafen.library.basic.tools.CollectionTools;
import cn.mitafen.library.basic.tools.CommonTools;
import cn.mitafen.library.module.office.excel.write.vo.simple.CreateCellStyleParam;
import cn.mitafen.library.module.office.excel.write.vo.simple.HeaderCellControlParam;
import cn.mitafen.library.module.office.excel.write.vo.simple.WriteParam;
import cn.mitafen.library.module.office.excel.write.vo.sublevelList.DataStructure4SubLevelList;
import cn.mitafen.library.module.office.excel.write.vo.sublevelList.ExcelWriteParam4SublevelList;
import cn.mitafen.library.module.office.excel.write.vo.sublevelList.SheetInfo4SublevelList;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelWrite4SublevelList extends AbstractExcelWrite<ExcelWriteParam4SublevelList> {

    private static final Logger log = LoggerFactory.getLogger(ExcelWrite4SublevelList.class);

    @Override
    public void write(ExcelWriteParam4SublevelList excelWriteParam) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("Excel 文件写出，write(workbook --> {})", excelWriteParam);
        }
        Workbook workbook = this.getWorkbook4Version(excelWriteParam.getSpreadsheetVersion());

        // One instance is shared by the style functions of every sheet.
        CreateCellStyleParam createCellStyleParam = new CreateCellStyleParam(workbook);

        for (SheetInfo4SublevelList sheetInfo : excelWriteParam.getSheetList()) {
            Sheet sheet = this.createSheet(workbook, sheetInfo.getSheetName());

            Row row = sheet.createRow(0);
            Function<CreateCellStyleParam, CellStyle> createHeaderCellStyle = sheetInfo.getCreateHeaderCellStyle();
            CellStyle cellStyle4Header = null;
            if (CommonTools.isNotNull(createHeaderCellStyle)) {
                // Each style function runs once per sheet, so all header cells of a sheet share
                // one CellStyle object.
                cellStyle4Header = createHeaderCellStyle.apply(createCellStyleParam);
            }

            DataStructure4SubLevelList dataStructure = sheetInfo.getDataStructure();
            int columnCount = dataStructure.length();
            for (int i = 0; i < columnCount; i++) {
                Cell cell = row.createCell(i, CellType.STRING);

                if (CommonTools.isNotNull(cellStyle4Header)) {
                    cell.setCellStyle(cellStyle4Header);
                }

                String headerName = dataStructure.getHeaderName(i);
                cell.setCellValue(headerName);

                // header 单元格自定义操作
                Consumer<HeaderCellControlParam> headerCellControl = sheetInfo.getHeaderCellControl();
                // Runs after the value and style are set, so the control can override either; it
                // gets the column index and the workbook for building styles.
                if (CommonTools.isNotNull(headerCellControl)) {
                    HeaderCellControlParam headerCellControlParam = new HeaderCellControlParam();
                    headerCellControlParam
                            .setCell(cell)
                            .setCellValue(headerName)
                            .setColumnNum(i)
                            .setWorkbook(workbook);
                    headerCellControl.accept(headerCellControlParam);
                }
            }

            // 为数据体单元格创建样式
            Function<CreateCellStyleParam, CellStyle> createDataBodyCellStyle = sheetInfo.getCreateDataBodyCellStyle();
            CellStyle cellStyle4DataBody = null;
            if (CommonTools.isNotNull(createDataBodyCellStyle)) {
                cellStyle4DataBody = createDataBodyCellStyle.apply(createCellStyleParam);
            }

            // 填充数据
            List excelDataList = sheetInfo.getExcelData();
            List<MergedRegionParam> mergedRegionParamList = new ArrayList<>();

            if (CollectionTools.isNotEmpty(excelDataList)) {
                // Round-trips the list through fastjson so that beans and maps alike become
                // JSONObjects read by property name.
                JSONArray jsonArray = JSONArray.parseArray(JSONArray.toJSONString(excelDataList));

                // rowSize starts at 0, the header row, and ends each record on that record's last
                // row, so the increment below gives the next record's first row.
                for (int j = 0, rowSize = 0; j < jsonArray.size(); j++) {
                    JSONObject data = jsonArray.getJSONObject(j);
                    rowSize++;

                    // Fixes the record's first row; each list column sends rowSize back to it, and
                    // merges start there.
                    int currentRowSize = rowSize;

                    Row dataRow = sheet.createRow(rowSize);

                    boolean hasList = false;
                    // Indices of plain columns, which are merged later if a list makes the record
                    // taller than one row.
                    List<Integer> mergeColumnList = new ArrayList<>();
                    int maxMergeLine = 0;

                    for (int i = 0; i < columnCount; i++) {
                        final String propertyName = dataStructure.getColumnPropertyName(i);
                        if (!dataStructure.isListColumn(i)) {
                            // 非数组列

                            mergeColumnList.add(i);

                            String fieldData = data.getString(propertyName);
                            this.cellCreate(dataRow, i, fieldData, cellStyle4DataBody);
                        } else {
                            // 数组列

                            JSONArray subJsonArray = data.getJSONArray(propertyName);
                            // When a list is required and is missing or empty, every row the
                            // record has made so far is removed, it gets no merge, the rest of its
                            // columns are skipped, and the next record takes the freed rows.
                            if (dataStructure.getListMust() && (CommonTools.isNull(subJsonArray) || subJsonArray.size() <= 0)) {
                                rowSize = currentRowSize - 1;

                                // Removes the rows that earlier list columns of this record added
                                // below its first row; for example, first row 5 with maxMergeLine
                                // 3 removes rows 6 and 7.
                                for (int r = currentRowSize + 1; r < currentRowSize + maxMergeLine; r++) {
                                    sheet.removeRow(sheet.getRow(r));
                                }
                                maxMergeLine = 0;
                                sheet.removeRow(dataRow);
                                break;
                            }
                            // A list that is not required and is missing writes nothing, like an
                            // empty one.
                            if (CommonTools.isNull(subJsonArray)) {
                                continue;
                            }

                            // maxMergeLine ends as the length of the record's longest list, which
                            // is how many rows the record takes.
                            if (subJsonArray.size() > maxMergeLine) {
                                maxMergeLine = subJsonArray.size();
                            }

                            int subStartColumn = i;
                            for (int sl = 0; sl < subJsonArray.size(); sl++) {
                                JSONObject jsonObject = subJsonArray.getJSONObject(sl);
                                // Element sl lands on row currentRowSize + sl. The first element
                                // reuses dataRow, and createRow reuses rows an earlier list column
                                // made, so several lists fill the same rows side by side.
                                Row listDataRow = this.createRow(sheet, rowSize);
                                rowSize++;
                                // Each element writes every column from this one to the last,
                                // using the list property names. Columns after it are written
                                // again when the outer loop reaches them; a plain column rewrites
                                // only the first row.
                                for (int sc = subStartColumn; sc < columnCount; sc++) {
                                    this.cellCreate(listDataRow, sc, jsonObject.getString(dataStructure.getColumnListPropertyName(sc)), cellStyle4DataBody);
                                }
                            }

                            // Returns to the first row so the next list column starts level with
                            // this one.
                            rowSize = currentRowSize;
                        }
                    }

                    // For example, first row 1 with a 3-element list merges each plain column over
                    // rows 1 to 3; a list of one element, or none, leaves single cells.
                    if (maxMergeLine > 1 && CollectionTools.isNotEmpty(mergeColumnList)) {
                        int finalMaxMergeLine = maxMergeLine;
                        mergedRegionParamList.addAll(mergeColumnList.parallelStream().map(mergeColumn -> new MergedRegionParam(currentRowSize, currentRowSize + finalMaxMergeLine - 1, mergeColumn, mergeColumn)).collect(Collectors.toList()));
                    }

                    if (maxMergeLine > 1) {
                        // Moves rowSize to the record's last row, 3 in that example, so the next
                        // record starts at row 4.
                        rowSize += maxMergeLine - 1;
                    }
                }

            }

            this.mergedRegion(sheet, mergedRegionParamList);
        }

        WriteParam writeParam = new WriteParam();
        writeParam
                .setSuffix(this.getWorkbookSuffix4Version(excelWriteParam.getSpreadsheetVersion()))
                .setWorkbook(workbook);
        // Nothing is saved here; the consumer gets the finished workbook together with its .xls or
        // .xlsx suffix.
        excelWriteParam.getWrite().accept(writeParam);
    }

    /**
     * Returns the existing row at this index, or creates one if none exists, so cells an earlier
     * list column wrote there are kept.
     */
    protected Row createRow(Sheet sheet, int rowSize) {
        Row row = sheet.getRow(rowSize);
        if (CommonTools.isNull(row)) {
            row = sheet.createRow(rowSize);
        }
        return row;
    }

    /**
     * Applies the value and the style as given, including a null style when the sheet has no body
     * style function.
     */
    protected void cellCreate(Row dataRow, int column, String value, CellStyle cellStyle) {
        Cell cell = dataRow.createCell(column);
        cell.setCellValue(value);
        cell.setCellStyle(cellStyle);
    }

    /**
     * Pushes the end row of every range down by increase rows and leaves the start rows in place.
     */
    protected void addLine(List<MergedRegionParam> mergedRegionParamList, int increase) {
        for (MergedRegionParam mergedRegionParam : mergedRegionParamList) {
            mergedRegionParam.lineIncrease(increase);
        }
    }
}
