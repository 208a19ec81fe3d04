// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.form;

/** A button: a submit button of the form unless turned into a plain button. */
public class WButton extends AWInputComponent {

	private final String formName;

	public WButton(String name, String label) {
		super("submit", name);
		formName = name;
		value = label;
	}

	/** A button outside the form posts no name. */
	public void setInForm(boolean inForm) {
		name = inForm ? formName : null;
	}

	public void setSubmit(boolean submit) {
		type = submit ? "submit" : "button";
	}
}
