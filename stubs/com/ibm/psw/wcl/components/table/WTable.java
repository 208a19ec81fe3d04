// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.components.table;

import com.ibm.psw.wcl.components.toolbar.WToolbarLayout;
import com.ibm.psw.wcl.core.cell.AWCell;
import com.ibm.psw.wcl.core.cell.CellInfo;
import com.ibm.psw.wcl.core.form.AWInputComponent;
import com.ibm.psw.wcl.core.form.WButton;
import com.ibm.psw.wcl.core.form.WForm;
import com.ibm.psw.wcl.core.form.WTextEntry;
import com.ibm.psw.wcl.core.renderer.ICellRenderer;
import com.ibm.psw.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A table over an ITableModel: its view (the model rows that pass the applied column filters,
 * in the order of the sorted columns), the current page of that view, the selected model rows,
 * and the posted actions that change them. Rows and columns are given as view row indices and
 * column positions.
 */
public class WTable {

	private static final AtomicInteger EXPORTS = new AtomicInteger();
	private static final Pattern CALL = Pattern.compile("(\\w+)\\((\\d{1,9})\\)");
	private static final ICellRenderer TEXT = (rc, cell, info) -> {
		HTMLDocumentFragmentWrapper doc = rc.getDocumentFactory().createHTMLDocumentFragmentWrapper();
		doc.appendToContentFragment(doc.createTextNode(info.getValue() == null ? "" : info.getValue().toString()));
		return doc.createOutput(rc);
	};

	/** Features: 1 sorting, 2 filtering, 4 paging, 8 row styles, 32 selection images, 8192 width snapshot. */
	protected int features = 1 | 4;
	protected int rowsPerPage;
	protected String description = "";
	protected boolean ajaxEnabled, filterRowVisible, footerVisible = true, pagingRowVisible = true, headerVisible = true;
	protected boolean dragDrop, prefetching, dynamicRefresh, popupSelection, anchoring, actionbarVisible, collapsed, scrollbar;
	private final String id;
	private final ITableModel model;
	private final int exportId = EXPORTS.incrementAndGet();
	private final Vector<WTableColumn> columns = new Vector<>();
	private final Map<String, AWInputComponent> components = new HashMap<>();
	private final WTextEntry filterEntry;
	private final WToolbarLayout toolbar = new WToolbarLayout();
	private final List<Integer> sorted = new ArrayList<>();
	private final Set<Integer> selected = new HashSet<>(), changed = new HashSet<>(), refresh = new HashSet<>();
	private int[] view, defaultWidths;
	private int viewSource = -1, page, lastSelected = -1, selectedColumn = -1, flags, nextFlags;
	private boolean restoreDefault;
	private String scrollPosition = "0";
	private WForm form;
	private final ITableColumnModel columnModel = new ITableColumnModel() {
		public WTableColumn getColumn(int position) { return columns.get(position); }
		public Enumeration getColumns() { return columns.elements(); }
		public int getColumnCount() { return columns.size(); }
	};

	/** Makes the components: "action", top/bottom PageTextEntry and PageButton, okayButton, cancelButton. */
	protected WTable(String id, ITableModel model, int rowsPerPage) {
		this.id = id;
		this.model = model;
		this.rowsPerPage = rowsPerPage;
		ResourceBundle texts = ResourceBundle.getBundle("com.ibm.psw.wcl.renderers.table.html.TableTexts");
		components.put("action", new AWInputComponent("hidden", makeUnique("action")) {});
		for (String prefix : new String[] { "top", "bottom" }) {
			components.put(prefix + "PageTextEntry", new WTextEntry(makeUnique(prefix + "PageTextEntry")));
			components.put(prefix + "PageButton", new WButton(makeUnique(prefix + "PageButton"), texts.getString("TEXT_GO_BUTTON")));
		}
		components.put("okayButton", new WButton(makeUnique("okayButton"), texts.getString("TEXT_OK_BUTTON")));
		components.put("cancelButton", new WButton(makeUnique("cancelButton"), texts.getString("TEXT_CANCEL_BUTTON")));
		filterEntry = new WTextEntry(makeUnique("filterEntry"));
	}

	protected void addColumn(WTableColumn column) {
		column.id = makeUnique("C" + columns.size());
		columns.add(column);
	}

	public String getID() { return id; }
	public String makeUnique(String name) { return id + "_" + name; }
	public int getExportId() { return exportId; }
	public ITableModel getModel() { return model; }
	public ITableColumnModel getColumnModel() { return columnModel; }
	public int getColumnCount() { return columns.size(); }
	public String getDescription() { return description; }
	public WForm getForm() { return form; }
	public void setForm(WForm form) { this.form = form; }
	public WToolbarLayout getToolbarLayout() { return toolbar; }
	public AWInputComponent getTableComponent(String key) { return components.get(key); }
	/** The filter dialog: the text entry of the filter of the selected column. */
	public WTextEntry getTableDialog() { return filterEntry; }

	public String getColumnName(int c) {
		int index = columns.get(c).getModelIndex();
		// The selection column (Integer.MAX_VALUE) and a refresh column (one less) have no model column.
		return index >= Integer.MAX_VALUE - 1 ? "" : model.getColumnName(index);
	}

	public boolean isFeatureEnabled(int feature) { return (features & feature) != 0; }
	public boolean isAjaxEnabled() { return ajaxEnabled; }
	public boolean isFilterRowVisible() { return filterRowVisible; }
	public boolean isFooterVisible() { return footerVisible; }
	public boolean isPagingRowVisible() { return pagingRowVisible; }
	public boolean isHeaderVisible() { return headerVisible; }
	public boolean isDragDropEnabled() { return dragDrop; }
	public boolean isPrefetchingEnabled() { return prefetching; }
	public boolean isDynamicRefreshEnabled() { return dynamicRefresh; }
	public boolean isPopupSelectionEnabled() { return popupSelection; }
	public boolean isAnchoring() { return anchoring; }
	public boolean isActionbarVisible() { return actionbarVisible; }
	public boolean isCollapsed() { return collapsed; }
	public boolean isScrollbarVisible() { return scrollbar; }
	public boolean isRestoreDefaultRequest() { return restoreDefault; }
	public void setRestoreDefaultRequest(boolean on) { restoreDefault = on; }
	public String getScrollPosition() { return scrollPosition; }

	/** The column being filtered in the dialog, else -1. */
	public int getSelectedColumn() { return selectedColumn; }
	public boolean isTableDialogActive() { return selectedColumn >= 0; }

	// Request flags: set by an ajax request, they hold for the render that follows it.
	public boolean isSelectionRequest() { return (flags & 1) != 0; }
	public boolean isRowsRefreshRequest() { return (flags & 2) != 0; }
	public boolean isDataRequest() { return (flags & 4) != 0; }
	public void setDataRequest(boolean on) { flags = on ? flags | 4 : flags & ~4; }

	/** Called when a render starts: it takes the flags of the last request, the next render none. */
	public void startRender() {
		flags = nextFlags;
		nextFlags = 0;
	}

	/** Model rows of the view. A changed row count drops the selection unless the model preserves it. */
	private int[] view() {
		int n = model.getRowCount();
		if (view == null || n != viewSource) {
			if (viewSource >= 0 && n != viewSource && !model.isPreserveSelection()) {
				selected.clear();
			}
			viewSource = n;
			List<Integer> rows = new ArrayList<>();
			for (int r = 0; r < n; r++) {
				if (passesFilters(r)) {
					rows.add(r);
				}
			}
			rows.sort((a, b) -> {
				for (int c : sorted) {
					int d = text(a, c).compareToIgnoreCase(text(b, c));
					if (d != 0) {
						return columns.get(c).ascending ? d : -d;
					}
				}
				return 0;
			});
			view = rows.stream().mapToInt(Integer::intValue).toArray();
		}
		return view;
	}

	private boolean passesFilters(int row) {
		for (int c = 0; c < columns.size(); c++) {
			String filter = columns.get(c).filter.applied;
			if (filter != null && !text(row, c).toLowerCase().contains(filter.toLowerCase())) {
				return false;
			}
		}
		return true;
	}

	private String text(int row, int c) {
		Object value = model.getValueAt(row, columns.get(c).getModelIndex());
		return value == null ? "" : value.toString();
	}

	/** The model row of a view row, else -1. */
	private int modelRow(int viewRow) {
		int[] v = view();
		return viewRow >= 0 && viewRow < v.length ? v[viewRow] : -1;
	}

	public int getViewRowIndex(int modelRow) {
		int[] v = view();
		for (int i = 0; i < v.length; i++) {
			if (v[i] == modelRow) {
				return i;
			}
		}
		return -1;
	}

	private int pageSize() { return Math.max(1, isFeatureEnabled(4) ? rowsPerPage : view().length); }
	public int getRowCount() { return view().length; }
	public int getRowsPerPage() { return rowsPerPage; }
	public int getRowsPerViewport() { return pageSize(); }
	public int getMinimumRowsDisplayed() { return isFeatureEnabled(4) ? rowsPerPage : 0; }
	public int getPageCachedAhead() { return prefetching ? 1 : 0; }
	public int getMaxPageCount() { return getPageCount(); }
	public int getPageCount() { return (view().length + pageSize() - 1) / pageSize(); }
	/** From 0. */
	public int getCurrentPage() { return Math.max(0, Math.min(page, getPageCount() - 1)); }
	public void setCurrentPage(int page) { this.page = page; }
	public int getFirstVisibleRow() { return getCurrentPage() * pageSize(); }
	/** Exclusive. */
	public int getLastVisibleRow() { return Math.min(getFirstVisibleRow() + pageSize(), view().length); }

	public boolean selectionColumnExists() { return !columns.isEmpty() && columns.get(0).getModelIndex() == Integer.MAX_VALUE; }
	public boolean isRowSelected(int r) { return selected.contains(modelRow(r)); }
	public int getSelectedRowCount() { return selected.size(); }
	public int getLastSelectedModelRow() { return lastSelected; }
	public boolean selectionChanged(int r) { return changed.contains(modelRow(r)); }
	public boolean isRowToBeRefreshed(int r) { return refresh.contains(modelRow(r)); }

	public boolean isColumnSorted(int c) { return sorted.contains(c); }
	/** The place of column c among the sorted columns, first sorting first; -1 if not sorted. */
	public int getSortedColumnIndex(int c) { return sorted.indexOf(c); }
	public int getSortedColumnCount() { return sorted.size(); }

	/** c: the position among the view columns. */
	protected int viewColumn(int c) { return c; }
	public AWCell getCell(int r, int c) { return new AWCell(); }
	public ICellRenderer getCellRenderer(Object rendererInfo, int r, int c) { return TEXT; }

	public CellInfo getCellInfo(int r, int c) {
		int index = columns.get(viewColumn(c)).getModelIndex();
		TableCellInfo info = new TableCellInfo();
		info.setOwnerComponent(this);
		info.setRow(r);
		info.setColumn(c);
		info.setSelected(isRowSelected(r));
		info.setValue(index == Integer.MAX_VALUE ? Boolean.valueOf(info.getSelected()) : model.getValueAt(modelRow(r), index));
		return info;
	}

	public int[] getDefaultColumnWidths() { return defaultWidths; }

	public void saveColumnWidths() {
		defaultWidths = new int[columns.size()];
		for (int i = 0; i < defaultWidths.length; i++) {
			defaultWidths[i] = columns.get(i).getPreferredWidth();
		}
	}

	private void setSelected(int modelRow, boolean on) {
		if (modelRow >= 0 && (on ? selected.add(modelRow) : selected.remove(modelRow))) {
			changed.add(modelRow);
			toolbar.setDirty(true);
		}
		if (on && modelRow >= 0) {
			lastSelected = modelRow;
		}
	}

	protected static String value(Map values, String name) {
		Object v = values.get(name);
		if (v instanceof String[]) {
			v = ((String[]) v).length > 0 ? ((String[]) v)[0] : null;
		}
		return v == null ? "" : v.toString();
	}

	protected static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Acts on the posted form (String or String[] values) only if it holds the "action" component:
	 * the client selection, the page entries, the dialog buttons, then the action.
	 */
	public void processRequest(Hashtable keyValues, boolean ajax) {
		String actionName = components.get("action").getName();
		if (!keyValues.containsKey(actionName)) {
			return;
		}
		String action = value(keyValues, actionName);
		int mode = model.getSelectionMode();
		changed.clear();
		refresh.clear();
		nextFlags = 0;
		if (keyValues.containsKey(makeUnique("tableScrollPos"))) {
			scrollPosition = value(keyValues, makeUnique("tableScrollPos"));
		}
		Object posted = keyValues.get(makeUnique("select"));
		if (posted != null || action.isEmpty()) {
			Set<Integer> on = new HashSet<>();
			for (String s : posted instanceof String[] ? (String[]) posted : new String[] { posted == null ? "" : posted.toString() }) {
				on.add(modelRow(number(s)));
			}
			for (int r = getFirstVisibleRow(); r < getLastVisibleRow(); r++) {
				setSelected(modelRow(r), on.contains(modelRow(r)));
			}
			if (mode == 0 && posted != null) {
				for (Integer m : new ArrayList<>(selected)) {
					setSelected(m, on.contains(m));
				}
			}
		}
		for (String prefix : new String[] { "top", "bottom" }) {
			int p = number(value(keyValues, makeUnique(prefix + "PageTextEntry")));
			if (keyValues.containsKey(makeUnique(prefix + "PageButton")) && p > 0) {
				page = p - 1;
			}
		}
		if (keyValues.containsKey(makeUnique("okayButton")) && selectedColumn >= 0) {
			columns.get(selectedColumn).filter.setText(value(keyValues, filterEntry.getName()));
			view = null;
		}
		if (keyValues.containsKey(makeUnique("okayButton")) || keyValues.containsKey(makeUnique("cancelButton"))) {
			selectedColumn = -1;
		}
		Matcher call = CALL.matcher(action);
		boolean isCall = call.matches();
		int n = isCall ? Integer.parseInt(call.group(2)) : -1;
		WTableColumn column = n >= 0 && n < columns.size() && columns.get(n).isSortable() ? columns.get(n) : null;
		switch (isCall ? call.group(1) : action) {
		case "page":
			page = n - 1;
			break;
		case "toggleSort":
			if (column != null && isFeatureEnabled(1)) {
				if (!sorted.contains(n)) {
					sorted.add(n);
					column.ascending = true;
				} else if (column.ascending) {
					column.ascending = false;
				} else {
					sorted.remove(Integer.valueOf(n));
				}
				view = null;
			}
			break;
		case "toggleFilter":
			if (column != null && isFeatureEnabled(2)) {
				column.filter.toggle();
				view = null;
			}
			break;
		case "editFilter":
			if (column != null && isFeatureEnabled(2)) {
				selectedColumn = n;
				filterEntry.setValue(column.filter.text);
				filterEntry.setAttribute("title", getColumnName(n));
			}
			break;
		case "select":
			int m = modelRow(n);
			if (m >= 0 && mode == 0) {
				for (Integer s : new ArrayList<>(selected)) {
					setSelected(s, s == m);
				}
				setSelected(m, true);
			} else if (m >= 0 && mode == 2) {
				setSelected(m, !selected.contains(m));
			}
			break;
		case "rowRefresh":
			refresh.add(modelRow(n));
			nextFlags |= 2;
			break;
		case "dataRequest":
			nextFlags |= 4;
		}
		if (!changed.isEmpty() && (action.isEmpty() || action.startsWith("select("))) {
			nextFlags |= 1;
		}
		if (!ajax) {
			nextFlags = 0;
		}
	}
}
