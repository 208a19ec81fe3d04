// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.renderers.table.html;

import com.ibm.psw.uil.util.UilMessageFormat;
import com.ibm.psw.wcl.components.table.WTable;
import com.ibm.psw.wcl.components.table.WTableColumn;
import com.ibm.psw.wcl.core.RenderingContext;
import com.ibm.psw.wcl.core.cell.AWCell;
import com.ibm.psw.wcl.core.renderer.RendererException;
import com.ibm.psw.wcl.core.renderer.output.IOutput;
import com.ibm.psw.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;
import com.ibm.psw.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;
import com.ibm.psw.wcl.core.skin.AStyleInfo;
import com.ibm.psw.wcl.export.TableDataContainer;

import java.awt.ComponentOrientation;
import java.util.Enumeration;
import java.util.ResourceBundle;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLImageElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

/** Base of the HTML table renderers: the helpers that build the parts of a table. */
public abstract class HTMLTableRenderer {

	protected TableDataContainer tableDataContainer;

	public HTMLTableRenderer() {
	}

	public abstract IOutput render(RenderingContext rc, Object table) throws RendererException;

	protected abstract Node createTableDataRows(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table) throws RendererException;

	protected abstract Node createTableColumnHeaderRow(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table, boolean inActionBar, boolean hidden) throws RendererException;

	/**
	 * Called first in each render: the table takes the request flags for this render, and the
	 * selection column shows only while the model allows selection (mode 0 or 2).
	 */
	protected void updateColumnsVisibility(WTable table, boolean ajax) {
		table.startRender();
		int mode = table.getModel().getSelectionMode();
		for (Enumeration e = table.getColumnModel().getColumns(); e.hasMoreElements();) {
			WTableColumn column = (WTableColumn) e.nextElement();
			column.setDisplayable(column.getModelIndex() != Integer.MAX_VALUE || mode == 0 || mode == 2);
		}
	}

	protected String makeUnique(RenderingContext rc, String name, WTable table) {
		return rc.encodeName(table.makeUnique(name));
	}

	protected ResourceBundle getResourceBundle(RenderingContext rc, WTable table) {
		return ResourceBundle.getBundle("com.ibm.psw.wcl.renderers.table.html.TableTexts", rc.getLocale());
	}

	protected String getImageValue(RenderingContext rc, WTable table, String image) {
		return rc.getResourceURL("com/ibm/psw/wcl/renderers/images/" + image.toLowerCase() + ".gif");
	}

	/** The table images are 16 pixels wide. */
	protected String getImageWidth(RenderingContext rc, WTable table, String image) {
		return "16";
	}

	/** alt: a key of the texts, or empty; title: whether the alt text is also the title. */
	protected HTMLImageElement createImageTag(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table, String image, String alt, String align, boolean title) {
		HTMLImageElement img = doc.createIMGElement();
		img.setSrc(getImageValue(rc, table, image));
		img.setAlt(alt.isEmpty() ? "" : getResourceBundle(rc, table).getString(alt));
		img.setBorder("0");
		img.setWidth(getImageWidth(rc, table, image));
		if (!align.isEmpty()) {
			img.setAlign(align);
		}
		if (title) {
			img.setTitle(img.getAlt());
		}
		return img;
	}

	protected HTMLAnchorElement createAnchorTag(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table, String action, String id) throws RendererException {
		return createAnchorTag(rc, doc, table, action, id, makeUnique(rc, "tableTop", table));
	}

	/** An anchor with a unique id from id, titled with the text of id; subclasses add the link. */
	protected HTMLAnchorElement createAnchorTag(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table, String action, String id, String anchorValue) throws RendererException {
		HTMLAnchorElement anchor = doc.createAElement();
		anchor.setId(doc.uniqueId(makeUnique(rc, id, table)));
		anchor.setTitle(getResourceBundle(rc, table).getString(id));
		return anchor;
	}

	protected String getAnchoredURL(String url, String anchor) {
		return url + "#" + anchor;
	}

	/** The style as the element's class; a centred cell also centres the element. */
	protected void renderCssStyles(RenderingContext rc, Object component, HTMLElement element, String style) {
		element.setClassName(style);
		if (component instanceof AWCell && ((AWCell) component).getHorizontalAlignment() == 1) {
			element.setAttribute("align", "center");
		}
	}

	/** No table of this project has style information of its own: the skin's classes apply. */
	protected AStyleInfo getStyleInfo(RenderingContext rc, WTable table) {
		return null;
	}

	protected ComponentOrientation getComponentOrientation(RenderingContext rc, WTable table) {
		return ComponentOrientation.getOrientation(rc.getLocale());
	}

	protected void renderDirection(RenderingContext rc, WTable table, HTMLElement element) {
		element.setDir(getComponentOrientation(rc, table).isLeftToRight() ? "ltr" : "rtl");
	}

	protected String getClientSelectName(RenderingContext rc, WTable table) {
		return makeUnique(rc, "select", table);
	}

	/** Shows the text of key in the status bar while the control has the focus. */
	protected String getFDAOnFocus(RenderingContext rc, WTable table, String key) {
		return "window.status='" + getResourceBundle(rc, table).getString(key).replace("'", "\\'") + "';return true;";
	}

	protected String getFDAOnBlur(RenderingContext rc, WTable table) {
		return "window.status='';return true;";
	}

	protected IHTMLDocumentFragmentOutput getTableComponentOutput(RenderingContext rc, WTable table, String name) {
		return table.getTableComponent(name).getOutput(rc);
	}

	/** Runs code once the named scripts are loaded, trying for 5 seconds. */
	protected String deferredScript(String code, String[] scripts, String id) {
		StringBuilder missing = new StringBuilder("false");
		for (String script : scripts) {
			if (!script.isEmpty()) {
				missing.append("||typeof ").append(script).append("=='undefined'");
			}
		}
		String f = "window['" + id + "']";
		return f + "=function(n){if(" + missing + "){if(n<50)setTimeout(function(){" + f + "(n+1);},100);return;}" + code + "};" + f + "(0);";
	}

	/** "3 of 25 items selected", or the item count when the table has no selection column. */
	protected Node getStatusNode(HTMLDocumentFragmentWrapper doc, RenderingContext rc, WTable table) {
		ResourceBundle texts = getResourceBundle(rc, table);
		HTMLElement span = doc.createSPANElement();
		renderCssStyles(rc, table, span, "tbl6");
		span.appendChild(doc.createTextNode(table.selectionColumnExists()
				? UilMessageFormat.format(texts.getString("TEXT_STATUS_SELECTED"), new Object[] { table.getSelectedRowCount(), table.getRowCount() })
				: UilMessageFormat.format(texts.getString("TEXT_STATUS_TOTAL"), new Object[] { table.getRowCount() })));
		return span;
	}

	/** The paging row: previous, page x of y, next, the page entry and button, and the status. */
	protected Node createTablePagingRow(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table, boolean bottom) throws RendererException {
		String prefix = bottom ? "bottom" : "top";
		int page = table.getCurrentPage(), count = table.getPageCount();
		HTMLTableElement outer = doc.createTABLEElement();
		HTMLTableRowElement tr = doc.createTRElement();
		HTMLTableCellElement td = doc.createTDElement();
		outer.setWidth("100%");
		renderCssStyles(rc, table, outer, bottom ? "tbl7" : "tbl15");
		outer.appendChild(tr);
		tr.appendChild(td);
		if (table.isFeatureEnabled(4) && count > 1) {
			if (page > 0) {
				td.appendChild(createPageLink(rc, doc, table, page, "WTablePrevious", "PREVIOUS"));
			}
			td.appendChild(doc.createTextNode(UilMessageFormat.format(getResourceBundle(rc, table).getString("TEXT_PAGE_COUNT"), new Object[] { page + 1, count })));
			if (page + 1 < count) {
				td.appendChild(createPageLink(rc, doc, table, page + 2, "WTableNext", "NEXT"));
			}
			getTableComponentOutput(rc, table, prefix + "PageTextEntry").appendContentFragment(td);
			getTableComponentOutput(rc, table, prefix + "PageButton").appendContentFragment(td);
		}
		td = doc.createTDElement();
		td.setAlign(getComponentOrientation(rc, table).isLeftToRight() ? "right" : "left");
		td.appendChild(getStatusNode(doc, rc, table));
		tr.appendChild(td);
		return outer;
	}

	private Node createPageLink(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table, int page, String id, String image) throws RendererException {
		HTMLAnchorElement anchor = createAnchorTag(rc, doc, table, "page(" + page + ")", id);
		anchor.appendChild(createImageTag(rc, doc, table, "IMG_TABLE_" + image, "ALT_TAG_IMAGE_" + image, "absmiddle", true));
		return anchor;
	}

	/** The footer: the bottom paging row. */
	protected Node createTableFooter(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table) throws RendererException {
		return createTablePagingRow(rc, doc, table, true);
	}

	/** The answer to an ajax data request: the rows of the current page. */
	protected Node createDataResponse(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table) throws RendererException {
		HTMLElement div = doc.createDIVElement();
		div.setId(makeUnique(rc, "DR", table));
		div.appendChild(createTableDataRows(rc, doc, table));
		return div;
	}

	/** The action bar shown among the rows: a copy of the column header row. */
	protected Node createTableActionBar(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable table) throws RendererException {
		HTMLElement bar = (HTMLElement) createTableColumnHeaderRow(rc, doc, table, true, false);
		bar.setId(makeUnique(rc, "AB", table));
		return bar;
	}
}
