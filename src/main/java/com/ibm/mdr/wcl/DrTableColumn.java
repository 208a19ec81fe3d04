package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.psw.wcl.components.table.WTableColumn;

/**
 * A sortable, filterable table column for one column element; its header is the
 * element's caption until the renderer sets it.
 */
public class DrTableColumn extends WTableColumn {

	private final CmDataElement dataElement;

	public DrTableColumn(CmDataElement dataElement, int modelIndex) {
		super(modelIndex, dataElement.getCaptionText() == null ? "" : dataElement.getCaptionText(), true);
		this.dataElement = dataElement;
	}

	public CmDataElement getDataElement() {
		return dataElement;
	}
}
