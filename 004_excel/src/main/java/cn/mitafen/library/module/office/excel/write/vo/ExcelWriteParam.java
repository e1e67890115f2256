/*
 * Abstract base for Excel write parameters, holding the target spreadsheet version, which defaults
 * to the Excel 2007 format.
 */
package cn.mitafen.library.module.office.excel.write.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.apache.poi.ss.SpreadsheetVersion;

@Data
@EqualsAndHashCode
@ToString
public abstract class ExcelWriteParam {
    /**
     * 使用 SpreadsheetVersion 指定excel版本
     */
    private SpreadsheetVersion spreadsheetVersion = SpreadsheetVersion.EXCEL2007;
}
