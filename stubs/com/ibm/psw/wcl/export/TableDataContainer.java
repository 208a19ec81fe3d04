// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.export;

import com.ibm.psw.wcl.components.table.WTable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/** The tables whose data can be exported, by export id. */
public class TableDataContainer {

	private static final TableDataContainer INSTANCE = new TableDataContainer();
	private final Map<String, WTable> map = Collections.synchronizedMap(new HashMap<>());

	public static TableDataContainer getInstance() {
		return INSTANCE;
	}

	public Map getMap() {
		return map;
	}

	/** session: the servlet session the export is for; null for portlets. */
	public void add(String exportId, WTable table, HttpSession session) {
		map.put(exportId, table);
	}
}
