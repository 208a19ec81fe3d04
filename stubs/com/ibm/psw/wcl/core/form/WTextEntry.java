// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.form;

public class WTextEntry extends AWInputComponent {

	public WTextEntry() {
		this(null);
	}

	public WTextEntry(String name) {
		super("text", name);
	}
}
