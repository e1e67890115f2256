/*
 * Context for a sheet handler: the sheet's index and the POI Sheet, with chained setters that
 * return this for fluent building.
 */
package cn.mitafen.library.module.office.excel.write.vo.simple;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.apache.poi.ss.usermodel.Sheet;

@Data
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
public class SheetHandlerParam {
    private Integer sheetIndex;
    private Sheet sheet;
}
