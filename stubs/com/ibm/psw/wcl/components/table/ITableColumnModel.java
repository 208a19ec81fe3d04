// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.components.table;

import java.util.Enumeration;

/** The columns of a table, by position. */
public interface ITableColumnModel {

	WTableColumn getColumn(int position);

	Enumeration getColumns();

	int getColumnCount();
}
