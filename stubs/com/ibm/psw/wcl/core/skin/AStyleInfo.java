// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.skin;

import com.ibm.psw.wcl.core.RenderingContext;

/** Custom CSS rules of a component, by style name. */
public abstract class AStyleInfo {

	public abstract String getCssString(RenderingContext rc, String style);
}
