package cn.mitafen.library.module.office.excel.write.vo.simple;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Handed to the caller's write consumer: the finished workbook and its file suffix.
 */
@Data
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
public class WriteParam {
    private Workbook workbook;
    /**
     * 文件后缀，如 .xlsx
     */
    private String suffix;
}
