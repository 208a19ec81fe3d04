// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.renderer;

public class RendererException extends Exception {

	public RendererException(String message) {
		super(message);
	}
}
