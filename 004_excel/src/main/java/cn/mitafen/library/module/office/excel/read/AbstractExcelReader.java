/*
 * Holds one POI workbook and its spreadsheet version for subclasses that turn sheets into objects.
 * A subclass constructor calls initWorkbook first, which fills both fields. The analyzeSheet
 * implementations then read from that shared workbook.
 */
package cn.mitafen.library.module.office.excel.read;

import cn.mitafen.library.basic.tools.CommonTools;
import cn.mitafen.library.module.office.excel.read.vo.ExcelReadParam;
import cn.mitafen.library.module.office.excel.read.vo.SheetAnalyzeParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Supplier;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * @description Excel读取抽象类
 */
public abstract class AbstractExcelReader {
    /** Excel版本 */
    protected SpreadsheetVersion version;
    /** Excel工作簿 */
    protected Workbook workbook;

    /**
     * Picks the workbook source in a fixed priority: the supplier, then the file, then the input
     * stream. A later source is tried only while workbook is still null, so a supplier that
     * returns null still falls back to the file or stream.
     */
    protected void initWorkbook(ExcelReadParam param) throws IOException, InvalidFormatException {
        Supplier<Workbook> createWorkbook = param.getCreateWorkbook();
        if (CommonTools.isNotNull(createWorkbook)) {
            workbook = createWorkbook.get();
        }

        if (CommonTools.isNull(workbook)) {
            File file = param.getFile();
            if (CommonTools.isNotNull(file)) {
                // The file is read whole and closed at once, so the workbook holds no file handle.
                try (InputStream fileInputStream = new FileInputStream(file)) {
                    workbook = WorkbookFactory.create(fileInputStream);
                }
            }

            InputStream inputStream = param.getInputStream();
            // Checked again because the file branch may already have produced a workbook; when
            // both a file and a stream are set, the stream is never read.
            if (CommonTools.isNull(workbook) && CommonTools.isNotNull(inputStream)) {
                workbook = WorkbookFactory.create(inputStream);
            }
        }

        // Reached when no source was given, or when every given source left workbook null.
        if (CommonTools.isNull(workbook)) {
            throw new RuntimeException("创建Workbook失败");
        }

        // Computed only after a workbook exists, so version reflects the source that actually won.
        this.version = this.analyzeVersion(workbook);
    }

    /**
     * Maps the concrete workbook class to its format: HSSF (.xls) gives EXCEL97 and XSSF gives
     * EXCEL2007. Any other Workbook implementation yields null, so version can be null after a
     * successful init.
     */
    private SpreadsheetVersion analyzeVersion(Workbook workbook) {
        if (workbook instanceof HSSFWorkbook) {
            return SpreadsheetVersion.EXCEL97;
        } else if (workbook instanceof XSSFWorkbook) {
            return SpreadsheetVersion.EXCEL2007;
        }
        return null;
    }

    /**
     * 解析sheet
     *
     * @param param 解析参数
     * @return T集合
     * @throws Exception 解析异常
     */
    public abstract <T> List<T> analyzeSheet(SheetAnalyzeParam<T> param) throws Exception;
}
