// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.cell;

/** The value of a cell and whether its row is selected. */
public class CellInfo {

	protected Object value;
	protected boolean selected;

	public Object getValue() {
		return value;
	}

	public boolean getSelected() {
		return selected;
	}
}
