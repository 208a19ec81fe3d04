// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.renderer.output.html;

import com.ibm.psw.wcl.core.renderer.output.IOutput;

import org.w3c.dom.Node;

/** HTML output: a content fragment and a head fragment. */
public interface IHTMLDocumentFragmentOutput extends IOutput {

	/** Moves the content nodes into parent. */
	void appendContentFragment(Node parent);

	/** Moves the head nodes into head. */
	void appendHeadFragment(Node head);

	String getContentMarkup();

	String getHeadMarkup();
}
