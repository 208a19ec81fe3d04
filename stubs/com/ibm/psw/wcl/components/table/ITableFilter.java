// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.components.table;

/** The filter of a column. */
public interface ITableFilter {

	boolean isFilterSet();

	String getStringRepresentation();

	/** Set but not yet applied. */
	boolean isDirty();

	boolean isActive();
}
