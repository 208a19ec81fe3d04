// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.components.table;

/** The data of a table, by model row and model column. */
public interface ITableModel {

	int getRowCount();

	Object getValueAt(int row, int column);

	String getColumnName(int column);

	/** 0 single, 2 multiple, any other value none. */
	int getSelectionMode();

	/** Whether the table keeps its selection when the row count changes. */
	boolean isPreserveSelection();
}
