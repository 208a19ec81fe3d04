// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.markup;

import com.ibm.psw.wcl.core.RenderingContext;

public class WImage {

	private final String url;

	public WImage(String url) {
		this.url = url;
	}

	public String getURL(RenderingContext rc) {
		return rc.encodeURL(url);
	}
}
