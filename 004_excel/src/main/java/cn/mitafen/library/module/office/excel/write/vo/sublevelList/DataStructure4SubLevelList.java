/*
 * Holds an ordered set of column definitions for a sheet, where some columns are marked as list
 * columns that carry a second property name. Each add call stamps the column with the next running
 * position and stores it both in an insertion-ordered list and in a map keyed by that position.
 * Lookups by position go through the map and fall back to an empty string or false when no column
 * exists there. The listMust flag is only stored and returned here.
 */
package cn.mitafen.library.module.office.excel.write.vo.sublevelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 数据结构
 */
public class DataStructure4SubLevelList {

    /**
     * Next position to assign; it starts at 0 and rises by one per added column, so it always
     * equals the column count.
     */
    private int index;
    private List<Column4SubLevelList> columnList = new ArrayList<>();
    /**
     * Keys match the positions in columnList because both are filled in the same call.
     */
    private Map<Integer, Column4SubLevelList> indexMap;
    private Boolean listMust;

    public DataStructure4SubLevelList() {
        this(Boolean.FALSE);
    }

    public DataStructure4SubLevelList(Boolean listMust) {
        this.index = 0;
        this.indexMap = new HashMap<>();
        this.listMust = listMust;
    }


    public synchronized DataStructure4SubLevelList addListColumn(String name, String propertyName, String listPropertyName) {
        return this.addColumn(name, propertyName, Boolean.TRUE, listPropertyName);
    }

    public synchronized DataStructure4SubLevelList addColumn(String name, String propertyName) {
        return this.addColumn(name, propertyName, Boolean.FALSE, null);
    }


    /**
     * Synchronized so that building the column, both inserts and the increment happen as one step
     * per instance; the first call gets position 0, the second 1.
     */
    public synchronized DataStructure4SubLevelList addColumn(String name, String propertyName, Boolean list, String listPropertyName) {
        Column4SubLevelList column = new Column4SubLevelList(this.index, name, propertyName, list, listPropertyName);
        this.columnList.add(column);
        this.indexMap.put(this.index, column);
        this.index ++;
        return this;
    }

    public List<Column4SubLevelList> getColumnList() {
        return columnList;
    }


    public Optional<Column4SubLevelList> getColumn(int index) {
        return Optional.ofNullable(indexMap.get(index));
    }

    /**
     * A position with no column yields "" instead of an exception, e.g. position 5 when three
     * columns exist.
     */
    public String getHeaderName(int index) {
        Optional<Column4SubLevelList> optional = this.getColumn(index);
        return optional.map(Column4SubLevelList::getName).orElse("");
    }

    public boolean isListColumn(int index) {
        Optional<Column4SubLevelList> optional = this.getColumn(index);
        // Optional.map treats a null flag as absent, so a null list value also gives false.
        return optional.map(Column4SubLevelList::getList).orElse(Boolean.FALSE);
    }

    public String getColumnPropertyName(int index) {
        Optional<Column4SubLevelList> optional = this.getColumn(index);
        return optional.map(Column4SubLevelList::getPropertyName).orElse("");
    }

    public String getColumnListPropertyName(int index) {
        Optional<Column4SubLevelList> optional = this.getColumn(index);
        // Plain columns get a null list property name from addColumn, which this maps to "".
        return optional.map(Column4SubLevelList::getListPropertyName).orElse("");
    }

    public int length() {
       return this.columnList.size();
    }

    public Boolean getListMust() {
        return listMust;
    }

    public static class Column4SubLevelList {
        private int index;
        private String name;
        private String propertyName;
        private String listPropertyName;
        private Boolean list;

        /**
         * Private, so columns are only created through addColumn, which assigns their position.
         */
        private Column4SubLevelList(int index, String name, String propertyName, Boolean list, String listPropertyName) {
            this.index = index;
            this.name = name;
            this.propertyName = propertyName;
            this.listPropertyName = listPropertyName;
            this.list = list;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public String getListPropertyName() {
            return listPropertyName;
        }

        public Boolean getList() {
            return list;
        }
    }
}
