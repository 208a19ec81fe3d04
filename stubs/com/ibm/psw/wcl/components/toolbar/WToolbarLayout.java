// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.components.toolbar;

import com.ibm.psw.wcl.core.RenderingContext;
import com.ibm.psw.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;
import com.ibm.psw.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;

import org.w3c.dom.html.HTMLElement;

/** The toolbar of a table (this project puts no actions on it); dirty when it must be drawn again. */
public class WToolbarLayout {

	private String id;
	private boolean dirty;

	public void setID(String id) {
		this.id = id;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public IHTMLDocumentFragmentOutput getOutput(RenderingContext rc) {
		dirty = false;
		HTMLDocumentFragmentWrapper doc = rc.getDocumentFactory().createHTMLDocumentFragmentWrapper();
		HTMLElement div = doc.createDIVElement();
		if (id != null) {
			div.setId(id);
		}
		doc.appendToContentFragment(div);
		return doc.createOutput(rc);
	}
}
