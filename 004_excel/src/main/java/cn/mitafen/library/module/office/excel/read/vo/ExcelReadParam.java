/*
 * Names the workbook source for initWorkbook: the supplier wins over the file, and the file wins
 * over the stream.
 */
package cn.mitafen.library.module.office.excel.read.vo;

import java.io.File;
import java.io.InputStream;
import java.util.function.Supplier;

import lombok.Data;
import lombok.experimental.Accessors;
import org.apache.poi.ss.usermodel.Workbook;

@Data
@Accessors(chain = true)
public class ExcelReadParam {
    private File file;
    private InputStream inputStream;
    private Supplier<Workbook> createWorkbook;
}
