// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.renderer.output.html;

import com.ibm.psw.wcl.core.RenderingContext;

import java.util.Set;

import org.apache.html.dom.HTMLDocumentImpl;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.html.*;

/**
 * Builds HTML DOM nodes into a content fragment and a head fragment, and is its own output:
 * the fragments serialised as HTML. All wrappers of one RenderingContext share its document.
 */
public class HTMLDocumentFragmentWrapper implements IHTMLDocumentFragmentOutput {

	private static final String RAW = "markup";
	private static final Set<String> EMPTY = Set.of("IMG", "INPUT", "BR", "HR", "META", "LINK");
	private final HTMLDocumentImpl doc;
	private final Set<String> keys;
	private final DocumentFragment content, head;

	/** keys: the ids and reusable element keys the page already has. */
	public HTMLDocumentFragmentWrapper(HTMLDocumentImpl doc, Set<String> keys) {
		this.doc = doc;
		this.keys = keys;
		content = doc.createDocumentFragment();
		head = doc.createDocumentFragment();
	}

	private HTMLElement create(String tag) {
		return (HTMLElement) doc.createElement(tag);
	}

	public HTMLDivElement createDIVElement() { return (HTMLDivElement) create("DIV"); }
	public HTMLElement createSPANElement() { return create("SPAN"); }
	public HTMLAnchorElement createAElement() { return (HTMLAnchorElement) create("A"); }
	public HTMLScriptElement createSCRIPTElement() { return (HTMLScriptElement) create("SCRIPT"); }
	public HTMLStyleElement createSTYLEElement() { return (HTMLStyleElement) create("STYLE"); }
	public HTMLIFrameElement createIFRAMEElement() { return (HTMLIFrameElement) create("IFRAME"); }
	public HTMLTableElement createTABLEElement() { return (HTMLTableElement) create("TABLE"); }
	public HTMLLabelElement createLABELElement() { return (HTMLLabelElement) create("LABEL"); }
	public HTMLTableSectionElement createTBODYElement() { return (HTMLTableSectionElement) create("TBODY"); }
	public HTMLTableRowElement createTRElement() { return (HTMLTableRowElement) create("TR"); }
	public HTMLTableCellElement createTDElement() { return (HTMLTableCellElement) create("TD"); }
	public HTMLTableCellElement createTHElement() { return (HTMLTableCellElement) create("TH"); }
	public HTMLImageElement createIMGElement() { return (HTMLImageElement) create("IMG"); }

	public HTMLElement createINPUTElement(String type) {
		HTMLElement input = create("INPUT");
		input.setAttribute("type", type.toLowerCase());
		return input;
	}

	public Node createComment(String text) {
		return doc.createComment(text);
	}

	public Node createTextNode(String text) {
		return doc.createTextNode(text);
	}

	/** A text node written out as it is, as markup. */
	public Node createMarkupTextNode(String markup) {
		Node node = doc.createTextNode(markup);
		node.setUserData(RAW, Boolean.TRUE, null);
		return node;
	}

	public void appendToContentFragment(Node node) {
		content.appendChild(node);
	}

	public void appendToHeadFragment(Node node) {
		head.appendChild(node);
	}

	public Node getHeadFragment() {
		return head;
	}

	/** Keeps node only if no element with this key was written for the page before. */
	public void makeElementReusable(Node node, String key) {
		if (!keys.add(key) && node.getParentNode() != null) {
			node.getParentNode().removeChild(node);
		}
	}

	/** id, or id with a number appended when the page has it already. */
	public String uniqueId(String id) {
		String unique = id;
		for (int i = 2; !keys.add("#" + unique); i++) {
			unique = id + "_" + i;
		}
		return unique;
	}

	public IHTMLDocumentFragmentOutput createOutput(RenderingContext rc) {
		return this;
	}

	public void appendContentFragment(Node parent) {
		parent.appendChild(content);
	}

	public void appendHeadFragment(Node head) {
		head.appendChild(this.head);
	}

	public String getContentMarkup() {
		return write(content, new StringBuilder()).toString();
	}

	public String getHeadMarkup() {
		return write(head, new StringBuilder()).toString();
	}

	private static StringBuilder write(Node node, StringBuilder out) {
		String name = node.getNodeName();
		switch (node.getNodeType()) {
		case Node.TEXT_NODE:
			String parent = node.getParentNode() == null ? "" : node.getParentNode().getNodeName();
			boolean raw = node.getUserData(RAW) != null || parent.equals("SCRIPT") || parent.equals("STYLE");
			return out.append(raw ? node.getNodeValue() : escape(node.getNodeValue()));
		case Node.COMMENT_NODE:
			return out.append("<!--").append(node.getNodeValue()).append("-->");
		case Node.ELEMENT_NODE:
			out.append('<').append(name);
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Node a = attributes.item(i);
				out.append(' ').append(a.getNodeName()).append("=\"").append(escape(a.getNodeValue())).append('"');
			}
			out.append('>');
			if (EMPTY.contains(name)) {
				return out;
			}
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			write(child, out);
		}
		return node.getNodeType() == Node.ELEMENT_NODE ? out.append("</").append(name).append('>') : out;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
