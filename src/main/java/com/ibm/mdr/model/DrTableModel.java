package com.ibm.mdr.model;

import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.psw.wcl.components.table.ITableModel;

/**
 * The rows of a table element as a WCL table model: one row per added row, one
 * column per element column.
 */
public class DrTableModel implements ITableModel {

	protected final CmTableElement element;
	private boolean preserveSelection;

	public DrTableModel(CmTableElement element) {
		this.element = element;
	}

	public CmListElement getCmListElement() {
		return element;
	}

	/** Whether the table keeps its selection when rows are added. */
	public void setPreserveSelection(boolean preserveSelection) {
		this.preserveSelection = preserveSelection;
	}

	public boolean isPreserveSelection() {
		return preserveSelection;
	}

	public int getRowCount() {
		return element.getRows().size();
	}

	public Object getValueAt(int row, int column) {
		Object[] values = element.getRows().get(row);
		return column < values.length ? values[column] : null;
	}

	public String getColumnName(int column) {
		String caption = element.getColumns().get(column).getCaptionText();
		return caption == null ? "" : caption;
	}

	public int getSelectionMode() {
		return element.getSelectionMode();
	}
}
