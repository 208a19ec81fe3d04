package com.ibm.mdr.wcl;

import com.ibm.mdr.MDrLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.logging.Level;

/**
 * Bridges the datagroup creator's pages and the DTH4 client script of the
 * tables: the script is read once and inlined into each page.
 */
public class DrDtH4DatagroupCBridge {

	private static final String DEFAULT_JS_FILE = "DrDtH4.js";

	private static final Hashtable scripts = new Hashtable();

	/**
	 * Returns the text of the script file beside this class (null for the
	 * DTH4 script), read once and then kept, or null when it cannot be read.
	 */
	public static String inLineJSFile(String fileName) {
		String name = (fileName != null) ? fileName : DEFAULT_JS_FILE;
		String script = (String) scripts.get(name);
		if (script == null) {
			try (InputStream in = DrDtH4DatagroupCBridge.class.getResourceAsStream(name)) {
				if (in == null) {
					MDrLogger.getLogger().warning("DrDtH4DatagroupCBridge: no script " + name);
					return null;
				}
				script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				scripts.put(name, script);
			} catch (IOException e) {
				MDrLogger.getLogger().log(Level.WARNING, "DrDtH4DatagroupCBridge: cannot read " + name, e);
			}
		}
		return script;
	}
}
