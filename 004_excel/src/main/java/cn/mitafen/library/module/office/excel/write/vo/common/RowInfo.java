/*
 * Represents one row as a list of CellInfo entries, with accessors generated by Lombok.
 */
package cn.mitafen.library.module.office.excel.write.vo.common;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class RowInfo {
    private List<CellInfo> cellList;
}
