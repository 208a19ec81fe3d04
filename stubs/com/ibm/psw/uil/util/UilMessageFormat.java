// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.uil.util;

import java.text.MessageFormat;

public class UilMessageFormat {

	public static String format(String pattern, Object[] args) {
		return MessageFormat.format(pattern, args);
	}
}
