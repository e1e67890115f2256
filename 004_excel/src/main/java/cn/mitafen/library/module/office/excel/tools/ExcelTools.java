/*
 * Builds empty POI workbooks for the two spreadsheet formats: HSSF for EXCEL97, saved as .xls, and
 * XSSF for EXCEL2007, saved as .xlsx. It also looks up date format indices in a workbook and
 * renders a cell's content as text. The writers in this module call getWorkbook and
 * getWorkbookSuffix with the same version, so both maps must keep the same keys.
 */
package cn.mitafen.library.module.office.excel.tools;

import cn.mitafen.library.basic.tools.CommonTools;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelTools {

    /**
     * Holds suppliers rather than instances, so every getWorkbook call returns a fresh, separate
     * empty workbook.
     */
    private static final Map<SpreadsheetVersion, Supplier<Workbook>> workbookVersionMap;

    private static final Map<SpreadsheetVersion, String> workbookSuffixVersionMap;

    static {
        workbookVersionMap = new HashMap<>();
        workbookVersionMap.put(SpreadsheetVersion.EXCEL97, () -> new HSSFWorkbook());
        workbookVersionMap.put(SpreadsheetVersion.EXCEL2007, () -> new XSSFWorkbook());
        workbookSuffixVersionMap = new HashMap<>();
        workbookSuffixVersionMap.put(SpreadsheetVersion.EXCEL97, ".xls");
        workbookSuffixVersionMap.put(SpreadsheetVersion.EXCEL2007, ".xlsx");
    }

    public static Workbook getWorkbook(SpreadsheetVersion spreadsheetVersion) {
        return workbookVersionMap.get(spreadsheetVersion).get();
    }

    public static String getWorkbookSuffix(SpreadsheetVersion spreadsheetVersion) {
        return workbookSuffixVersionMap.get(spreadsheetVersion);
    }

    /**
     * 获取默认的日期格式
     */
    public static short getDefaultDateFormat(Workbook workbook) {
        return getDateFormat(workbook, "yyyy-MM-dd");
    }

    /**
     * 获取指定的日期格式
     */
    public static short getDateFormat(Workbook workbook, String pattern) {
        // POI's DataFormat returns the index of this pattern, adding a new format entry to the
        // workbook when it is not there yet; the short is what CellStyle.setDataFormat takes.
        return workbook.getCreationHelper().createDataFormat().getFormat(pattern);
    }


    /**
     * 获取 cell 中的值
     */
    public static String getStringValue(Cell cell) {
        if (CommonTools.isNull(cell)) {
            return null;
        }

        String result;
        // Formula cells yield the formula text, not its result. Whole numbers keep a decimal part,
        // so 3 becomes "3.0". Date-formatted numbers go through Date.toString. Error cells fall to
        // the default branch and return null.
        switch (cell.getCellTypeEnum()) {
            case STRING:
                result = cell.getRichStringCellValue().getString();
                break;
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    result = cell.getDateCellValue().toString();
                } else {
                    result = String.valueOf(cell.getNumericCellValue());
                }
                break;
            case BOOLEAN:
                result = String.valueOf(cell.getBooleanCellValue());
                break;
            case FORMULA:
                result = cell.getCellFormula();
                break;
            case BLANK:
                result = "";
                break;
            default:
                result = null;
        }
        return result;
    }

}
