package cn.mitafen.library.module.office.excel.write.vo.sublevelList;

import cn.mitafen.library.basic.function.CustomConsumer;
import cn.mitafen.library.module.office.excel.write.vo.ExcelWriteParam;
import cn.mitafen.library.module.office.excel.write.vo.simple.WriteParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 列表行列表子列表
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExcelWriteParam4SublevelList extends ExcelWriteParam {
    /**
     * 每个sheet的数据
     */
    private List<SheetInfo4SublevelList> sheetList;
    /**
     *　写入的处理方法
     */
    private CustomConsumer<WriteParam> write;
}
