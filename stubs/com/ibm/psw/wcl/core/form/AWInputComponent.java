// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.form;

import com.ibm.psw.wcl.core.RenderingContext;
import com.ibm.psw.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;
import com.ibm.psw.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.html.HTMLElement;

/** A form input, rendered as an INPUT of its type; its name is also its id. */
public abstract class AWInputComponent {

	protected String type, name, value = "";
	protected boolean ajaxEnabled = true;
	private final Map<String, String> attributes = new LinkedHashMap<>();

	protected AWInputComponent(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getID() { return name; }
	public String getName() { return name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public void setAttribute(String name, String value) { attributes.put(name, value); }

	/** Whether the input posts by ajax; the client scripts that would do so are not part of this project. */
	public void setAjaxEnabled(boolean ajaxEnabled) { this.ajaxEnabled = ajaxEnabled; }

	public IHTMLDocumentFragmentOutput getOutput(RenderingContext rc) {
		HTMLDocumentFragmentWrapper doc = rc.getDocumentFactory().createHTMLDocumentFragmentWrapper();
		HTMLElement input = doc.createINPUTElement(type);
		if (name != null) {
			input.setId(rc.encodeName(name));
			input.setAttribute("name", rc.encodeName(name));
		}
		input.setAttribute("value", value);
		attributes.forEach(input::setAttribute);
		doc.appendToContentFragment(input);
		return doc.createOutput(rc);
	}
}
