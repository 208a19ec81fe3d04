/*
 * Stand-in for the outside AUI data model: a table element, its columns, its
 * rows and how it is shown. Only the members that this project calls.
 */
package com.ibm.aui.shared;

import java.util.ArrayList;
import java.util.List;

public class CmTableElement extends CmListElement
{
    private final List<CmDataElement> columns = new ArrayList<>();

    private final List<Object[]> rows = new ArrayList<>();

    private int rowsPerPage = 10, viewColumnCount, startColumnIndex, dataPortSize;

    private boolean ajaxEnabled, filterRowVisible, virtualScrolling, largeTable, anchoring;

    public CmTableElement(String name, String captionText)
    {
        super(name, captionText);
    }

    public void addColumn(CmDataElement column)
    {
        columns.add(column);
    }

    public List<CmDataElement> getColumns()
    {
        return columns;
    }

    /** values: one cell per column. */
    public void addRow(Object[] values)
    {
        rows.add(values);
    }

    public List<Object[]> getRows()
    {
        return rows;
    }

    public int getRowsPerPage()
    {
        return rowsPerPage;
    }

    public void setRowsPerPage(int rowsPerPage)
    {
        this.rowsPerPage = rowsPerPage;
    }

    public boolean isAjaxEnabled()
    {
        return ajaxEnabled;
    }

    public void setAjaxEnabled(boolean ajaxEnabled)
    {
        this.ajaxEnabled = ajaxEnabled;
    }

    public boolean isFilterRowVisible()
    {
        return filterRowVisible;
    }

    public void setFilterRowVisible(boolean filterRowVisible)
    {
        this.filterRowVisible = filterRowVisible;
    }

    public boolean isAnchoring()
    {
        return anchoring;
    }

    /** With anchoring, the table's links bring the page back to the table. */
    public void setAnchoring(boolean anchoring)
    {
        this.anchoring = anchoring;
    }

    public boolean isVirtualScrollingTable()
    {
        return virtualScrolling;
    }

    /** Shows viewColumnCount columns from startColumnIndex (counted from 0). */
    public void setVirtualScrollingTable(boolean virtualScrolling, int viewColumnCount, int startColumnIndex)
    {
        this.virtualScrolling = virtualScrolling;
        this.viewColumnCount = viewColumnCount;
        this.startColumnIndex = startColumnIndex;
    }

    public int getVirtualScrollingTableViewColumnCount()
    {
        return viewColumnCount;
    }

    public int getVirtualScrollingTableStartColumnIndex()
    {
        return startColumnIndex;
    }

    public boolean isLargeTable()
    {
        return largeTable;
    }

    /** A large table shows its rows dataPortSize at a time. */
    public void setLargeTable(boolean largeTable, int dataPortSize)
    {
        this.largeTable = largeTable;
        this.dataPortSize = dataPortSize;
    }

    public int getDataPortSize()
    {
        return dataPortSize;
    }
}
