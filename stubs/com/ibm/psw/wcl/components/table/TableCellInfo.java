// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.components.table;

import com.ibm.psw.wcl.core.cell.CellInfo;

/** The cell information of one table cell. */
public class TableCellInfo extends CellInfo {

	WTable owner;
	int row, column;

	public void setOwnerComponent(WTable owner) {
		this.owner = owner;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
