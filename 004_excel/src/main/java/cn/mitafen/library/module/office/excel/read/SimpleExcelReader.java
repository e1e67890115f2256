/*
 * Reads one sheet row by row and turns each row into an object of the requested type. The
 * constructor builds the workbook through initWorkbook. analyzeSheet then selects a sheet with the
 * caller's function and hands every cell of each row in range to the caller's consumer, together
 * with a map shared by that row. Finally it converts the map to the result type through a fastjson
 * round trip. The consumer decides which keys go into the map, so it alone defines how columns
 * become fields.
 */
package cn.mitafen.library.module.office.excel.read;

import cn.mitafen.library.basic.tools.CommonTools;
import cn.mitafen.library.module.office.excel.read.vo.CellAnalyzeParam;
import cn.mitafen.library.module.office.excel.read.vo.ExcelReadParam;
import cn.mitafen.library.module.office.excel.read.vo.SheetAnalyzeParam;
import cn.mitafen.library.module.office.excel.tools.ExcelTools;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 简单Excel读取实现
 */
public class SimpleExcelReader extends AbstractExcelReader {
    private final static Logger log = LoggerFactory.getLogger(SimpleExcelReader.class);

    /**
     * Throws when no source yields a workbook, so a constructed reader always has a non-null
     * workbook.
     */
    public SimpleExcelReader(ExcelReadParam param) throws IOException, InvalidFormatException {
        this.initWorkbook(param);
    }

    @Override
    public <T> List<T> analyzeSheet(SheetAnalyzeParam<T> param) throws Exception {
        // The sheetGet function and the sheet it returns must both be non-null, or the next use
        // fails with a NullPointerException.
        Function<Workbook, Sheet> sheetGet = param.getSheetGet();
        Sheet sheet = sheetGet.apply(workbook);

        // endRowNum is inclusive and defaults to the last row index. For a sheet whose rows are
        // 0..9, reading runs through index 9.
        Integer endRowNum = param.getEndRowNum();
        if (CommonTools.isNull(endRowNum)) {
            endRowNum = sheet.getLastRowNum();
        }

        List<T> dataResult = new ArrayList<>();
        Row row;
        Cell cell;
        Map<String, Object> dataContainer;
        Class<T> typeClass = param.getResultTypeClass();
        Consumer<CellAnalyzeParam> cellValueAnalyze = param.getCellValueAnalyze();
        // Both bounds are inclusive: startRowNum 1 with endRowNum 3 visits rows 1, 2 and 3, which
        // skips a header at row 0.
        for (int i = param.getStartRowNum(); i <= endRowNum; i++) {
            row = sheet.getRow(i);
            // A blank row inside the range has no Row object and is skipped.
            if (CommonTools.isNull(row)) {
                continue;
            }
            // getLastCellNum is one past the last cell index: a row with cells at 0..4 returns 5,
            // so j ends at 4.
            int lastCellNum = row.getLastCellNum();
            // A fresh map for each row keeps one row's values out of the next row's result.
            dataContainer = new HashMap<>();
            for (int j = 0; j < lastCellNum; j++) {
                cell = row.getCell(j);
                CellAnalyzeParam cellAnalyzeParam = new CellAnalyzeParam();
                cellAnalyzeParam.setRowNum(i)
                        .setCellNum(j)
                        .setCell(cell)
                        .setDataContainer(dataContainer)
                        .setCellValue(ExcelTools.getStringValue(cell));
                // The consumer is called once per column index up to the last cell, including gaps
                // where getCell returned null.
                cellValueAnalyze.accept(cellAnalyzeParam);
            }
            // Each existing row from startRowNum to endRowNum adds exactly one result object.
            dataResult.add(map2Object(dataContainer, typeClass));
        }

        return dataResult;
    }

    /**
     * Serializes the map to JSON and parses it into typeClass, so map keys must match the target's
     * JSON property names. A row whose consumer stored nothing still yields an instance with
     * default values.
     */
    private <T> T map2Object(Map<String, Object> dataContainer, Class<T> typeClass) {
        return JSONObject.parseObject(JSONObject.toJSONString(dataContainer), typeClass);
    }
}
