package cn.mitafen.library.module.office.excel.read.vo;

import java.util.function.Consumer;
import java.util.function.Function;

import lombok.Data;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * @description 解析sheet时传入的参数
 */
@Data
public class SheetAnalyzeParam<T> {
    /** 要开始解析的起始行数 从0开始 默认行 */
    private Integer startRowNum = 0;
    /** 要解析的结束行数 从0开始 留空代表最大行 */
    private Integer endRowNum;
    /** 获取解析的sheet实现 */
    private Function<Workbook, Sheet> sheetGet;
    /** 存放结果的类对像 */
    private Class<T> resultTypeClass;
    /** 一个cell的解析实现 */
    private Consumer<CellAnalyzeParam> cellValueAnalyze;
}
