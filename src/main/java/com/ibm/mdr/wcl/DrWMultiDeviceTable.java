package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmTableElement;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.model.DrLargeTableModel;
import com.ibm.mdr.model.DrTableModel;
import com.ibm.psw.wcl.components.table.WTable;
import com.ibm.psw.wcl.components.table.WTableColumn;
import com.ibm.psw.wcl.export.TableDataContainer;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * The WCL table of a table element: its model, its columns (a selection column
 * first when rows can be selected) and its features, all from the element. Its
 * id is "T" followed by the element's name.
 */
public class DrWMultiDeviceTable extends WTable {

	private final CmTableElement element;
	private final DrRenderer renderer;
	private int oldExportID = -1;

	public DrWMultiDeviceTable(CmTableElement element, DrRenderer renderer) {
		this(element, renderer, element.isLargeTable() || element.isVirtualScrollingTable() ? new DrLargeTableModel(element) : new DrTableModel(element));
	}

	private DrWMultiDeviceTable(CmTableElement element, DrRenderer renderer, DrTableModel model) {
		// A large table pages by its data port.
		super("T" + element.getName(), model, model instanceof DrLargeTableModel ? ((DrLargeTableModel) model).getDataPortSize() : element.getRowsPerPage());
		this.element = element;
		this.renderer = renderer;
		description = element.getCaptionText() == null ? "" : element.getCaptionText();
		ajaxEnabled = element.isAjaxEnabled();
		filterRowVisible = element.isFilterRowVisible();
		anchoring = element.isAnchoring();
		if (filterRowVisible) {
			features |= 2;
		}
		if (element.getSelectionMode() == 0 || element.getSelectionMode() == 2) {
			addColumn(new WTableColumn(Integer.MAX_VALUE, "", false));
		}
		for (int i = 0; i < element.getColumns().size(); i++) {
			addColumn(new DrTableColumn(element.getColumns().get(i), i));
		}
		// A table built before for the same element gives up its export entry to this one.
		Map exports = TableDataContainer.getInstance().getMap();
		synchronized (exports) {
			for (Object table : exports.values()) {
				if (table instanceof DrWMultiDeviceTable && ((DrWMultiDeviceTable) table).element == element) {
					oldExportID = ((DrWMultiDeviceTable) table).getExportId();
				}
			}
		}
	}

	public CmTableElement getTableElement() {
		return element;
	}

	public DrRenderer getRenderer() {
		return renderer;
	}

	public boolean isLargeTable() {
		return element.isLargeTable();
	}

	public boolean isVirtualScrollingTable() {
		return element.isVirtualScrollingTable();
	}

	/** The export id of the table this one replaces, else -1. */
	public int getOldExportID() {
		return oldExportID;
	}

	/**
	 * The positions of the shown columns in view order: all, or for a virtual
	 * scrolling table the selection column and the element's view columns.
	 */
	public Vector getViewColumnIndices() {
		Vector<Integer> indices = new Vector<>();
		int first = selectionColumnExists() ? 1 : 0, end = getColumnCount();
		if (first == 1) {
			indices.add(0);
		}
		if (isVirtualScrollingTable()) {
			first = Math.min(end, first + element.getVirtualScrollingTableStartColumnIndex());
			end = Math.min(end, first + element.getVirtualScrollingTableViewColumnCount());
		}
		for (int i = first; i < end; i++) {
			indices.add(i);
		}
		return indices;
	}

	protected int viewColumn(int c) {
		return (Integer) getViewColumnIndices().get(c);
	}

	/**
	 * The scroll bars of a virtual scrolling table post the first view column
	 * (the element's name + "_hMin", kept within the columns) and a row whose
	 * page is shown ("_vMin"). A large table's data port follows the current page.
	 */
	public void processRequest(Hashtable keyValues, boolean ajax) {
		super.processRequest(keyValues, ajax);
		int first = number(value(keyValues, element.getName() + "_hMin"));
		if (first >= 0) {
			int viewColumns = element.getVirtualScrollingTableViewColumnCount();
			element.setVirtualScrollingTable(element.isVirtualScrollingTable(), viewColumns, Math.max(0, Math.min(first, element.getColumns().size() - viewColumns)));
		}
		int row = number(value(keyValues, element.getName() + "_vMin"));
		if (row >= 0) {
			setCurrentPage(row / getRowsPerViewport());
		}
		if (getModel() instanceof DrLargeTableModel) {
			((DrLargeTableModel) getModel()).setDataPortOffset(getFirstVisibleRow());
		}
	}
}
