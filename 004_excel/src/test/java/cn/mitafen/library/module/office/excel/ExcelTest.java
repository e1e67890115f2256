/*
 * Round-trip tests for the Excel module. SimpleExcelWrite builds a one-sheet workbook in either
 * file format through a per-cell callback, and SimpleExcelReader reads it back into beans through
 * a per-cell analyzer. ExcelWrite4SublevelList spreads each record's nested list over several rows
 * and merges the parent cells. Helpers build the write and read parameters. The tests check cell
 * values, inclusive row ranges, the frozen header pane, merged regions, the listMust rule for
 * empty nested lists and ExcelTools.getStringValue for each cell type.
 */
package cn.mitafen.library.module.office.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.mitafen.library.module.office.excel.read.SimpleExcelReader;
import cn.mitafen.library.module.office.excel.read.vo.ExcelReadParam;
import cn.mitafen.library.module.office.excel.read.vo.SheetAnalyzeParam;
import cn.mitafen.library.module.office.excel.tools.ExcelTools;
import cn.mitafen.library.module.office.excel.write.ExcelWrite4SublevelList;
import cn.mitafen.library.module.office.excel.write.SimpleExcelWrite;
import cn.mitafen.library.module.office.excel.write.vo.simple.ExcelWriteParam4Simple;
import cn.mitafen.library.module.office.excel.write.vo.simple.SheetInfo4Simple;
import cn.mitafen.library.module.office.excel.write.vo.sublevelList.DataStructure4SubLevelList;
import cn.mitafen.library.module.office.excel.write.vo.sublevelList.ExcelWriteParam4SublevelList;
import cn.mitafen.library.module.office.excel.write.vo.sublevelList.SheetInfo4SublevelList;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelTest {

    /**
     * Row bean used both as written data and as the read result type; equality from Data lets
     * whole lists be compared directly.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Line {
        private String name;
        private String amount;
    }

    /**
     * Parent record whose lines list the list columns read through paths such as lines and name.
     */
    @Data
    @AllArgsConstructor
    public static class Order {
        private String name;
        private List<Line> lines;
    }

    /**
     * Writes two lines under a two-column header to one sheet and returns the bytes. The cell
     * callback picks the property by column index, and the sheet handler records the index of each
     * sheet it sees. The write consumer checks that the suffix matches the version, then writes to
     * memory.
     */
    private static byte[] writeSimple(SpreadsheetVersion version, String expectedSuffix) throws Exception {
        SheetInfo4Simple sheet = new SheetInfo4Simple();
        sheet.setSheetName("数据");
        sheet.setHeader(new String[]{"名称", "金额"});
        sheet.setExcelData(Arrays.asList(new Line("a", "1.5"), new Line("b", "2")));
        sheet.setBodyDataCellControl(p -> {
            Line line = (Line) p.getData();
            // Column 0 gets the name and any other column gets the amount.
            p.getCell().setCellValue(p.getColumnNum() == 0 ? line.getName() : line.getAmount());
        });
        List<Integer> handled = new ArrayList<>();
        sheet.setSheetHandler(p -> handled.add(p.getSheetIndex()));

        ExcelWriteParam4Simple param = new ExcelWriteParam4Simple();
        param.setSpreadsheetVersion(version);
        param.setSheetList(Collections.singletonList(sheet));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        param.setWrite(p -> {
            assertEquals(expectedSuffix, p.getSuffix());
            p.getWorkbook().write(out);
        });
        new SimpleExcelWrite().write(param);
        // The handler must run exactly once, for sheet 0.
        assertEquals(Collections.singletonList(0), handled);
        return out.toByteArray();
    }

    /**
     * Reads rows startRow to endRow of sheet 数据 into Line objects, with a null endRow meaning no
     * upper bound. The analyzer stores column 0 as name and column 1 as amount in the row's
     * container and ignores any further columns.
     */
    private static List<Line> read(ExcelReadParam source, int startRow, Integer endRow) throws Exception {
        SheetAnalyzeParam<Line> param = new SheetAnalyzeParam<>();
        param.setSheetGet(workbook -> workbook.getSheet("数据"));
        param.setResultTypeClass(Line.class);
        param.setStartRowNum(startRow);
        param.setEndRowNum(endRow);
        param.setCellValueAnalyze(p -> {
            if (p.getCellNum() < 2) {
                p.getDataContainer().put(p.getCellNum() == 0 ? "name" : "amount", p.getCellValue());
            }
        });
        return new SimpleExcelReader(source).analyzeSheet(param);
    }

    @Test
    void simpleWriteReadsBackInBothFormats() throws Exception {
        for (SpreadsheetVersion version : new SpreadsheetVersion[]{SpreadsheetVersion.EXCEL97, SpreadsheetVersion.EXCEL2007}) {
            byte[] bytes = writeSimple(version, version == SpreadsheetVersion.EXCEL97 ? ".xls" : ".xlsx");

            // Row 0 is the header, so reading from 0 returns it as a Line as well.
            List<Line> all = read(new ExcelReadParam().setInputStream(new ByteArrayInputStream(bytes)), 0, null);
            assertEquals(Arrays.asList(new Line("名称", "金额"), new Line("a", "1.5"), new Line("b", "2")), all);
            // Both bounds are inclusive: reading 2 to 2 returns only the second data row.
            List<Line> second = read(new ExcelReadParam().setInputStream(new ByteArrayInputStream(bytes)), 2, 2);
            assertEquals(Collections.singletonList(new Line("b", "2")), second);

            Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(bytes)).getSheet("数据");
            // The writer freezes the header row, with the horizontal split at row 1.
            assertEquals(1, sheet.getPaneInformation().getHorizontalSplitPosition());
        }
    }

    @Test
    void readerTakesFileOrSupplierAndFailsWithoutSource(@TempDir File folder) throws Exception {
        File file = new File(folder, "data.xlsx");
        Files.write(file.toPath(), writeSimple(SpreadsheetVersion.EXCEL2007, ".xlsx"));
        // File source: row 1 is the first data line.
        assertEquals(new Line("a", "1.5"), read(new ExcelReadParam().setFile(file), 1, 1).get(0));

        byte[] xls = writeSimple(SpreadsheetVersion.EXCEL97, ".xls");
        // The supplier builds the workbook itself and wraps any checked failure in
        // IllegalStateException.
        ExcelReadParam supplied = new ExcelReadParam().setCreateWorkbook(() -> {
            try {
                return new HSSFWorkbook(new ByteArrayInputStream(xls));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(new Line("b", "2"), read(supplied, 2, 2).get(0));

        // With no input stream, no file and no supplier, the reader's constructor itself fails
        // with this message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new SimpleExcelReader(new ExcelReadParam()));
        assertEquals("创建Workbook失败", e.getMessage());
    }

    /**
     * Three columns: the order name, then the name and the amount of each element of lines.
     * listMust decides whether a record with an empty list is written.
     */
    private static Sheet writeSublevel(boolean listMust, Object... orders) throws Exception {
        return writeSublevel(new DataStructure4SubLevelList(listMust)
                .addColumn("订单", "name")
                .addListColumn("品名", "lines", "name")
                .addListColumn("金额", "lines", "amount"), orders);
    }

    /**
     * Captures the workbook from the write consumer instead of serialising it, so the sheet can be
     * inspected directly.
     */
    private static Sheet writeSublevel(DataStructure4SubLevelList structure, Object... orders) throws Exception {
        SheetInfo4SublevelList sheet = new SheetInfo4SublevelList();
        sheet.setDataStructure(structure);
        sheet.setExcelData(Arrays.asList(orders));
        ExcelWriteParam4SublevelList param = new ExcelWriteParam4SublevelList();
        param.setSheetList(Collections.singletonList(sheet));
        Workbook[] written = new Workbook[1];
        param.setWrite(p -> written[0] = p.getWorkbook());
        new ExcelWrite4SublevelList().write(param);
        return written[0].getSheetAt(0);
    }

    /**
     * Reads a cell as text through the module's own converter.
     */
    private static String cell(Sheet sheet, int row, int column) {
        return ExcelTools.getStringValue(sheet.getRow(row).getCell(column));
    }

    @Test
    void sublevelListsSpreadOverMergedRows() throws Exception {
        // Header in row 0, A across rows 1 and 2 with its two lines, C in row 3. Only A's parent
        // cell is merged, as A2:A3 in sheet notation; C spans one row and gets no merge.
        Sheet sheet = writeSublevel(false,
                new Order("A", Arrays.asList(new Line("a1", "1"), new Line("a2", "2"))),
                new Order("C", Collections.singletonList(new Line("c1", "3"))));

        assertEquals("品名", cell(sheet, 0, 1));
        assertEquals("A", cell(sheet, 1, 0));
        assertEquals("a1", cell(sheet, 1, 1));
        assertEquals("2", cell(sheet, 2, 2));
        assertEquals("C", cell(sheet, 3, 0));
        assertEquals("c1", cell(sheet, 3, 1));
        assertEquals(1, sheet.getNumMergedRegions());
        assertEquals("A2:A3", sheet.getMergedRegion(0).formatAsString());

        // With listMust false, a null list still writes the parent row.
        Sheet withoutList = writeSublevel(false, new Order("B", null));
        assertEquals("B", cell(withoutList, 1, 0));
    }

    @Test
    void requiredEmptyListLeavesNoRow() throws Exception {
        // With listMust true, B's empty list drops B entirely, so C moves up to row 3 and the
        // sheet ends at row 3.
        Sheet sheet = writeSublevel(true,
                new Order("A", Arrays.asList(new Line("a1", "1"), new Line("a2", "2"))),
                new Order("B", Collections.emptyList()),
                new Order("C", Collections.singletonList(new Line("c1", "3"))));

        assertEquals("a2", cell(sheet, 2, 1));
        assertEquals("C", cell(sheet, 3, 0));
        assertEquals("c1", cell(sheet, 3, 1));
        assertEquals(3, sheet.getLastRowNum());

        // the first list is written over two rows before the required second one is found missing
        Sheet secondListMissing = writeSublevel(new DataStructure4SubLevelList(true)
                        .addColumn("订单", "name")
                        .addListColumn("品名", "lines", "name")
                        .addListColumn("标签", "tags", "name"),
                new JSONObject().fluentPut("name", "A").fluentPut("lines", Arrays.asList(new Line("a1", "1"), new Line("a2", "2"))),
                new JSONObject().fluentPut("name", "C").fluentPut("lines", Collections.singletonList(new Line("c1", "3")))
                        .fluentPut("tags", Collections.singletonList(new Line("t1", null))));
        // C lands at row 1, and the sheet ends there without merges, so nothing of A remains.
        assertEquals("C", cell(secondListMissing, 1, 0));
        assertEquals("t1", cell(secondListMissing, 1, 2));
        assertEquals(1, secondListMissing.getLastRowNum());
        assertEquals(0, secondListMissing.getNumMergedRegions());
    }

    @Test
    void blankRowInsideRangeIsSkipped() throws Exception {
        // Row 1 is never created; the read must skip that missing row and not return an empty Line
        // for it.
        ExcelReadParam source = new ExcelReadParam().setCreateWorkbook(() -> {
            Workbook workbook = new XSSFWorkbook();
            Sheet sheet = workbook.createSheet("数据");
            sheet.createRow(0).createCell(0).setCellValue("a");
            sheet.createRow(2).createCell(0).setCellValue("b");
            return workbook;
        });
        // amount is null in both results because column 1 was never created.
        assertEquals(Arrays.asList(new Line("a", null), new Line("b", null)), read(source, 0, null));
    }

    @Test
    void stringValueOfEachCellType() {
        Workbook workbook = new XSSFWorkbook();
        Row row = workbook.createSheet().createRow(0);
        row.createCell(0).setCellValue("text");
        // Numeric cells come back in double notation: 42 gives "42.0".
        row.createCell(1).setCellValue(42);
        Date date = new Date(0);
        row.createCell(2).setCellValue(date);
        // With a date format applied, the numeric cell is read as a Date and rendered through
        // Date.toString, which depends on the default time zone.
        row.getCell(2).setCellStyle(workbook.createCellStyle());
        row.getCell(2).getCellStyle().setDataFormat(ExcelTools.getDefaultDateFormat(workbook));
        row.createCell(3).setCellValue(true);
        // A formula cell gives the formula text, not its computed result.
        row.createCell(4).setCellFormula("SUM(B1:B1)");
        // A created cell with no value gives an empty string, while a null cell gives null.
        row.createCell(5);

        assertEquals("text", ExcelTools.getStringValue(row.getCell(0)));
        assertEquals("42.0", ExcelTools.getStringValue(row.getCell(1)));
        assertEquals(date.toString(), ExcelTools.getStringValue(row.getCell(2)));
        assertEquals("true", ExcelTools.getStringValue(row.getCell(3)));
        assertEquals("SUM(B1:B1)", ExcelTools.getStringValue(row.getCell(4)));
        assertEquals("", ExcelTools.getStringValue(row.getCell(5)));
        assertNull(ExcelTools.getStringValue(null));
    }
}
