package com.ibm.mdr.model;

import com.ibm.aui.shared.CmTableElement;

/**
 * The model of a tree table, whose rows nest. The renderer only tells it apart
 * (its tables get no element-based ids); this project builds no tree tables.
 */
public class DrTreeTableModel extends DrTableModel {

	public DrTreeTableModel(CmTableElement element) {
		super(element);
	}
}
