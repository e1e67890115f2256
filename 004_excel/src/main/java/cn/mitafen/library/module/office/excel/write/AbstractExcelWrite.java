/*
 * Base for the workbook writers. A subclass's write builds a workbook through getWorkbook4Version,
 * which also keeps it in a field that getWorkbook returns afterwards. It then creates sheets
 * through createSheet and collects MergedRegionParam ranges to apply with mergedRegion once a
 * sheet's cells are written. Before the first write, getWorkbook returns null, and each later
 * write replaces the kept workbook.
 */
package cn.mitafen.library.module.office.excel.write;

import cn.mitafen.library.basic.tools.StringTools;
import cn.mitafen.library.module.office.excel.tools.ExcelTools;
import cn.mitafen.library.module.office.excel.write.vo.ExcelWriteParam;

import java.util.List;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;

public abstract class AbstractExcelWrite<WRITE_PARAM_TYPE extends ExcelWriteParam> {

    private Workbook workbook;

    protected Workbook getWorkbook4Version(SpreadsheetVersion spreadsheetVersion) {
        workbook = ExcelTools.getWorkbook(spreadsheetVersion);
        return workbook;
    }

    protected String getWorkbookSuffix4Version(SpreadsheetVersion spreadsheetVersion) {
        return ExcelTools.getWorkbookSuffix(spreadsheetVersion);
    }

    /**
     * An empty name lets POI pick its default sheet name. Any other name goes through
     * WorkbookUtil.createSafeSheetName, which replaces characters Excel forbids and cuts the name
     * to 31 characters.
     */
    protected Sheet createSheet(Workbook workbook, String sheetName) {
        if (StringTools.isEmpty(sheetName)) {
            return workbook.createSheet();
        }
        return workbook.createSheet(WorkbookUtil.createSafeSheetName(sheetName));
    }


    public Workbook getWorkbook() {
        return workbook;
    }

    public abstract void write(WRITE_PARAM_TYPE writeParam) throws Exception;

    /**
     * 合并单元格
     */
    protected void mergedRegion(Sheet sheet, List<MergedRegionParam> mergedRegionParamList) {
        // Adds only ranges that span more than one cell. A param whose ends still equal its start
        // is skipped, so callers can make one per column and merge only those that grew.
        for (MergedRegionParam mergedRegionParam : mergedRegionParamList) {
            if (mergedRegionParam.isMerged()) {
                sheet.addMergedRegion(mergedRegionParam.toCellRangeAddress());
            }
        }
    }

    /**
     * 合并单元格参数
     */
    protected static class MergedRegionParam {

        private int lineStart;
        private int lineEnd;
        private int columnStart;
        private int columnEnd;

        /**
         * Starts as a single cell, so isMerged is false until a line or column increase extends
         * it. "Line" means sheet row, and both ends are inclusive zero-based indices, as in
         * CellRangeAddress.
         */
        MergedRegionParam(int lineStart, int columnStart) {
            this.lineStart = lineStart;
            this.lineEnd = lineStart;
            this.columnStart = columnStart;
            this.columnEnd = columnStart;
        }

        MergedRegionParam(int lineStart, int lineEnd, int columnStart, int columnEnd) {
            this.lineStart = lineStart;
            this.lineEnd = lineEnd;
            this.columnStart = columnStart;
            this.columnEnd = columnEnd;
        }

        protected MergedRegionParam columnIncrease() {
            this.columnEnd++;
            return this;
        }

        protected MergedRegionParam columnIncrease(int increase) {
            this.columnEnd += increase;
            return this;
        }

        /**
         * Grows only the end; for example, new MergedRegionParam(2, 0).lineIncrease(2) covers rows
         * 2 to 4 of column 0.
         */
        protected MergedRegionParam lineIncrease() {
            this.lineEnd++;
            return this;
        }

        protected MergedRegionParam lineIncrease(int increase) {
            this.lineEnd += increase;
            return this;
        }

        private boolean isMerged() {
            return lineStart < lineEnd || columnStart < columnEnd;
        }

        private CellRangeAddress toCellRangeAddress() {
            return new CellRangeAddress(this.lineStart, this.lineEnd, this.columnStart, this.columnEnd);
        }

        public int getLineStart() {
            return lineStart;
        }

        public int getLineEnd() {
            return lineEnd;
        }

        public int getColumnStart() {
            return columnStart;
        }

        public int getColumnEnd() {
            return columnEnd;
        }
    }
}
