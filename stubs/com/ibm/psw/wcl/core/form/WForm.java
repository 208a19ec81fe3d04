// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.form;

import com.ibm.psw.wcl.core.RenderingContext.TriggerFactory;

import java.util.Properties;

public class WForm {

	private final String name;

	public WForm(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The action URL with the parameters; an ajax post uses the same URL. */
	public String getFormActionURL(TriggerFactory triggers, Properties parameters, boolean ajax) {
		return triggers.createActionURL(parameters);
	}
}
