package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.mdr.DrIsAjaxRequest;
import com.ibm.mdr.DrPortletUser;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrWebEvent;
import com.ibm.psw.wcl.core.form.WForm;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Builds the WCL components of a panel's root group (its form and its table)
 * and hands them the values that the client posts.
 */
public class DrDatagroupCreator {

	private final WForm form;

	private DrWMultiDeviceTable table;

	private boolean actionPerformed;

	public DrDatagroupCreator(DrRenderer renderer, CmDataGroupElement root) {
		form = new WForm("F" + renderer.getID());
		for (Iterator it = root.getElements().iterator(); it.hasNext() && table == null;) {
			Object element = it.next();
			if (element instanceof CmTableElement) {
				table = new DrWMultiDeviceTable((CmTableElement) element, renderer);
				table.setForm(form);
			}
		}
	}

	public WForm getForm() {
		return form;
	}

	/**
	 * @return the panel's table, or null
	 */
	public DrWMultiDeviceTable getTable() {
		return table;
	}

	/**
	 * Hands the posted values to the table, unless the event asks to skip the
	 * WCL components (WnSkipWCL).
	 */
	public void processEvent(DrWebEvent event) {
		Hashtable keyValues = event.getKeyValues();
		if (table != null && keyValues.get("WnSkipWCL") == null) {
			table.processRequest(keyValues, DrIsAjaxRequest.getAjaxMode() != DrIsAjaxRequest.AJAX_NONE);
		}
	}

	/**
	 * A client refresh of the panel starts afresh: no action has been
	 * performed on it since.
	 */
	public void refresh(DrWebEvent event, DrPortletUser user) {
		actionPerformed = false;
	}

	/**
	 * Records that an action was performed on the panel.
	 */
	public void setActionPerformed(boolean actionPerformed) {
		this.actionPerformed = actionPerformed;
	}
}
