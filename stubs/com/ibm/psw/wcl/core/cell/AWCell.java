// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.cell;

/** Layout of a rendered cell: horizontal alignment (1 = center) and wrapping. */
public class AWCell {

	int alignment;
	boolean noWrap;

	public void setHorizontalAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getHorizontalAlignment() {
		return alignment;
	}

	public boolean getNoWrap() {
		return noWrap;
	}
}
