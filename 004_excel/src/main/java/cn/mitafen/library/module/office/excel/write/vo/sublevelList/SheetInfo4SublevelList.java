package cn.mitafen.library.module.office.excel.write.vo.sublevelList;

import cn.mitafen.library.module.office.excel.write.vo.simple.BodyDataCellControlParam;
import cn.mitafen.library.module.office.excel.write.vo.simple.CreateCellStyleParam;
import cn.mitafen.library.module.office.excel.write.vo.simple.HeaderCellControlParam;
import lombok.Data;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.poi.ss.usermodel.CellStyle;

/**
 *  sheet 信息
 */
@Data
public class SheetInfo4SublevelList {
    /**
     * sheet 名
     */
    private String sheetName;

    /**
     * 数据结构
     */
    private DataStructure4SubLevelList dataStructure;


    /**
     * 头部单元格格式处理方法
     */
    private Function<CreateCellStyleParam, CellStyle> createHeaderCellStyle;

    /**
     * 头部单元格处理方法
     */
    private Consumer<HeaderCellControlParam> headerCellControl;

    /**
     * 实体数据
     */
    private List excelData;

    /**
     * 数据行单元格格式处理方法
     */
    private Function<CreateCellStyleParam, CellStyle> createDataBodyCellStyle;

    /**
     * 数据行单元格处理方法
     */
    private Consumer<BodyDataCellControlParam> bodyDataCellControl;
}
