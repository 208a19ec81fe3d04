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

		/** The dialog's OK applies the typed text at once; an empty text removes the filter. */
		void setText(String text) {
			this.text = text.trim();
			applied = this.text.isEmpty() ? null : this.text;
		}

		/** Unapplies an applied filter, else applies its text again. */
		void toggle() {
			applied = applied == null && !text.isEmpty() ? text : null;
		}

		public boolean isFilterSet() {
			return !text.isEmpty();
		}

		public String getStringRepresentation() {
			return text;
		}

		/** The typed text differs from the one applied to the rows. */
		public boolean isDirty() {
			return applied != null && !applied.equals(text);
		}

		public boolean isActive() {
			return applied != null;
		}
	}
}
