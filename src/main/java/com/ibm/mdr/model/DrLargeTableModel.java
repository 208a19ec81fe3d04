package com.ibm.mdr.model;

import com.ibm.aui.shared.CmTableElement;

/**
 * The model of a large or virtual scrolling table: its rows are shown one data
 * port at a time, the port being the element's data port size (else its rows
 * per page) from the offset row.
 */
public class DrLargeTableModel extends DrTableModel {

	private int dataPortOffset;

	public DrLargeTableModel(CmTableElement element) {
		super(element);
	}

	public int getDataPortSize() {
		return element.getDataPortSize() > 0 ? element.getDataPortSize() : Math.max(1, element.getRowsPerPage());
	}

	public int getDataPortOffset() {
		return dataPortOffset;
	}

	public void setDataPortOffset(int dataPortOffset) {
		this.dataPortOffset = dataPortOffset;
	}
}
