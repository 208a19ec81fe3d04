// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.components.table;

/** A column of a WTable: header, sort direction, filter and visibility. */
public class WTableColumn {

	String id;
	boolean ascending;
	private final int modelIndex;
	private final boolean sortable;
	private Object headerValue;
	private boolean displayable = true;
	private int preferredWidth;
	final Filter filter = new Filter();

	/** A model index of Integer.MAX_VALUE makes the selection column. */
	public WTableColumn(int modelIndex, Object headerValue, boolean sortable) {
		this.modelIndex = modelIndex;
		this.headerValue = headerValue;
		this.sortable = sortable;
	}

	public String getID() {
		return id;
	}

	public int getModelIndex() {
		return modelIndex;
	}

	public Object getHeaderValue() {
		return headerValue;
	}

	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	public boolean isSortable() {
		return sortable;
	}

	/** Data columns sort and filter; the selection column does neither. */
	public boolean isFilterable() {
		return sortable;
	}

	public boolean isSortedAscending() {
		return ascending;
	}

	public boolean isDisplayable() {
		return displayable;
	}

	public void setDisplayable(boolean displayable) {
		this.displayable = displayable;
	}

	public ITableFilter getFilter() {
		return filter;
	}

	/** A text filter: the typed text, and the text applied to the rows (null when none). */
	static class Filter implements ITableFilter {

		String text = "", applied;
		boolean dirty;

		void setText(String text) {
			this.text = text.trim();
			dirty = !this.text.isEmpty();
			if (!dirty) {
				applied = null;
			}
		}

		/** Applies the text when it is dirty or not applied, else unapplies it. */
		void toggle() {
			applied = (dirty || applied == null) && !text.isEmpty() ? text : null;
			dirty = false;
		}

		public boolean isFilterSet() {
			return !text.isEmpty();
		}

		public String getStringRepresentation() {
			return text;
		}

		public boolean isDirty() {
			return dirty;
		}

		public boolean isActive() {
			return applied != null;
		}
	}
}
