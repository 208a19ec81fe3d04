/*
 * Renders a table component as HTML DOM fragments. A full render builds the toolbar, paging row,
 * header, data rows, footer and setup script; an Ajax selection or row-refresh request gets only
 * the changed rows, the toolbar and the status. render drives the work: it rebuilds column headers
 * from each column's data element caption, registers the table for export, then calls the create*
 * builders, which nest tables inside one HTMLDocumentFragmentWrapper and wire client script
 * handlers to ids made by makeUnique. Virtual scrolling tables also get horizontal and vertical
 * scroll bars, whose initial scroll scripts live in two instance fields shared by render, the
 * scroll builders and the header resize handles. render and the header, data-row and scroll-bar
 * builders throw RendererException when the table is not a DrWMultiDeviceTable.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.mdr.DrBrowserInfo;
import com.ibm.mdr.model.DrLargeTableModel;
import com.ibm.mdr.model.DrTableModel;
import com.ibm.mdr.model.DrTreeTableModel;
import com.ibm.psw.uil.util.UilMessageFormat;
import com.ibm.psw.wcl.components.table.ITableColumnModel;
import com.ibm.psw.wcl.components.table.ITableFilter;
import com.ibm.psw.wcl.components.table.TableCellInfo;
import com.ibm.psw.wcl.components.table.WTable;
import com.ibm.psw.wcl.components.table.WTableColumn;
import com.ibm.psw.wcl.components.toolbar.WToolbarLayout;
import com.ibm.psw.wcl.core.RenderingContext;
import com.ibm.psw.wcl.core.cell.AWCell;
import com.ibm.psw.wcl.core.cell.CellInfo;
import com.ibm.psw.wcl.core.form.AWInputComponent;
import com.ibm.psw.wcl.core.form.WButton;
import com.ibm.psw.wcl.core.form.WForm;
import com.ibm.psw.wcl.core.form.WTextEntry;
import com.ibm.psw.wcl.core.markup.WImage;
import com.ibm.psw.wcl.core.renderer.ICellRenderer;
import com.ibm.psw.wcl.core.renderer.RendererException;
import com.ibm.psw.wcl.core.renderer.output.IOutput;
import com.ibm.psw.wcl.core.renderer.output.html.HTMLDocumentFragmentWrapper;
import com.ibm.psw.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;
import com.ibm.psw.wcl.core.skin.AStyleInfo;
import com.ibm.psw.wcl.export.TableDataContainer;
import com.ibm.psw.wcl.renderers.table.html.HTMLTableRenderer;

import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLDivElement;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLIFrameElement;
import org.w3c.dom.html.HTMLImageElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLLabelElement;
import org.w3c.dom.html.HTMLScriptElement;
import org.w3c.dom.html.HTMLStyleElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;
import org.w3c.dom.html.HTMLTableSectionElement;

/**
 * 
 * @see com.ibm.psw.wcl.renderers.table.html.HTMLTableRenderer
 */
public class DrHTMLTableRenderer extends HTMLTableRenderer {

	private static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2009";
	/**
	 * The initial scroll scripts of a virtual scrolling table. render empties both, then
	 * createHScroll and createVScroll set them when called with a null target and a scroll ratio
	 * above 1.
	 */
	String vstHScroll_script = "";
	/**
	 * Both scripts are read in two places: render appends them to the table setup script, and
	 * createTableColumnHeaderRow puts them into every resize handle's onmouseup. A full render
	 * must therefore fill them before it builds the header row.
	 */
	String vstVScroll_script = "";

	/**
	 * Default constructor
	 */
	public DrHTMLTableRenderer() {
		super();
	}

	/**
	 * Builds the complete output for one table from a single fragment wrapper, so the head nodes
	 * the builders add (scripts, styles) are part of the same IOutput as the content. Only a
	 * DrWMultiDeviceTable is accepted; any other object, null included, ends in a
	 * RendererException.
	 */
	public IOutput render(RenderingContext rc, Object renderObject) throws RendererException {

		// process html output
		if (renderObject != null && renderObject instanceof DrWMultiDeviceTable) {
			
			// process column caption image and text
			WTable table = (WTable) renderObject;
			ITableColumnModel tableCols = table.getColumnModel();
			String colImage = "";
			String caption = "";
			DrTableModel tableModel = null;
			DrWMultiDeviceTable multiDevTable = (DrWMultiDeviceTable) renderObject;
			CmTableElement cmTable = multiDevTable.getTableElement();

			// Get the model from the DrWMultiDeviceTable

			if (multiDevTable.isLargeTable()) {
				tableModel = (DrLargeTableModel) multiDevTable.getModel();
			} else {
				tableModel = (DrTableModel) multiDevTable.getModel();
			}

			// This loop iterates through the columns
			for (int i = 1; i < table.getColumnCount(); i++) {

				if (tableCols.getColumn(i) instanceof DrTableColumn) {

					// Get the next column
					DrTableColumn tableColumn = (DrTableColumn) tableCols.getColumn(i);

					// Get caption info from data element
					CmDataElement col = tableColumn.getDataElement();
					colImage = col.getCaptionImageSrc();
					caption = col.getCaptionText();

					// Save caption - set to empty object if null
					if (caption == null) {
						caption = "";
					}

					// Process column image if column has an image
					if (colImage != null && !"".equals(colImage)) {

						// Get column caption image for generated caption
						WImage htmlImage = DrImageCreator.makeImage(colImage, rc.getRequestURI(), caption, caption, rc.getLocale(), multiDevTable.getRenderer().getUser().useSharedResources());

						// The image is made with the caption as both its title and its alt text
						// and is resolved to a URL for this request. The img tag string is stored
						// as the header value, and createTableColumnHeaderRow later writes header
						// values as markup, so a caption "Size" with an image gives an img element
						// followed by the text Size.
						String imgHeader = htmlImage.getURL(rc).toString();

						// Set default for image if null - empty object
						if (imgHeader == null) {
							imgHeader = "";
						}

						imgHeader = "<img src=\"" + imgHeader + "\" alt=\"" + caption + "\" align=\"absmiddle\"/>";

						// Save the current selection so that it is retained
						// when the table is rebuilt with the new column headers

						if (tableModel != null) {
							tableModel.setPreserveSelection(true);
						}

						// Set the column header to be the image followed by the
						// column caption
						tableColumn.setHeaderValue(imgHeader + caption);

					} else {
						// Just set the column header to the column caption
						tableColumn.setHeaderValue(caption);
					}
				}
			}
			

			HTMLTableElement tableContainer = null;
			HTMLTableElement tableBorder = null;
			HTMLTableSectionElement tb = null;
			HTMLTableRowElement tr = null;
			HTMLTableCellElement td = null;
			IOutput io = null;

			// Store Wtable in context for end user to invoke

			WTable wtable = (WTable) renderObject;
			// Every branch below adds its nodes to this one wrapper and ends with createOutput on
			// it, or with a RendererException.
			HTMLDocumentFragmentWrapper doc = rc.getDocumentFactory().createHTMLDocumentFragmentWrapper();

			HttpSession session = null;

			// Only servlet requests provide an HTTP session
			if (!rc.isJSR168PortletAPI()) {
				session = (HttpSession) rc.getSession();
			}
			// The table is registered in the shared TableDataContainer under its current export
			// id, together with the session, which is null for portlet requests. The entry under
			// the previous export id is removed first, so the old key for this table does not
			// linger in the map.
			tableDataContainer = TableDataContainer.getInstance();
			String exportId = wtable.getExportId() + "";
			Map map = tableDataContainer.getMap();
			int oldExportID = ((DrWMultiDeviceTable) wtable).getOldExportID();

			// Remove old exportID and corresponding entry in map
			if (oldExportID != -1) {
				map.remove(oldExportID + "");
			}
			tableDataContainer.add(exportId, wtable, session);

			// Ajax output needs both the rendering context and the table to allow it. The branches
			// below test this combined flag or repeat the same two checks.
			boolean isAjax = rc.isAjaxEnabled() && wtable.isAjaxEnabled();

			updateColumnsVisibility(wtable, isAjax);

			// Partial Ajax responses. A selection request returns the toolbar only when it is
			// dirty, the changed rows when rows can be shown, and the status node when the footer
			// is visible. A rows-refresh request returns only the flagged rows, built through the
			// three-argument createTableDataRows.
			if (isAjax && (wtable.isSelectionRequest() || wtable.isRowsRefreshRequest())) {
				if (wtable.isSelectionRequest()) {
					WToolbarLayout toolbar = wtable.getToolbarLayout();
					if (toolbar.isDirty()) {
						IHTMLDocumentFragmentOutput toolbarOutput = (IHTMLDocumentFragmentOutput) toolbar.getOutput(rc);
						HTMLElement toolbarContainer = doc.createDIVElement();
						doc.appendToContentFragment(toolbarContainer);
						toolbarOutput.appendContentFragment(toolbarContainer);
					}

					if (rowsDisplayable(wtable)) {
						doc.appendToContentFragment(createTableDataRows(rc, doc, wtable));
					}

					if (wtable.isFooterVisible()) {
						doc.appendToContentFragment(getStatusNode(doc, rc, wtable));
					}

					io = doc.createOutput(rc);
				} else if (wtable.isRowsRefreshRequest()) {
					doc.appendToContentFragment(createTableDataRows(rc, doc, wtable));
					io = doc.createOutput(rc);
				}
			} else {
				HTMLElement ajaxContent = null;

				// In Ajax mode everything that follows goes into a per-table div inside a div with
				// the fixed id AJAX_CONTAINER. The per-table id comes from makeUnique("TB"), the
				// same id the client WTable object and the row-refresh calls name.
				if (isAjax) {
					HTMLElement ajaxContainer = doc.createDIVElement();
					ajaxContainer.setId("AJAX_CONTAINER");
					doc.appendToContentFragment(ajaxContainer);
					ajaxContent = doc.createDIVElement();
					ajaxContainer.appendChild(ajaxContent);
					ajaxContent.setId(wtable.makeUnique("TB"));

					// Add display block and image
					HTMLDivElement errDiv = doc.createDIVElement();
					// The error div and the error image have fixed ids, and clicking either one
					// hides both. The throwaway WTextEntry only supplies the component for looking
					// up the tbl16 and tbl17 styles.
					WTextEntry tempText = new WTextEntry();
					errDiv.setId("RETRIEVAL_ERR");
					errDiv.setAttribute("onClick", "document.getElementById('RETRIEVAL_ERR').style.visibility = 'hidden';" + "document.getElementById('RETRIEVAL_ERR_IMG').style.visibility = 'hidden';");
					renderCssStyles(rc, tempText, errDiv, "tbl16");
					// The iframe is wrapped in a conditional comment, so only browsers that honour
					// that condition parse the full-screen iframe placed behind the error div.
					// Every other browser sees a plain comment.
					String iframeCode = "[if lte IE 6.5]>" + "<iframe style=\"position:absolute; top:0px; left:0px; z-index:-1; " + "filter:mask(); width:3000px; height:3000px;\"></iframe><![endif]";
					Node iframe = doc.createComment(iframeCode);
					errDiv.appendChild(iframe);

					HTMLImageElement img = createImageTag(rc, doc, wtable, "IMG_TABLE_ERROR", "ALT_TAG_IMAGE_ERROR", "", false);
					img.setId("RETRIEVAL_ERR_IMG");
					img.setAttribute("onClick", "document.getElementById('RETRIEVAL_ERR').style.visibility = 'hidden';" + "document.getElementById('RETRIEVAL_ERR_IMG').style.visibility = 'hidden';");
					renderCssStyles(rc, tempText, img, "tbl17");
					img.setTitle(img.getAlt());
					ajaxContent.appendChild(errDiv);
					ajaxContent.appendChild(img);
				}

				// A data request clears its flag and returns at once, with only the data response
				// inside the Ajax div. It therefore never reaches the column-width saving at the
				// end of this method.
				if (isAjax && wtable.isDataRequest()) {
					wtable.setDataRequest(false);
					ajaxContent.appendChild(createDataResponse(rc, doc, wtable));

					io = doc.createOutput(rc);
					return io;
				} else {
					// Full render. This named anchor is the "tableTop" target that selection links
					// in createTableDataRows use as their anchor value, so those links can jump
					// back to the top of this table.
					HTMLAnchorElement anchor = doc.createAElement();
					anchor.setName(makeUnique(rc, "tableTop", wtable));
					doc.appendToContentFragment(anchor);

					// Add Javascript to header fragment if page is fully populated
					// (not ajax)
					HTMLScriptElement script = doc.createSCRIPTElement();
					// Both client libraries go into the head fragment and are registered as
					// reusable under fixed keys, WUTILITIES_SCRIPT and WCLIENT_SCRIPT.
					String js = rc.getResourceURL("com/ibm/psw/wcl/renderers/scripts/js/WUtilities.js");
					script.setType("text/javascript");
					script.setSrc(js);
					script.appendChild(doc.createTextNode(""));
					doc.appendToHeadFragment(script);
					doc.makeElementReusable(script, "WUTILITIES_SCRIPT");

					script = doc.createSCRIPTElement();
					js = rc.getResourceURL("com/ibm/psw/wcl/renderers/scripts/js/WClient.js");
					script.setType("text/javascript");
					script.setSrc(js);
					script.appendChild(doc.createTextNode(""));
					doc.appendToHeadFragment(script);
					doc.makeElementReusable(script, "WCLIENT_SCRIPT");

					// A hidden iframe with the fixed id SaveFrame is added to the content.
					HTMLElement saveFrame = doc.createIFRAMEElement();
					saveFrame.setId("SaveFrame");
					saveFrame.setAttribute("STYLE", "display:none");
					doc.appendToContentFragment(saveFrame);

					// tableContainer is the outer layout table with a single row and cell;
					// tableBorder holds the header rows, the dialog and the action component.
					// Unless the model is a DrTreeTableModel, both tables and the toolbar get ids
					// built from the table element name: a name "orders" gives
					// orders_tableContainer, orders_headerRow and orders_toolBarRow.
					tableContainer = doc.createTABLEElement();

					if (!(wtable.getModel() instanceof DrTreeTableModel)) {
						tableContainer.setId(((DrWMultiDeviceTable) wtable).getTableElement().getName() + "_tableContainer");
					}

					tableContainer.setBorder("0");
					tableContainer.setWidth("100%");
					tableContainer.setCellPadding("0");
					tableContainer.setCellSpacing("0");
					tableContainer.setSummary(wtable.getDescription());
					renderDirection(rc, wtable, tableContainer);

					tableBorder = doc.createTABLEElement();

					if (!(wtable.getModel() instanceof DrTreeTableModel)) {
						tableBorder.setId(((DrWMultiDeviceTable) wtable).getTableElement().getName() + "_headerRow");
					}

					tableBorder.setBorder("1");
					tableBorder.setCellPadding("0");
					tableBorder.setCellSpacing("0");
					tableBorder.setWidth("100%");
					tableBorder.setAttribute("style", "border-width:0px 1px 0px 1px;table-layout:fixed;");
					renderCssStyles(rc, wtable, tableBorder, "tbl1");

					tb = doc.createTBODYElement();
					tr = doc.createTRElement();
					td = doc.createTDElement();
					tableContainer.appendChild(tb);
					tb.appendChild(tr);
					tr.appendChild(td);

					WToolbarLayout toolBar = wtable.getToolbarLayout();

					if (!(wtable.getModel() instanceof DrTreeTableModel)) {
						toolBar.setID(((DrWMultiDeviceTable) wtable).getTableElement().getName() + "_toolBarRow");
					}

					// The toolbar's content goes into the container's single cell, and its head
					// nodes go into this document's head.
					IHTMLDocumentFragmentOutput toolbarOutput = (IHTMLDocumentFragmentOutput) toolBar.getOutput(rc);
					toolbarOutput.appendContentFragment(td);
					toolbarOutput.appendHeadFragment(doc.getHeadFragment());

					if (wtable.isPagingRowVisible()) {
						td.appendChild(createTablePagingRow(rc, doc, wtable, false));
					}

					// Compute the initial scroll scripts of the virtual scrolling table; none otherwise.
					vstHScroll_script = vstVScroll_script = "";
					// These calls pass null targets, so they only fill the two script fields and
					// attach nothing. They must run before createTableHeaderRow below, because the
					// header's resize handles copy those fields into their onmouseup.
					if (cmTable != null && cmTable.isVirtualScrollingTable()) {
						createHScroll(rc, doc, wtable, null);
						createVScroll(rc, doc, wtable, null);
					}

					// The children of td end up in this order: toolbar, optional paging row,
					// tableBorder, data rows, horizontal scroll bar, footer.
					td.appendChild(tableBorder);

					if (wtable.isHeaderVisible()) {
						tableBorder.appendChild(createTableHeaderRow(rc, doc, wtable, false, true));
					}

					// The dialog row appears only while the dialog is active and either the filter
					// row is visible or a column is selected, that is, the selected column index
					// is above -1.
					if (wtable.isTableDialogActive() && (wtable.isFilterRowVisible() || wtable.getSelectedColumn() > -1)) {
						tableBorder.appendChild(createTableDialog(rc, doc, wtable));
					}

					if (rowsDisplayable(wtable)) {
						td.appendChild(createTableDataRows(rc, doc, wtable, false));
					}

					// Add the virtual scrolling table scroll bars.
					if (cmTable != null && cmTable.isVirtualScrollingTable()) {
						createHScroll(rc, doc, wtable, td);
						// tr is the container's only row, so the vertical scroll bar becomes a
						// second cell after the content cell.
						createVScroll(rc, doc, wtable, tr);
					}

					// A virtual scrolling table gets a footer even when the footer is switched
					// off.
					if (wtable.isFooterVisible() || (cmTable != null && cmTable.isVirtualScrollingTable())) {
						td.appendChild(createTableFooter(rc, doc, wtable));
					}

					((IHTMLDocumentFragmentOutput) wtable.getTableComponent("action").getOutput(rc)).appendContentFragment(tableBorder);

					if (isAjax) {
						ajaxContent.appendChild(tableContainer);
					} else {
						doc.appendToContentFragment(tableContainer);
					}

					// The client script is built here and later wrapped by deferredScript. When
					// rows can be shown, it sets up the data body (id DB) and registers a resize
					// callback for the scroll div (id DD), using the Ajax variants in Ajax mode.
					// The virtual scrolling scripts computed earlier follow; they are empty
					// strings for other tables.
					StringBuffer scriptSB = new StringBuffer();

					if (rowsDisplayable(wtable)) {
						if (isAjax) {
							scriptSB.append("setupTableAjax('" + makeUnique(rc, "DB", wtable) + "');");
							scriptSB.append("WUtilities.addResizeCallback('" + makeUnique(rc, "resizer", wtable) + "', new Function(\"event\", \"resizeDivAjax('" + makeUnique(rc, "DD", wtable) + "');\"));");
						} else {
							scriptSB.append("setupTable('" + makeUnique(rc, "DB", wtable) + "');");
							scriptSB.append("WUtilities.addResizeCallback('" + makeUnique(rc, "resizer", wtable) + "', new Function(\"event\", \"resizeDiv('" + makeUnique(rc, "DD", wtable) + "');\"));");
						}

						// Add virtual scrolling table vertical and horizontal
						// scrollbar script
						scriptSB.append(this.vstHScroll_script);
						scriptSB.append(this.vstVScroll_script);
					}

					if (isAjax) {
						if (wtable.isDragDropEnabled()) {
							// DragDrop takes, in order: the encoded form name, the two header body
							// ids H1B and H2B, the data body DB, the scroll div DD and the rows
							// per viewport.
							scriptSB.append("new DragDrop('" + rc.encodeName(wtable.getForm().getName()) + "', '" + makeUnique(rc, "H1B", wtable) + "', '" + makeUnique(rc, "H2B", wtable) + "', '" + makeUnique(rc, "DB", wtable) + "', '" + makeUnique(rc, "DD", wtable) + "', '" + wtable.getRowsPerViewport() + "');");

							if (wtable.isRestoreDefaultRequest()) {
								wtable.setRestoreDefaultRequest(false);
							}

							scriptSB.append("WUtilities.addResizeCallback('" + makeUnique(rc, "resizer", wtable) + "', new Function(\"event\", \"resizeDivAjax('" + makeUnique(rc, "DD", wtable) + "');\"));");
						}

						if (wtable.isPrefetchingEnabled()) {
							WForm form = wtable.getForm();
							String actionName = wtable.getTableComponent("action").getName();
							String action = "dataRequest";

							// With prefetching, a client WTable object is created under the
							// per-table TB id. It receives the form name, the action component
							// name, the "dataRequest" action and the fixed handler names wh and
							// wa.
							scriptSB.append(new StringBuilder().append("new WTable('").append(wtable.makeUnique("TB")).append("', '").append(rc.encodeName(form.getName())).append("', '").append(actionName).append("', '").append(action).append("', '").append(actionName).append("', '").append("wh").append("', 'wa").append("');").toString());

							String prefix = "";

							// The page text entry is looked up by prefix: bottomPageTextEntry when
							// the footer is visible, otherwise topPageTextEntry when the paging
							// row is visible, otherwise plain PageTextEntry.
							if (wtable.isFooterVisible()) {
								prefix = "bottom";
							} else if (wtable.isPagingRowVisible()) {
								prefix = "top";
							}

							prefix = prefix + "PageTextEntry";

							AWInputComponent inp = wtable.getTableComponent(prefix);
							StringBuffer sb = new StringBuffer();
							// initPagingFeature gets the data body id, pages cached ahead, max
							// page count, rows per page, row count, current page and rows per
							// viewport as quoted strings. The page entry's id is added as a last
							// argument only when that component was found.
							sb.append("RegisteredTables.getWTable('");
							sb.append(wtable.makeUnique("TB"));
							sb.append("').initPagingFeature('");
							sb.append(makeUnique(rc, "DB", wtable));
							sb.append("', '");
							sb.append(wtable.getPageCachedAhead());
							sb.append("', '");
							sb.append(wtable.getMaxPageCount());
							sb.append("', '");
							sb.append(wtable.getRowsPerPage());
							sb.append("', '");
							sb.append(wtable.getRowCount());
							sb.append("', '");
							sb.append(wtable.getCurrentPage());
							sb.append("', '");
							sb.append(wtable.getRowsPerViewport());

							if (inp != null) {
								sb.append("', '");
								sb.append(inp.getID());
							}

							sb.append("');");
							scriptSB.append(sb.toString());
							scriptSB.append("WUtilities.addResizeCallback('" + makeUnique(rc, "resizer", wtable) + "', new Function(\"event\", \"resizeDivAjax('" + makeUnique(rc, "DD", wtable) + "');\"));");
						}
					}

					// setupTable becomes setupTableAjax in Ajax mode, and dragDrop stays an empty
					// string unless drag and drop is on. These names go to deferredScript together
					// with WUtilities, the script text and a per-table tableScript key.
					String setupTable = "setupTable";

					if (isAjax) {
						setupTable += "Ajax";
					}

					String dragDrop = "";

					if (wtable.isDragDropEnabled()) {
						dragDrop = "DragDrop";
					}

					String scriptCode = deferredScript(scriptSB.toString(), new String[] { "WUtilities", dragDrop, setupTable }, makeUnique(rc, "tableScript", wtable));

					script = doc.createSCRIPTElement();
					script.setType("text/javascript");
					script.appendChild(doc.createTextNode(scriptCode));

					if (isAjax) {
						ajaxContent.appendChild(script);
					} else {
						doc.appendToContentFragment(script);
					}

					io = doc.createOutput(rc);
				}
			}

			// Reached by every full render and every partial Ajax response, after the output has
			// been created. Data requests returned earlier and never get here.
			if (wtable.isFeatureEnabled(8192) && wtable.getDefaultColumnWidths() == null) {
				// Need to copy the preferred widths into the initial widths
				wtable.saveColumnWidths();
			}

			return io;
		}

		// Throw exception when render object is not DrWMultiDeviceTable.
		else {
			throw new RendererException("Render object is not an instance of DrWMultiDeviceTable.");
		}
	}

	/**
	 * Returns a tbody with the per-table id H1B. It holds the column header row and, when feature
	 * 2 is enabled and the filter row is visible, a filter row. render builds it visible, while
	 * createTableDataRows builds a hidden copy and renames that copy's tbody to H2B.
	 */
	protected Node createTableHeaderRow(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, boolean hidden, boolean wrapColumnHeader) throws RendererException {

		if (wtable != null && wtable instanceof DrWMultiDeviceTable) {

			ResourceBundle tableResources = getResourceBundle(rc, wtable);
			HTMLTableSectionElement tb = null;
			HTMLTableRowElement tr = null;
			HTMLTableCellElement th = null;
			HTMLAnchorElement anchor = null;
			HTMLImageElement image = null;
			ITableColumnModel cm = wtable.getColumnModel();
			int countDisp = 0;
			int selectedColumn = wtable.getSelectedColumn();

			tb = doc.createTBODYElement();

			tb.setId(makeUnique(rc, "H1B", wtable));

			tb.appendChild(createTableColumnHeaderRow(rc, doc, wtable, false, hidden, wrapColumnHeader));

			if (wtable.isFeatureEnabled(2) && wtable.isFilterRowVisible()) {
				tr = doc.createTRElement();

				countDisp = 0;
				// Columns are visited in the order of getViewColumnIndices. Each entry is a
				// position in the column model, and columns that are not displayable get no cell.
				Vector indices = ((DrWMultiDeviceTable) wtable).getViewColumnIndices();

				for (int i = 0; i < indices.size(); i++) {
					int c = ((Integer) indices.get(i)).intValue();
					WTableColumn tc = cm.getColumn(c);
					ITableFilter filter = tc.getFilter();
					String text = tableResources.getString("TEXT_NO_FILTER");

					if (tc.isDisplayable()) {
						th = doc.createTHElement();
						
						// In Ajax mode each filter cell is positioned and numbered with an order
						// attribute that counts only displayable columns. View columns A, hidden B
						// and C get orders 0 and 1.
						if (rc.isAjaxEnabled() && wtable.isAjaxEnabled()) {
							th.setAttribute("style", "position:relative;");
							th.setAttribute("order", String.valueOf(countDisp++));
						}
						th.setNoWrap(true);
						renderCssStyles(rc, tc, th, (c == selectedColumn) ? "tcm2" : "tcm3");

						// The selected column (style tcm2) and non-filterable columns show only a
						// non-breaking space; every other cell gets a filter toggle icon and an
						// edit link.
						if (tc.isFilterable() && c != selectedColumn) {
							// A set filter gets a toggle link whose icon follows its state,
							// checked in this order: dirty gives the recycle image, active gives
							// unapply, otherwise apply. A column without a set filter gets a
							// spacer as wide as the recycle image.
							if (filter != null && filter.isFilterSet()) {
								text = filter.getStringRepresentation();

								if (filter.isDirty()) {
									anchor = createAnchorTag(rc, doc, wtable, "toggleFilter(" + c + ")", "WTableRecycleFilter");
									image = createImageTag(rc, doc, wtable, "IMG_TABLE_RECYCLE_FILTER", "ALT_TAG_IMAGE_RECYCLE_FILTER", "absmiddle", false);
								} else if (filter.isActive()) {
									anchor = createAnchorTag(rc, doc, wtable, "toggleFilter(" + c + ")", "WTableUnapplyFilter");
									image = createImageTag(rc, doc, wtable, "IMG_TABLE_UNAPPLY_FILTER", "ALT_TAG_IMAGE_UNAPPLY_FILTER", "absmiddle", false);
								} else {
									anchor = createAnchorTag(rc, doc, wtable, "toggleFilter(" + c + ")", "WTableApplyFilter");
									image = createImageTag(rc, doc, wtable, "IMG_TABLE_APPLY_FILTER", "ALT_TAG_IMAGE_APPLY_FILTER", "absmiddle", false);
								}

								anchor.appendChild(image);
								th.appendChild(anchor);
							} else {
								image = createImageTag(rc, doc, wtable, "IMG_TABLE_SPACER", "", "absmiddle", false);
								image.setWidth(getImageWidth(rc, wtable, "IMG_TABLE_RECYCLE_FILTER"));
								th.appendChild(image);
							}

							th.appendChild(doc.createMarkupTextNode("&nbsp;"));
							// The edit link shows the filter's string form, or TEXT_NO_FILTER from
							// the bundle when no filter is set, as both its text and its title.
							anchor = createAnchorTag(rc, doc, wtable, "editFilter(" + c + ")", "WTableEditFilter");
							anchor.appendChild(doc.createTextNode(text));
							anchor.setTitle(text);

							anchor.appendChild(doc.createMarkupTextNode("&nbsp;"));
							th.appendChild(anchor);
						} else {
							th.appendChild(doc.createMarkupTextNode("&nbsp;"));
						}

						tr.appendChild(th);
					}
				}

				// The closing filler cell uses getFillerColsSpan, the same span as the filler cell
				// of the column header row.
				th = doc.createTHElement();
				renderCssStyles(rc, wtable, th, "tcm3");
				th.appendChild(doc.createMarkupTextNode("&nbsp;"));
				th.setNoWrap(true);
				th.setColSpan(getFillerColsSpan(wtable));
				tr.appendChild(th);

				tb.appendChild(tr);
			}

			return tb;
		}

		// Throw exception when the table object is not DrWMultiDeviceTable.
		else {
			throw new RendererException("Table object is not an instance of DrWMultiDeviceTable.");
		}
	}

	/**
	 * Builds one header row. Each displayable column, in view order, gets a th holding a one-row
	 * nested table: a caption cell, an optional sort cell and, outside the action bar and for
	 * columns other than the selected one, a resize handle cell. With hidden=true, used for the
	 * invisible copy inside the data table, the drag span and reorder input are left out, and Ajax
	 * th ids get a _hidden suffix.
	 */
	protected Node createTableColumnHeaderRow(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, boolean inActionBar, boolean hidden, boolean wrapColumnHeader) throws RendererException {

		// Able to process multi device table.
		if (wtable != null && wtable instanceof DrWMultiDeviceTable) {

			HTMLTableRowElement row = null;
			HTMLTableCellElement th = null;
			HTMLAnchorElement anchor = null;
			HTMLImageElement image = null;
			HTMLTableRowElement tr = null;
			HTMLTableCellElement td = null;
			HTMLTableElement table = null;
			ITableColumnModel cm = wtable.getColumnModel();
			int selectedColumn = wtable.getSelectedColumn();
			boolean isAjax = rc.isAjaxEnabled() && wtable.isAjaxEnabled();
			row = doc.createTRElement();

			int counterDisp = 0;
			Vector indices = ((DrWMultiDeviceTable) wtable).getViewColumnIndices();

			for (int i = 0; i < indices.size(); i++) {
				int c = ((Integer) indices.get(i)).intValue();
				WTableColumn tc = cm.getColumn(c);

				if (tc.isDisplayable()) {
					th = doc.createTHElement();

					table = doc.createTABLEElement();
					tr = doc.createTRElement();
					td = doc.createTDElement();

					table.setBorder("0");
					table.setWidth("100%");
					table.setCellPadding("0");
					table.setCellSpacing("0");

					// The nested table uses auto layout for the first view column when a selection
					// column exists, and for every column when the table has no rows. All others
					// use fixed layout.
					if ((i == 0 && wtable.selectionColumnExists()) || wtable.getRowCount() == 0) {
						table.setAttribute("style", "table-layout:auto;");
					} else {
						table.setAttribute("style", "table-layout:fixed;");
					}

					td.setAttribute("style", "overflow:hidden;text-overflow:ellipsis;");
					td.setTitle(wtable.getColumnName(c));

					if (!hidden) {
						HTMLElement headerSpan = doc.createSPANElement();

						// the span id is derived from the column id to enable reordering
						headerSpan.setId(tc.getID() + "_handle");

						if (wtable.isDragDropEnabled()) {
							headerSpan.setAttribute("style", "cursor:move;");
						}

						headerSpan.appendChild(doc.createMarkupTextNode("&nbsp;" + tc.getHeaderValue() + "&nbsp;"));
						td.appendChild(headerSpan);

						// Each visible caption carries a hidden client-reorder input holding the
						// column's model position c. The form thus posts one value per displayed
						// column, in view order.
						HTMLInputElement input = (HTMLInputElement) doc.createINPUTElement("hidden");
						input.setName(wtable.makeUnique("client-reorder"));
						input.setValue(String.valueOf(c));
						td.appendChild(input);
					} else {
						// The header value is written as markup, not text, so the img tag that
						// render puts into captions becomes an element here as well.
						td.appendChild(doc.createMarkupTextNode("&nbsp;" + tc.getHeaderValue() + "&nbsp;"));
					}

					// The model must be a DrTableModel, since it is cast for every column. The
					// wrap flag comes from its CmListElement: when it is on, the caption may wrap,
					// and with wrapColumnHeader the nested table and the th also get height 100%.
					DrTableModel cmTableModel = (DrTableModel) wtable.getModel();
					CmListElement cmTable = cmTableModel.getCmListElement();

					//below styles are overwritten in the isWrapColumnHeader if block so doesn't
					//matter where we set them
					td.setNoWrap(true);
					td.setVAlign("top");

					if (cmTable.isWrapColumnHeader()) {
						td.setNoWrap(false);
						td.setVAlign("top");

						if (wrapColumnHeader) {
							table.setAttribute("height", "100%");
							th.setAttribute("height", "100%");
						}
					}

					th.appendChild(table);
					table.appendChild(tr);
					tr.appendChild(td);

					th.setNoWrap(true);

					// Only visible Ajax headers are positioned and numbered, and the counter skips
					// columns that are not displayable, just as in the filter row.
					if (isAjax && !hidden) {
						th.setAttribute("style", "position:relative;");
						th.setAttribute("order", String.valueOf(counterDisp++));
					}

					// The hidden Ajax copy gets the _hidden suffix so its id differs from the
					// visible header's. Otherwise the id is the column id, which the resize
					// handle's tcDND call also names.
					if (isAjax && hidden) {
						th.setId(tc.getID() + "_hidden");
					} else {
						th.setId(tc.getID());
					}

					// A preferred width of 0 or less leaves the th without a width attribute.
					if (tc.getPreferredWidth() > 0) {
						th.setWidth(String.valueOf(tc.getPreferredWidth()));
					}

					if (inActionBar) {
						renderCssStyles(rc, wtable, th, "tbl14");
					} else {
						renderCssStyles(rc, tc, th, (c == selectedColumn && wtable.isFilterRowVisible()) ? "tcm2" : "tcm1");
					}

					// Sort controls appear only when feature 1 is on, the column is sortable, and
					// the column is not the selected one while the filter row is visible.
					if (wtable.isFeatureEnabled(1) && !((c == wtable.getSelectedColumn() && wtable.isFilterRowVisible())) && tc.isSortable()) {
						if (wtable.isColumnSorted(c)) {
							// The sort image key ends with the column's position among the sorted
							// columns, raised by one only when more than one column is sorted. A
							// single sorted column at position 0 gives IMG_TABLE_SORT_ASCENDING_0,
							// while position 1 of three sorted columns gives ..._2. Each variant
							// toggles through toggleSort(c).
							int pos = wtable.getSortedColumnIndex(c);
							int size = wtable.getSortedColumnCount();

							if ((pos > -1) && (size > 1)) {
								pos++;
							}

							if (tc.isSortedAscending()) {
								image = createImageTag(rc, doc, wtable, "IMG_TABLE_SORT_ASCENDING_" + pos, "ALT_TAG_IMAGE_SORT_ASCENDING", "absmiddle", false);
								anchor = createAnchorTag(rc, doc, wtable, "toggleSort(" + c + ")", "WTableSortAscending");
							} else {
								image = createImageTag(rc, doc, wtable, "IMG_TABLE_SORT_DESCENDING_" + pos, "ALT_TAG_IMAGE_SORT_DESCENDING", "absmiddle", false);
								anchor = createAnchorTag(rc, doc, wtable, "toggleSort(" + c + ")", "WTableSortDescending");
							}
						} else {
							image = createImageTag(rc, doc, wtable, "IMG_TABLE_NOT_SORTED", "ALT_TAG_IMAGE_NOT_SORTED", "absmiddle", false);
							anchor = createAnchorTag(rc, doc, wtable, "toggleSort(" + c + ")", "WTableSortNone");
						}

						// The caption cell is appended now, and td is replaced by a new cell
						// holding the sort link, sized to the image width. The append after this
						// block then adds the sort cell, not the caption cell a second time.
						tr.appendChild(td);

						td = doc.createTDElement();
						td.setWidth(image.getWidth());
						anchor.appendChild(image);
						td.appendChild(anchor);
					}

					// In the action bar and for the selected column, the width input goes into the
					// current last cell, which is the sort cell if one was made and the caption
					// cell otherwise. These columns get no resize handle below.
					if (inActionBar || c == selectedColumn) {
						HTMLInputElement input = (HTMLInputElement) doc.createINPUTElement("hidden");
						input.setName(wtable.makeUnique("client-resize"));
						input.setValue(String.valueOf(tc.getPreferredWidth()));
						td.appendChild(input);
					}

					tr.appendChild(td);

					// The resize handle is a 3px cell. Its mousedown starts tcDND, or tcDNDAjax in
					// Ajax mode, with the column id and the scroll div id, and its mouseup runs
					// the two virtual scrolling scripts.
					if (!inActionBar && c != selectedColumn) {
						// column resize handle
						HTMLInputElement input = (HTMLInputElement) doc.createINPUTElement("hidden");
						td = doc.createTDElement();
						td.setWidth("3px");
						td.setAttribute("onmouseover", "this.style.cursor = 'e-resize';");

						if (rc.isAjaxEnabled() && wtable.isAjaxEnabled()) {
							td.setAttribute("onmousedown", "return tcDNDAjax(event, 1, '" + tc.getID() + "', '" + makeUnique(rc, "DD", wtable) + "');");
						} else {
							td.setAttribute("onmousedown", "return tcDND(event, 1, '" + tc.getID() + "', '" + makeUnique(rc, "DD", wtable) + "');");
						}

						td.setAttribute("onmouseup", this.vstVScroll_script + this.vstHScroll_script);
						renderCssStyles(rc, tc, td, "tcm1");
						image = createImageTag(rc, doc, wtable, "IMG_TABLE_SPACER", "", "center", false);
						image.setAttribute("style", "display:block;width:3px;");
						td.appendChild(image);

						// The width input is added only when the model position is below
						// getColumnCount() - 1. With 5 columns, the handle of column 4 posts no
						// width.
						if (c < wtable.getColumnCount() - 1) {
							input.setName(wtable.makeUnique("client-resize"));
							input.setValue(String.valueOf(tc.getPreferredWidth()));
							td.appendChild(input);
						}

						tr.appendChild(td);
					}

					row.appendChild(th);
				}
			}

			// The closing filler th spans getFillerColsSpan columns and uses the action bar style
			// tbl14 or the header style tcm1.
			th = doc.createTHElement();
			renderCssStyles(rc, wtable, th, inActionBar ? "tbl14" : "tcm1");
			th.appendChild(doc.createMarkupTextNode("&nbsp;"));
			th.setNoWrap(true);
			th.setColSpan(getFillerColsSpan(wtable));
			th.setWidth("1");
			row.appendChild(th);

			return row;
		}

		// Throw exception when table object is not DrWMultiDeviceTable.
		else {
			throw new RendererException("Table object is not an instance of DrWMultiDeviceTable.");
		}
	}

	/**
	 * Builds the scroll div (id DD) holding a table whose tbody has the id DB. Rows run from
	 * getFirstVisibleRow inclusive to getLastVisibleRow exclusive, and an empty range adds the
	 * TEXT_NONE message instead. For Ajax selection or refresh requests only the affected rows are
	 * built; otherwise the tbody carries layout attributes and the table gets the hidden header
	 * copy.
	 */
	protected Node createTableDataRows(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, boolean wrapColumnHeader) throws RendererException {
		if (wtable != null && wtable instanceof DrWMultiDeviceTable) {

			HTMLTableSectionElement tb = null;
			HTMLTableRowElement tr = null;
			HTMLTableCellElement td = null;
			HTMLInputElement input = null;
			HTMLAnchorElement anchor = null;
			HTMLImageElement image = null;
			HTMLDivElement div = null;
			HTMLTableElement table = null;
			ResourceBundle tableResources = getResourceBundle(rc, wtable);
			ITableColumnModel cm = wtable.getColumnModel();
			int lastModelSelection = wtable.getLastSelectedModelRow();
			// The last selected model row is mapped to its view row. The value -1 means none, and
			// no row index in the loop matches it, so neither the selectedRow anchor nor the
			// action bar is placed.
			int lastViewSelection = (lastModelSelection != -1) ? wtable.getViewRowIndex(lastModelSelection) : -1;
			wtable.getCurrentPage();
			int pageStartIndex = wtable.getFirstVisibleRow();
			int pageEndIndex = wtable.getLastVisibleRow();
			int rowsPerViewport = wtable.getRowsPerViewport();

			tb = doc.createTBODYElement();

			tb.setId(makeUnique(rc, "DB", wtable));

			if ((pageEndIndex - pageStartIndex) == 0) {
				tb.appendChild(doc.createMarkupTextNode(tableResources.getString("TEXT_NONE")));
			}

			boolean isAjax = rc.isAjaxEnabled() && wtable.isAjaxEnabled();
			boolean hasRowsToRender = false;

			for (int r = pageStartIndex; r < pageEndIndex; r++) {
				// A row is built unless an Ajax partial request leaves it out. Selection requests
				// keep rows whose selection changed, refresh requests keep rows flagged for
				// refresh, and non-Ajax or full renders keep every row in the range.
				if (!isAjax || (!wtable.isSelectionRequest() && !wtable.isRowsRefreshRequest()) || (wtable.isSelectionRequest() && wtable.selectionChanged(r)) || (wtable.isRowsRefreshRequest() && wtable.isRowToBeRefreshed(r))) {
					hasRowsToRender = true;
					tr = doc.createTRElement();
					// The row id comes from makeUnique("TR_" + r), and the row attribute holds r,
					// the absolute row index rather than the offset within the page.
					tr.setId(wtable.makeUnique("TR_" + String.valueOf(r)));
					tr.setAttribute("row", String.valueOf(r));

					Vector indices = ((DrWMultiDeviceTable) wtable).getViewColumnIndices();

					for (int c = 0; c < indices.size(); c++) {
						WTableColumn tc = cm.getColumn(((Integer) indices.get(c)).intValue());

						if (tc.isDisplayable()) {
							// Model index Integer.MAX_VALUE - 1 marks the row-refresh column. It
							// gets a refresh button only when Ajax and dynamic refresh are both
							// on; otherwise this column adds no cell to the row.
							if (tc.getModelIndex() == Integer.MAX_VALUE - 1) {
								AWCell cell = wtable.getCell(r, c);
								TableCellInfo info = new TableCellInfo();
								info.setOwnerComponent(wtable);
								info.setSelected(wtable.isRowSelected(r));
								info.setRow(r);
								info.setColumn(c);
								info.setValue(null);

								if (rc.isAjaxEnabled() && wtable.isAjaxEnabled() && wtable.isDynamicRefreshEnabled()) {
									td = doc.createTDElement();

									HTMLElement ajaxCell = null;
									HTMLElement ajaxCellContainer = doc.createDIVElement();
									ajaxCellContainer.setId("AJAX_CONTAINER");
									ajaxCell = doc.createDIVElement();
									ajaxCellContainer.appendChild(ajaxCell);
									// Ajax cell ids follow CL_<row>_<column> through makeUnique,
									// where the column is c, the position in view order.
									ajaxCell.setId(wtable.makeUnique("CL_" + String.valueOf(r) + "_" + String.valueOf(c)));
									td.appendChild(ajaxCellContainer);

									div = doc.createDIVElement();
									td.setHeaders(tc.getID());
									td.setId(tc.getID() + "_" + String.valueOf(r));
									td.setAttribute("style", "position:relative;");
									ajaxCell.appendChild(div);

									WButton butt = new WButton(wtable.makeUnique("row-refresh"), tableResources.getString("TEXT_REFRESH_BUTTON"));
									String actionName = wtable.getTableComponent("action").getName();
									butt.setInForm(false);
									butt.setSubmit(false);

									// With prefetching, the button calls
									// RegisteredTables.rowRefresh with the table's TB id and the
									// row. Otherwise it sends the rowRefresh(r) action through
									// doTblAjaxNoSubmit, with the TB element as its target,
									// without submitting the form.
									if (wtable.isPrefetchingEnabled() && wtable.isAjaxEnabled() && rc.isAjaxEnabled()) {
										butt.setAttribute("onClick", "return RegisteredTables.rowRefresh('" + wtable.makeUnique("TB") + "','" + r + "');");
									} else {
										butt.setAttribute("onClick", new StringBuilder().append("return doTblAjaxNoSubmit('").append(rc.encodeName(wtable.getForm().getName())).append("','").append(actionName).append("', '").append("rowRefresh(").append(r).append(")").append("','") // triggerID
												.append(wtable.makeUnique("TB")).append("','") // targetID
												.append(actionName).append("', '").append("wh").append("', 'wa").append("');").toString());
									}
									((IHTMLDocumentFragmentOutput) butt.getOutput(rc)).appendContentFragment(div);

									td.setNoWrap(true);
									td.setNoWrap(true);
									renderTableRowCssStyles(rc, doc, wtable, td, info.getSelected());

									renderCssStyles(rc, cell, div, "cel1");
									tr.appendChild(td);
								}
							} else {
								// For ordinary cells, the renderer, cell and cell info are fetched
								// for row r and view position c. The content goes into a div
								// placed inside the Ajax cell container, or directly in the td.
								ICellRenderer renderer = wtable.getCellRenderer(rc.getRendererInfo(), r, c);
								AWCell cell = wtable.getCell(r, c);
								CellInfo info = wtable.getCellInfo(r, c);

								td = doc.createTDElement();

								HTMLElement ajaxCell = null;

								if (isAjax) {
									HTMLElement ajaxCellContainer = doc.createDIVElement();
									ajaxCellContainer.setId("AJAX_CONTAINER");
									ajaxCell = doc.createDIVElement();
									ajaxCellContainer.appendChild(ajaxCell);
									ajaxCell.setId(wtable.makeUnique("CL_" + String.valueOf(r) + "_" + String.valueOf(c)));
									td.appendChild(ajaxCellContainer);
								}

								div = doc.createDIVElement();

								// In the selection column (model index Integer.MAX_VALUE), the row
								// two above the last selected row gets the selectedRow anchor: a
								// last selection at row 10 puts it in row 8. The action bar goes
								// into the tbody just before that last selected row's tr, when the
								// bar is visible, rows are selected and the row is more than one
								// row past the page start.
								if (tc.getModelIndex() == Integer.MAX_VALUE) {
									if (lastViewSelection - r == 2) {
										anchor = doc.createAElement();
										anchor.setName(makeUnique(rc, "selectedRow", wtable));

										if (isAjax) {
											ajaxCell.appendChild(anchor);
										} else {
											td.appendChild(anchor);
										}
									} else if (wtable.isActionbarVisible() && wtable.getSelectedRowCount() > 0 && r - pageStartIndex > 1 && r == lastViewSelection) {
										tb.appendChild(createTableActionBar(rc, doc, wtable));
									}
								}

								td.setHeaders(tc.getID());

								if (isAjax) {
									td.setId(tc.getID() + "_" + String.valueOf(r));
									td.setAttribute("style", "position:relative;");
									ajaxCell.appendChild(div);
								} else {
									td.setId(tc.getID() + "_" + String.valueOf(r));
									td.setAttribute("style", "position:relative;");
									td.appendChild(div);
								}

								if (tc.getModelIndex() == Integer.MAX_VALUE) {
									// The cell value is cast to Boolean, so the selection column's
									// cell info must hold a Boolean.
									boolean selected = ((Boolean) info.getValue()).booleanValue();

									// large and virtual scrolling tables take the selection from the cell info
									if (isAjax && ((DrWMultiDeviceTable) wtable).isLargeTable() || ((DrWMultiDeviceTable) wtable).isVirtualScrollingTable()) {
										selected = info.getSelected();
									}

									// Selection mode 0 draws radio controls; any other mode draws
									// checkboxes.
									boolean radio = wtable.getModel().getSelectionMode() == 0;

									if (wtable.isFeatureEnabled(32)) {
										if (radio) {
											if (selected) {
												image = createImageTag(rc, doc, wtable, "IMG_TABLE_RADIO_ON", "ALT_TAG_IMAGE_RADIO_ON", "absmiddle", false);
											} else {
												image = createImageTag(rc, doc, wtable, "IMG_TABLE_RADIO_OFF", "ALT_TAG_IMAGE_RADIO_OFF", "absmiddle", false);
											}
										} else {
											if (selected) {
												image = createImageTag(rc, doc, wtable, "IMG_TABLE_SELECT_ON", "ALT_TAG_IMAGE_SELECT_ON", "absmiddle", false);
											} else {
												image = createImageTag(rc, doc, wtable, "IMG_TABLE_SELECT_OFF", "ALT_TAG_IMAGE_SELECT_OFF", "absmiddle", false);
											}
										}

										// The image name drops the first character of the table id
										// and appends the row, so id "T42" and row 7 give CB_427.
										image.setName("CB_" + wtable.getID().substring(1) + r);

										// Prefetching Ajax tables without a visible action bar
										// select through RegisteredTables.select on the client.
										// Other tables use a select(r) action link; its anchor
										// value is selectedRow when the row is at least two past
										// the page start and is not the one and only selected row,
										// and tableTop otherwise.
										if (wtable.isPrefetchingEnabled() && wtable.isAjaxEnabled() && rc.isAjaxEnabled() && !wtable.isActionbarVisible()) {
											anchor = doc.createAElement();
											anchor.setAttribute("onClick", "return RegisteredTables.select('" + wtable.makeUnique("TB") + "','" + r + "');");
											anchor.setAttribute("onFocus", getFDAOnFocus(rc, wtable, "WTablePrevious"));
											anchor.setAttribute("onBlur", getFDAOnBlur(rc, wtable));
											anchor.setAttribute("class", "lnk1");
											anchor.setAttribute("onMouseOver", "window.document.body.style.cursor = \"pointer\";");
											anchor.setAttribute("onMouseOut", "window.document.body.style.cursor = \"default\";");
										} else {
											anchor = createAnchorTag(rc, doc, wtable, "select(" + r + ")",
													// the link title is for accessibility
													radio ? "WTableSingleSelection" : "WTableMultiSelect", makeUnique(rc, ((r - pageStartIndex >= 2) && (!wtable.isRowSelected(r) || wtable.getSelectedRowCount() != 1)) ? "selectedRow" : "tableTop", wtable));
										}

										anchor.appendChild(image);

										div.appendChild(anchor);
										cell.setHorizontalAlignment(1);
									} else {
										// Without feature 32, a real radio or checkbox input is
										// used, with the row index as its value and doRTgl or
										// doTgl as its click handler. A label for it holds a blank
										// image keyed to TEXT_SELECTION_COLUMN_TITLE.
										input = (HTMLInputElement) doc.createINPUTElement(radio ? "Radio" : "CheckBox");

										input.setChecked(selected);
										input.setName(getClientSelectName(rc, wtable));
										input.setValue("" + r);
										input.setAttribute("onClick", radio ? "return doRTgl(this);" : "return doTgl(this);");
										input.setAttribute("onFocus", getFDAOnFocus(rc, wtable, radio ? "WTableSingleSelection" : "WTableMultiSelect"));
										input.setAttribute("onBlur", getFDAOnBlur(rc, wtable));

										HTMLLabelElement label = doc.createLABELElement();
										label.setHtmlFor(input.getName());
										label.appendChild(createImageTag(rc, doc, wtable, "IMG_BLANK", "TEXT_SELECTION_COLUMN_TITLE", "top", false));

										div.appendChild(label);
										div.appendChild(input);
										cell.setHorizontalAlignment(1);
									}
								} else {
									// the cell content is rendered into its own <div>
									IOutput output = renderer.renderCell(rc, cell, info);

									((IHTMLDocumentFragmentOutput) output).appendContentFragment(div);
									((IHTMLDocumentFragmentOutput) output).appendHeadFragment(doc.getHeadFragment());
								}

								// wrapping follows the setting of the cell
								td.setNoWrap(cell.getNoWrap());
								td.setVAlign("TOP");

								//get the inner value on the cell info object
								Object value = info.getValue();

								//if the value is a data element and there is hintText - insert hints
								if (value != null && (value instanceof CmDataElement)) {
									// A non-empty hint on a CmDataElement value becomes the td's
									// title, so it shows as a tooltip.
									String hint = ((CmDataElement) value).getHintText();

									if (hint != null && !"".equals(hint)) {
										td.setTitle(hint);
									}
								}

								// The td's row style follows the cell info's selected flag, and
								// the div then gets the cel1 style from the cell.
								renderTableRowCssStyles(rc, doc, wtable, td, info.getSelected());
								renderCssStyles(rc, cell, div, "cel1");
								tr.appendChild(td);
							}
						}
					}

					// hide the rows beyond the first viewport
					if (rc.isAjaxEnabled() && wtable.isAjaxEnabled() && r >= ((wtable.getRowsPerViewport() + pageStartIndex) < 0 ? Integer.MAX_VALUE : (wtable.getRowsPerViewport() + pageStartIndex))) {
						tr.setAttribute("style", "display:none;");
					}

					tb.appendChild(tr);
				}
			}

			// Add filler <tr> if rpp is not full page and there are no more to show
			for (int r = pageEndIndex - pageStartIndex; r < wtable.getMinimumRowsDisplayed() && r != 0; r++) {
				// During Ajax selection requests a filler row is rebuilt only if
				// selectionChanged(r) is true. Rows-refresh requests are not filtered here.
				if (!isAjax || !wtable.isSelectionRequest() || wtable.selectionChanged(r)) {
					tr = doc.createTRElement();
					tr.setId(wtable.makeUnique("TR_" + String.valueOf(r)));
					tr.setAttribute("row", String.valueOf(r));

					Vector indices = ((DrWMultiDeviceTable) wtable).getViewColumnIndices();

					for (int c = 0; c < indices.size(); c++) {
						WTableColumn tc = cm.getColumn(((Integer) indices.get(c)).intValue());

						if (tc.isDisplayable()) {
							td = doc.createTDElement();

							HTMLElement ajaxCell = null;

							if (isAjax) {
								HTMLElement ajaxCellContainer = doc.createDIVElement();
								ajaxCellContainer.setId("AJAX_CONTAINER");
								ajaxCell = doc.createDIVElement();
								ajaxCellContainer.appendChild(ajaxCell);
								ajaxCell.setId(wtable.makeUnique("CL_" + String.valueOf(r) + "_" + String.valueOf(c)));
								td.appendChild(ajaxCellContainer);
								ajaxCell.appendChild(doc.createMarkupTextNode("&nbsp;"));
							} else {
								td.appendChild(doc.createMarkupTextNode("&nbsp;"));
							}

							// The blank cells use tbl2 when feature 8 is on and tbl3 otherwise,
							// the same choice renderTableRowCssStyles makes for unselected rows.
							renderCssStyles(rc, wtable, td, wtable.isFeatureEnabled(8) ? "tbl2" : "tbl3");
							tr.appendChild(td);
						}
					}

					tb.appendChild(tr);
				}
			}

			table = doc.createTABLEElement();
			div = doc.createDIVElement();

			// Partial Ajax responses wrap the tbody in a plain table and div, with no ids or
			// attributes.
			if (isAjax && (wtable.isSelectionRequest() || wtable.isRowsRefreshRequest())) {
				table.appendChild(tb);
				div.appendChild(table);
			} else {
				// In a full render the tbody carries its layout values as attributes: rows per
				// viewport, scroll div id, action bar id, minimum rows, displayed row count, rows
				// per page, max page count and pages cached ahead. DR is the larger of the visible
				// row count and the minimum, so 3 visible rows and a minimum of 5 give 5.
				tb.setAttribute("RPV", String.valueOf(rowsPerViewport));
				tb.setAttribute("SPID", makeUnique(rc, "DD", wtable));
				tb.setAttribute("ABID", makeUnique(rc, "AB", wtable));
				tb.setAttribute("MRD", String.valueOf(wtable.getMinimumRowsDisplayed()));
				tb.setAttribute("DR", String.valueOf(Math.max(wtable.getLastVisibleRow() - wtable.getFirstVisibleRow(), wtable.getMinimumRowsDisplayed())));
				tb.setAttribute("RPP", String.valueOf(wtable.getRowsPerPage()));
				tb.setAttribute("MPC", String.valueOf(wtable.getMaxPageCount()));
				tb.setAttribute("PCC", String.valueOf(wtable.getPageCachedAhead()));
				tb.setAttribute("DOH", "21");

				if (wtable.isHeaderVisible()) {
					// An invisible copy of the header rows goes into the same table before the
					// data, with its tbody id changed to H2B. The div records both header body
					// ids, and gets BIDI="true" for right-to-left tables.
					HTMLTableSectionElement tb2 = (HTMLTableSectionElement) createTableHeaderRow(rc, doc, wtable, true, false);
					div.setAttribute("H1BID", makeUnique(rc, "H1B", wtable));
					div.setAttribute("H2BID", makeUnique(rc, "H2B", wtable));

					if (!getComponentOrientation(rc, wtable).isLeftToRight()) {
						div.setAttribute("BIDI", "true");
					}
					tb2.setAttribute("style", "visibility:hidden;height:1px;overflow:scroll;");
					tb2.setId(makeUnique(rc, "H2B", wtable));
					table.appendChild(tb2);
				}

				// Border, width, spacing and the tbl1 style are set only when the page has rows.
				if ((pageEndIndex - pageStartIndex) != 0) {
					table.setBorder("1");
					table.setWidth("100%");
					table.setCellPadding("0");
					table.setCellSpacing("0");
					table.setAttribute("style", "border-width:0px 1px 0px 1px;");
					renderCssStyles(rc, wtable, table, "tbl1");
				}
				table.appendChild(tb);

				// With a visible scroll bar the div scrolls vertically. In Ajax mode it reports
				// scrolling through setScrollPositionAjax, using the div id taken from the tbody's
				// SPID attribute.
				if (wtable.isScrollbarVisible()) {
					div.setAttribute("style", "overflow-y:scroll;" + "overflow:-moz-scrollbars-vertical;");
					if (rc.isAjaxEnabled() && wtable.isAjaxEnabled()) {
						div.setAttribute("onscroll", "setScrollPositionAjax('" + tb.getAttribute("SPID") + "');");
					}
				}

				div.setId(makeUnique(rc, "DD", wtable));

				if (rc.isAjaxEnabled() && wtable.isAjaxEnabled()) {
					// The saved scroll position goes out in a hidden tableScrollPos input. With
					// popup selection, the on and off image URLs for the current mode are added as
					// hidden inputs: checkbox images for mode 2, radio images for mode 0, none for
					// other modes.
					HTMLInputElement scrollInput = (HTMLInputElement) doc.createINPUTElement("hidden");
					scrollInput.setName(wtable.makeUnique("tableScrollPos"));
					scrollInput.setAttribute("style", "display:none;");
					scrollInput.setAttribute("value", wtable.getScrollPosition());
					div.appendChild(scrollInput);

					if (wtable.isPopupSelectionEnabled()) {
						int selectionMode = wtable.getModel().getSelectionMode();

						if (selectionMode == 2) {
							HTMLInputElement selectImgInput = (HTMLInputElement) doc.createINPUTElement("hidden");
							selectImgInput.setName(wtable.makeUnique("IMG_TABLE_SELECT_ON"));
							selectImgInput.setValue(getImageValue(rc, wtable, "IMG_TABLE_SELECT_ON"));
							div.appendChild(selectImgInput);

							selectImgInput = (HTMLInputElement) doc.createINPUTElement("hidden");
							selectImgInput.setName(wtable.makeUnique("IMG_TABLE_SELECT_OFF"));
							selectImgInput.setValue(getImageValue(rc, wtable, "IMG_TABLE_SELECT_OFF"));
							div.appendChild(selectImgInput);
						} else if (selectionMode == 0) {
							HTMLInputElement selectImgInput = (HTMLInputElement) doc.createINPUTElement("hidden");
							selectImgInput.setName(wtable.makeUnique("IMG_TABLE_RADIO_ON"));
							selectImgInput.setValue(getImageValue(rc, wtable, "IMG_TABLE_RADIO_ON"));
							div.appendChild(selectImgInput);

							selectImgInput = (HTMLInputElement) doc.createINPUTElement("hidden");
							selectImgInput.setName(wtable.makeUnique("IMG_TABLE_RADIO_OFF"));
							selectImgInput.setValue(getImageValue(rc, wtable, "IMG_TABLE_RADIO_OFF"));
							div.appendChild(selectImgInput);
						}
					}
				}

				div.appendChild(table);
			}

			if ((pageEndIndex - pageStartIndex) == 0) {
				renderCssStyles(rc, wtable, div, "tbl18");
			}

			// The height is appended to the div's existing style. In the partial Ajax branch no
			// style was set earlier, and DOM getAttribute returns an empty string for a missing
			// attribute, so the style is then just the height.
			if (wtable.isScrollbarVisible()) {
				div.setAttribute("style", div.getAttribute("style") + "height: 1px;");
			}

			return div;
		}

		// Throw exception if table is not DrWMultiDeviceTable
		else {
			throw new RendererException("Table object is not an instance of DrWMultiDeviceTable.");
		}
	}

	/**
	 * Ajax tables use the base class paging row. Otherwise a one-row bar is built with a page
	 * navigator, a divider, a go-to-page entry and button, a second divider and the status node.
	 * The top and bottom bars use separate components, chosen by the top or bottom prefix.
	 */
	@Override
	protected Node createTablePagingRow(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, boolean bottom) throws RendererException {
		if (wtable.isAjaxEnabled() && rc.isAjaxEnabled()) {
			return super.createTablePagingRow(rc, doc, wtable, bottom);
		}

		ResourceBundle tableResources = getResourceBundle(rc, wtable);

		HTMLTableSectionElement tb = null;
		HTMLTableRowElement tr = null;
		HTMLTableCellElement td = null;
		HTMLAnchorElement anchor = null;
		HTMLTableElement outerTable = null;
		HTMLTableElement innerTable = null;
		HTMLImageElement image = null;
		String prefix = bottom ? "bottom" : "top";
		// In right-to-left tables the previous and next images are swapped, but their page actions
		// stay the same.
		boolean ltr = getComponentOrientation(rc, wtable).isLeftToRight();
		int colCount = wtable.getColumnCount() + 1;
		int currentPage = wtable.getCurrentPage();
		int numPages = wtable.getPageCount();
		// The displayed page number is one-based. The page(...) action takes the same number: on
		// zero-based page 2 the text shows page 3, Previous sends page(2) and Next sends page(4).
		Object[] parms = { String.valueOf(currentPage + 1), String.valueOf(numPages) };

		outerTable = doc.createTABLEElement();
		outerTable.setBorder("0");
		outerTable.setWidth("100%");
		outerTable.setCellPadding("0");
		outerTable.setCellSpacing("0");
		renderCssStyles(rc, wtable, outerTable, "tbl1");

		tb = doc.createTBODYElement();
		tr = doc.createTRElement();
		td = doc.createTDElement();
		td.setColSpan(colCount);
		renderCssStyles(rc, wtable, td, bottom ? "tbl7" : "tbl15");

		innerTable = doc.createTABLEElement();
		innerTable.setBorder("0");
		innerTable.setWidth("100%");
		innerTable.setCellPadding("0");
		innerTable.setCellSpacing("0");
		outerTable.appendChild(tb);
		tb.appendChild(tr);
		tr.appendChild(td);
		td.appendChild(innerTable);
		td.setColSpan(colCount);

		tr = doc.createTRElement();
		innerTable.appendChild(tr);

		td = doc.createTDElement();
		td.setWidth("10%");
		td.setAlign("center");
		td.setVAlign("middle");
		td.setNoWrap(true);
		td.setDir("LTR");

		if (wtable.isFeatureEnabled(4) && numPages > 0) {
			// On the first page the previous link becomes a spacer as wide as the previous image,
			// and on the last page the next link becomes a spacer as wide as the next image.
			if (currentPage != 0) {
				anchor = createAnchorTag(rc, doc, wtable, "page(" + currentPage + ")", "WTablePrevious");
				image = createImageTag(rc, doc, wtable, ltr ? "IMG_TABLE_PREVIOUS" : "IMG_TABLE_NEXT", "ALT_TAG_IMAGE_PREVIOUS", "absmiddle", true);
				anchor.appendChild(image);
				td.appendChild(anchor);
			} else {
				image = createImageTag(rc, doc, wtable, "IMG_TABLE_SPACER", "", "absmiddle", false);
				image.setWidth(getImageWidth(rc, wtable, "IMG_TABLE_PREVIOUS"));
				td.appendChild(image);
			}

			String pageString = UilMessageFormat.format(tableResources.getString("TEXT_PAGE_COUNT"), parms);
			td.appendChild(doc.createTextNode(pageString));

			if (currentPage + 1 != numPages) {
				anchor = createAnchorTag(rc, doc, wtable, "page(" + (currentPage + 2) + ")", "WTableNext");
				image = createImageTag(rc, doc, wtable, ltr ? "IMG_TABLE_NEXT" : "IMG_TABLE_PREVIOUS", "ALT_TAG_IMAGE_NEXT", "absmiddle", true);
				anchor.appendChild(image);
				td.appendChild(anchor);
			} else {
				image = createImageTag(rc, doc, wtable, "IMG_TABLE_SPACER", "", "absmiddle", false);
				image.setWidth(getImageWidth(rc, wtable, "IMG_TABLE_NEXT"));
				td.appendChild(image);
			}
		} else {
			td.appendChild(doc.createMarkupTextNode("&nbsp;"));
		}

		tr.appendChild(td);

		image = createImageTag(rc, doc, wtable, "IMG_TABLE_DIVIDER", "", "center", false);
		td = doc.createTDElement();
		td.setWidth("1%");

		td.appendChild(image);
		tr.appendChild(td);

		td = doc.createTDElement();
		td.setWidth("10%");
		td.setAlign("center");
		td.setVAlign("middle");
		td.setNoWrap(true);

		// The go-to-page entry and button appear only when there is more than one page. A label
		// holding a blank image is tied to the entry by its id.
		if (wtable.isFeatureEnabled(4) && numPages > 1) {
			AWInputComponent textEntryComp = wtable.getTableComponent(prefix + "PageTextEntry");
			HTMLLabelElement label = doc.createLABELElement();
			label.setHtmlFor(textEntryComp.getID());
			label.appendChild(createImageTag(rc, doc, wtable, "IMG_BLANK", "TEXT_PAGE_ENTRY_HIDDEN_LABEL", "top", false));
			renderDirection(rc, wtable, label);
			td.appendChild(label);

			getTableComponentOutput(rc, wtable, prefix + "PageTextEntry").appendContentFragment(td);
			td.appendChild(doc.createMarkupTextNode("&nbsp;"));

			AWInputComponent gotoPagerButtonComp = wtable.getTableComponent(prefix + "PageButton");

			// The go-to button's Ajax mode is switched off outside Ajax rendering and for virtual
			// scrolling tables.
			if (!wtable.isAjaxEnabled() || !rc.isAjaxEnabled()) {
				gotoPagerButtonComp.setAjaxEnabled(false);
			}

			if (((DrWMultiDeviceTable) wtable).isVirtualScrollingTable()) {
				gotoPagerButtonComp.setAjaxEnabled(false);
			}

			getTableComponentOutput(rc, wtable, prefix + "PageButton").appendContentFragment(td);
		} else {
			td.appendChild(doc.createMarkupTextNode("&nbsp;"));
		}

		tr.appendChild(td);

		image = createImageTag(rc, doc, wtable, "IMG_TABLE_DIVIDER", "", "center", false);
		td = doc.createTDElement();
		td.setWidth("1%");

		td.appendChild(image);
		tr.appendChild(td);

		td = doc.createTDElement();
		td.setVAlign("middle");
		td.setNoWrap(true);
		td.appendChild(getStatusNode(doc, rc, wtable));
		tr.appendChild(td);

		return outerTable;
	}

	/**
	 * Points the base class anchor at the form action URL, with the table's action component name
	 * mapped to the action and wh mapped to that name. For anchoring tables the URL also carries
	 * anchorValue through getAnchoredURL. Outside Ajax, an onClick runs runOnsubmit and then
	 * doTbl, passing names unchanged for portlet requests and through encodeName otherwise.
	 */
	@Override
	protected HTMLAnchorElement createAnchorTag(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, String action, String ID, String anchorValue) throws RendererException {
		HTMLAnchorElement anchor = super.createAnchorTag(rc, doc, wtable, action, ID, anchorValue);
		Properties parms = new Properties();
		String actionName = wtable.getTableComponent("action").getName();
		WForm form = wtable.getForm();
		parms.put(actionName, action);
		parms.put("wh", actionName); // invoking this ensures that we are the ones
		// handling the request

		if (wtable.isAnchoring()) {
			anchor.setHref(rc.encodeURL(getAnchoredURL(form.getFormActionURL(rc.getTriggerFactory(), parms, rc.isAjaxEnabled()), anchorValue)));

			// The anchoring variant passes anchorValue and the handler names wh and wa to doTbl.
			// The variant below passes only wh, followed by null.
			if (!rc.isAjaxEnabled() || !wtable.isAjaxEnabled()) {
				anchor.setAttribute("onClick", "if(!runOnsubmit(this)){return false;}" + " return doTbl('" + rc.encodeName(form.getName()) + "', '" + actionName + "', '" + action + "', '" + anchorValue + "', '" + (rc.isJSR168PortletAPI() ? actionName + "', '" + "wh" + "', 'wa" : rc.encodeName(actionName) + "', '" + rc.encodeName("wh") + "', '" + rc.encodeName("wa")) + "');");
			}
		} else {
			anchor.setHref(rc.encodeURL(form.getFormActionURL(rc.getTriggerFactory(), parms, rc.isAjaxEnabled())));

			if (!rc.isAjaxEnabled() || !wtable.isAjaxEnabled()) {
				anchor.setAttribute("onClick", "if(!runOnsubmit(this)){return false;}" + " return doTbl('" + rc.encodeName(form.getName()) + "', '" + actionName + "', '" + action + "', '" + anchorValue + "', '" + (rc.isJSR168PortletAPI() ? actionName + "', '" + "wh" : rc.encodeName(actionName) + "', '" + rc.encodeName("wh")) + "', null);");
			}
		}

		return anchor;
	}

	/**
	 * Chooses tbl2/tbls2 when feature 8 is on and tbl3/tbls3 otherwise, with selected rows taking
	 * the s variant. With style info, a style element defines both classes under names unique to
	 * this table and is made reusable under a per-table key, and the td gets the unique class.
	 * With only a skin, the plain class name is used; with neither, the td gets no class.
	 */
	private void renderTableRowCssStyles(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, HTMLElement td, boolean selected) throws RendererException {
		AStyleInfo si = getStyleInfo(rc, wtable);
		String did = wtable.isFeatureEnabled(8) ? "tbl2" : "tbl3";
		String sdid = wtable.isFeatureEnabled(8) ? "tbls2" : "tbls3";
		String className = selected ? sdid : did;

		if (si != null) {
			HTMLStyleElement style = doc.createSTYLEElement();
			style.setType("text/css");
			style.appendChild(doc.createTextNode("." + wtable.makeUnique(did) + " {" + si.getCssString(rc, did) + "}"));
			style.appendChild(doc.createTextNode("." + wtable.makeUnique(sdid) + " {" + si.getCssString(rc, sdid) + "}"));
			doc.appendToHeadFragment(style);
			doc.makeElementReusable(style, wtable.makeUnique("wclTableCustomStyle"));
			td.setClassName(wtable.makeUnique(className));
		} else if (rc.getSkin() != null) {
			td.setClassName(className); // no skin style
		}
	}

	// rows are shown unless the table is collapsed or no column is displayable
	private boolean rowsDisplayable(WTable wtable) {
		// With 5 columns and none displayable the filler span is 6, which exceeds 5, so no rows
		// are shown. With one displayable column the span is 5, which does not.
		return !(wtable.isCollapsed() || getFillerColsSpan(wtable) > wtable.getColumnCount());
	}

	/**
	 * The span starts at the column count plus one and loses one for each displayable column: 5
	 * columns, 3 of them displayable, give 6 - 3 = 3.
	 */
	private int getFillerColsSpan(WTable wtable) {
		int colspan = wtable.getColumnCount() + 1;
		Enumeration columns = wtable.getColumnModel().getColumns();

		while (columns.hasMoreElements()) {
			if (((WTableColumn) columns.nextElement()).isDisplayable()) {
				colspan--;
			}
		}

		return colspan;
	}

	/**
	 * Builds a tbody with one full-width cell holding a nested table: first the dialog component's
	 * output, then the okay and cancel buttons. The tbody takes the selected column's tcm2 style
	 * when a column is selected and the table's otherwise, and the cell is aligned left or right
	 * to match the orientation.
	 */
	protected Node createTableDialog(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable) throws RendererException {
		HTMLTableSectionElement tb = null;
		HTMLTableElement table = null;
		HTMLTableRowElement tr = null;
		HTMLTableCellElement td = null;
		int colCount = wtable.getColumnCount() + 1;
		IOutput io = wtable.getTableDialog().getOutput(rc);
		tb = doc.createTBODYElement();
		tr = doc.createTRElement();
		td = doc.createTDElement();

		if (wtable.getSelectedColumn() >= 0) {
			renderCssStyles(rc, wtable.getColumnModel().getColumn(wtable.getSelectedColumn()), tb, "tcm2");
		} else {
			renderCssStyles(rc, wtable, tb, "tcm2");
		}

		renderCssStyles(rc, wtable, td, "tbl8");

		td.setAlign(getComponentOrientation(rc, wtable).isLeftToRight() ? "left" : "right");
		td.setColSpan(colCount);

		table = doc.createTABLEElement();

		tb.appendChild(tr);
		tr.appendChild(td);
		td.appendChild(table);

		tr = doc.createTRElement();
		td = doc.createTDElement();

		((IHTMLDocumentFragmentOutput) io).appendContentFragment(td);
		((IHTMLDocumentFragmentOutput) io).appendHeadFragment(doc.getHeadFragment());
		tr.appendChild(td);

		table.appendChild(tr);

		tr = doc.createTRElement();
		td = doc.createTDElement();
		td.setColSpan(colCount);

		if (wtable.isAjaxEnabled() && rc.isAjaxEnabled()) {
			HTMLTableElement buttonPackingTable = null;
			HTMLTableRowElement buttonPackingTableRow = null;
			HTMLTableCellElement buttonPackingTableCell = null;

			buttonPackingTable = doc.createTABLEElement();
			buttonPackingTableRow = doc.createTRElement();
			buttonPackingTable.appendChild(buttonPackingTableRow);

			// Pack buttonPackingTableCells into a new table to prevent the buttons from wrapping
			buttonPackingTableCell = doc.createTDElement();
			getTableComponentOutput(rc, wtable, "okayButton").appendContentFragment(buttonPackingTableCell);
			buttonPackingTableRow.appendChild(buttonPackingTableCell);
			buttonPackingTableCell = doc.createTDElement();
			buttonPackingTableCell.appendChild(doc.createMarkupTextNode("&nbsp;"));
			buttonPackingTableRow.appendChild(buttonPackingTableCell);
			buttonPackingTableCell = doc.createTDElement();
			getTableComponentOutput(rc, wtable, "cancelButton").appendContentFragment(buttonPackingTableCell);
			buttonPackingTableRow.appendChild(buttonPackingTableCell);

			// Add the table to the browser
			td.appendChild(buttonPackingTable);
		} else {
			// Outside Ajax rendering, both dialog buttons have their Ajax mode switched off before
			// their output is added.
			wtable.getTableComponent("okayButton").setAjaxEnabled(false);
			wtable.getTableComponent("cancelButton").setAjaxEnabled(false);

			getTableComponentOutput(rc, wtable, "okayButton").appendContentFragment(td);
			td.appendChild(doc.createMarkupTextNode("&nbsp;"));
			getTableComponentOutput(rc, wtable, "cancelButton").appendContentFragment(td);
			td.appendChild(doc.createMarkupTextNode("&nbsp;"));
		}

		tr.appendChild(td);
		table.appendChild(tr);

		return tb;
	}

	/**
	 * Delegates with wrapColumnHeader false.
	 */
	protected Node createTableHeaderRow(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, boolean hidden) throws RendererException {
		return this.createTableHeaderRow(rc, doc, wtable, hidden, false);
	}

	/**
	 * Delegates with wrapColumnHeader false.
	 */
	protected Node createTableColumnHeaderRow(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, boolean inActionBar, boolean hidden) throws RendererException {
		return this.createTableColumnHeaderRow(rc, doc, wtable, inActionBar, hidden, false);
	}

	/**
	 * Delegates with wrapColumnHeader false; the Ajax branches of render reach the data rows
	 * through this overload.
	 */
	protected Node createTableDataRows(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable) throws RendererException {
		return this.createTableDataRows(rc, doc, wtable, false);
	}

	/**
	 * Builds the horizontal scroll bar of a virtual scrolling table. Without a
	 * target element only the initial scroll script is prepared.
	 */
	private void createHScroll(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, HTMLElement tb) throws RendererException {
		// Able to process multi device table.
		if (wtable != null && wtable instanceof DrWMultiDeviceTable && ((DrWMultiDeviceTable) wtable).isVirtualScrollingTable()) {

			DrWMultiDeviceTable drTable = (DrWMultiDeviceTable) wtable;

			// The width ratio compares every column in the column model with the view columns,
			// which count one extra when a selection column exists. 12 columns, 3 view columns and
			// a selection column give 12 / 4 = 3.0, and only a ratio above 1 produces a scroll
			// bar.
			int columns = wtable.getColumnModel().getColumnCount();
			int viewColumns = drTable.getTableElement().getVirtualScrollingTableViewColumnCount() + (drTable.selectionColumnExists() ? 1 : 0);
			int viewColumnStartIndex = drTable.getTableElement().getVirtualScrollingTableStartColumnIndex();

			HTMLTableRowElement tr = doc.createTRElement();
			HTMLTableCellElement td = doc.createTDElement();
			td.setColSpan(viewColumns);

			float scrollWidthRatio = (float) columns / (float) viewColumns;

			if (scrollWidthRatio > 1.0F) {

				HTMLDivElement aDiv = doc.createDIVElement();
				aDiv.setAttribute("HRATIO", String.valueOf(scrollWidthRatio));

				aDiv.setAttribute("id", drTable.getTableElement().getName() + "_hScrollBar");
				aDiv.setAttribute("style", "border: 0px; height: " + "21px; overflow-x: auto;");
				// Each handler calls hScrollFire with the form name, the div id, its scrollLeft,
				// the <name>_hMin id and the view column count; only the key handler also passes
				// the event.
				aDiv.setAttribute("onkeyup", "hScrollFire('" + rc.encodeName(wtable.getForm().getName()) + "','" + aDiv.getAttribute("id") + "',this.scrollLeft,'" + drTable.getTableElement().getName() + "_hMin'," + viewColumns + ",event)");
				// Mozilla-family browsers scroll on onscroll; all others use onmouseup. Key release
				// always fires.
				if (drTable.getRenderer().getUser().getClientBrowserType() == DrBrowserInfo.BROWSER_MOZILLA) {
					// Browsers reported as BROWSER_MOZILLA fire on scroll, and all others on mouse
					// up.
					aDiv.setAttribute("onscroll", "hScrollFire('" + rc.encodeName(wtable.getForm().getName()) + "','" + aDiv.getAttribute("id") + "',this.scrollLeft," + "'" + drTable.getTableElement().getName() + "_hMin'," + viewColumns + ")");
				} else {
					aDiv.setAttribute("onmouseup", "hScrollFire('" + rc.encodeName(wtable.getForm().getName()) + "','" + aDiv.getAttribute("id") + "',this.scrollLeft," + "'" + drTable.getTableElement().getName() + "_hMin'," + viewColumns + ")");
				}

				HTMLIFrameElement frame = doc.createIFRAMEElement();
				frame.setAttribute("style", "border: 0px; height: 1px");
				frame.setAttribute("id", drTable.getTableElement().getName() + "_hFrame");
				// The div records the id of its inner iframe in HFRAMEID.
				aDiv.setAttribute("HFRAMEID", frame.getAttribute("id"));
				aDiv.appendChild(frame);

				td.appendChild(aDiv);

				// set initial scrollLeft value if it's being written out for the first time
				if (tb == null) {
					// The start position is passed as a fraction of the view column count: start
					// index 2 with 4 view columns gives setScrollLeft(id, '0.5').
					this.vstHScroll_script = "setScrollLeft('" + aDiv.getAttribute("id") + "','" + ((float) viewColumnStartIndex / (float) viewColumns) + "');";
				}
			}

			// Without a target the row is built but never attached, so a null call only sets the
			// script field.
			tr.appendChild(td);

			if (tb != null) {
				tb.appendChild(tr);
			}
		} else {
			throw new RendererException("Table is not a virtual scrolling large table.");
		}
	}

	/**
	 * Builds the vertical scroll bar of a virtual scrolling table. Without a
	 * target row only the initial scroll script is prepared.
	 */
	private void createVScroll(RenderingContext rc, HTMLDocumentFragmentWrapper doc, WTable wtable, HTMLTableRowElement outerTr) throws RendererException {
		if (wtable != null && wtable instanceof DrWMultiDeviceTable && ((DrWMultiDeviceTable) wtable).isVirtualScrollingTable()) {
			DrWMultiDeviceTable drTable = (DrWMultiDeviceTable) wtable;
			// A virtual scrolling table must use a DrLargeTableModel, since the model is cast
			// without a check.
			DrLargeTableModel drModel = (DrLargeTableModel) wtable.getModel();
			int rows = drTable.getRowCount();
			int viewRows = drModel.getDataPortSize();
			int viewRowStartIndex = drModel.getDataPortOffset();

			// The height ratio compares the total row count with the data port size: 1000 rows and
			// a port of 50 give 20.0. Float division does not throw when the port size is 0; with
			// rows present the ratio is infinite and passes the test below.
			float scrollHeightRatio = (float) rows / (float) viewRows;

			if (scrollHeightRatio > 1.0F) {
				// Parent cell outer table element
				HTMLTableCellElement outerTd = doc.createTDElement();
				outerTd.setId(drTable.getTableElement().getName() + "_vScrollBarOuterTd");
				outerTd.setAlign("center");
				outerTd.setVAlign("top");

				HTMLTableElement outerTable = doc.createTABLEElement();
				outerTable.setBorder("0");
				outerTable.setWidth("100%");
				outerTable.setCellPadding("0");
				outerTable.setCellSpacing("0");
				renderCssStyles(rc, wtable, outerTable, "tbl1");
				outerTd.appendChild(outerTable);

				// Outer table outer tbody
				HTMLTableSectionElement tb = doc.createTBODYElement();

				// Outer table intput tr
				HTMLTableRowElement tr = doc.createTRElement();

				// Outer table input td
				HTMLTableCellElement td = doc.createTDElement();
				// Set id for td so we have a relative point to hide and unhide
				// the table in a similar manner to ajax refresh.
				td.setId(drTable.getTableElement().getName() + "_vScrollBarInnerTd");
				renderCssStyles(rc, wtable, td, "tbl7");
				outerTable.appendChild(tb);
				tb.appendChild(tr);
				tr.appendChild(td);

				// Inner table element
				HTMLTableElement innerTable = doc.createTABLEElement();
				innerTable.setBorder("0");
				innerTable.setWidth("100%");
				innerTable.setCellPadding("0");
				innerTable.setCellSpacing("0");
				td.appendChild(innerTable);

				// Inner table tb
				tb = doc.createTBODYElement();
				innerTable.appendChild(tb);

				// Inner table tr for upper spacer image
				HTMLTableRowElement spacerTopImageTr = doc.createTRElement();

				// Inner table td for upper spacer image
				HTMLTableCellElement spacerTopImageTd = doc.createTDElement();
				spacerTopImageTd.setWidth("10%");
				spacerTopImageTd.setAlign("center");
				spacerTopImageTd.setVAlign("middle");
				spacerTopImageTd.setNoWrap(true);

				// Upper spacer image for v scroll bar
				HTMLImageElement spacerTopImage = doc.createIMGElement();
				spacerTopImage.setName(drTable.getTableElement().getName() + "_vScrollBarTopSpacer");
				spacerTopImage.setId(spacerTopImage.getName());
				spacerTopImage.setSrc(getImageValue(rc, wtable, "IMG_BLANK"));
				spacerTopImage.setAlt("");
				spacerTopImage.setBorder("0");
				spacerTopImage.setHeight("0");
				spacerTopImage.setAttribute("style", "width: 1px; display:block;");

				// Add the image to the table
				spacerTopImageTd.appendChild(spacerTopImage);
				spacerTopImageTr.appendChild(spacerTopImageTd);
				tb.appendChild(spacerTopImageTr);

				// Inner table tr for scroll bar
				HTMLTableRowElement scrollBarTr = doc.createTRElement();

				// Inner table td for scroll bar
				HTMLTableCellElement scrollBarTd = doc.createTDElement();

				// Scroll bar inner div
				HTMLDivElement aDiv = doc.createDIVElement();
				aDiv.setAttribute("VRATIO", String.valueOf(scrollHeightRatio));
				aDiv.setAttribute("id", drTable.getTableElement().getName() + "_vScrollBar");
				aDiv.setAttribute("align", "center");
				aDiv.setAttribute("style", "border: 0px; width: " + "21px; overflow-y: auto;");
				// vScrollFire receives the form name, the div id, its scrollTop, the <name>_vMin
				// id, the data port size and the scroll div id DD; only the key handler also
				// passes the event.
				aDiv.setAttribute("onkeyup", "vScrollFire('" + rc.encodeName(wtable.getForm().getName()) + "','" + aDiv.getAttribute("id") + "',this.scrollTop,'" + drTable.getTableElement().getName() + "_vMin'," + viewRows + ",'" + makeUnique(rc, "DD", wtable) + "',event)");
				if (drTable.getRenderer().getUser().getClientBrowserType() == DrBrowserInfo.BROWSER_MOZILLA) {
					aDiv.setAttribute("onscroll", "vScrollFire('" + rc.encodeName(wtable.getForm().getName()) + "','" + aDiv.getAttribute("id") + "',this.scrollTop," + "'" + drTable.getTableElement().getName() + "_vMin'," + viewRows + ",'" + makeUnique(rc, "DD", wtable) + "')");
				} else {
					aDiv.setAttribute("onmouseup", "vScrollFire('" + rc.encodeName(wtable.getForm().getName()) + "','" + aDiv.getAttribute("id") + "',this.scrollTop," + "'" + drTable.getTableElement().getName() + "_vMin'," + viewRows + ",'" + makeUnique(rc, "DD", wtable) + "')");
				}
				// iFrame for scroll bar inner div
				HTMLIFrameElement frame = doc.createIFRAMEElement();
				frame.setAttribute("style", "border: 0px; width: 1px");
				frame.setAttribute("id", drTable.getTableElement().getName() + "_vFrame");
				aDiv.setAttribute("VFRAMEID", frame.getAttribute("id"));

				aDiv.appendChild(frame);
				scrollBarTd.appendChild(aDiv);
				scrollBarTr.appendChild(scrollBarTd);
				tb.appendChild(scrollBarTr);

				// Inner table tr/td for lower spacer image
				HTMLTableRowElement spacerBottomImageTr = doc.createTRElement();

				// Inner table (lower spacer image) td
				HTMLTableCellElement spacerBottomImageTd = doc.createTDElement();
				spacerBottomImageTd.setWidth("10%");
				spacerBottomImageTd.setAlign("center");
				spacerBottomImageTd.setVAlign("middle");
				spacerBottomImageTd.setNoWrap(true);

				// Bottom spacer image for v scroll bar
				HTMLImageElement spacerBottomImage = doc.createIMGElement();
				spacerBottomImage.setName(drTable.getTableElement().getName() + "_vScrollBarBottomSpacer");
				spacerBottomImage.setId(spacerBottomImage.getName());
				spacerBottomImage.setSrc(getImageValue(rc, wtable, "IMG_BLANK"));
				spacerBottomImage.setAlt("");
				spacerBottomImage.setBorder("0");
				spacerBottomImage.setHeight("0");
				spacerBottomImage.setAttribute("style", "width: 1px; display:block;");

				// Add the image to the table
				spacerBottomImageTd.appendChild(spacerBottomImage);
				spacerBottomImageTr.appendChild(spacerBottomImageTd);
				tb.appendChild(spacerBottomImageTr);

				// With a target row the bar is attached as a new cell. Without one, only the
				// initial script is set, passing the start as a fraction of the port size: offset
				// 100 with a port of 50 gives '2.0'.
				if (outerTr != null) {
					outerTr.appendChild(outerTd);
				} else {
					this.vstVScroll_script = "setScrollTop('" + aDiv.getAttribute("id") + "','" + ((float) viewRowStartIndex / (float) viewRows) + "','" + makeUnique(rc, "DD", wtable) + "');";
				}
			}
		} else {
			throw new RendererException("Table is not a virtual scrolling large table.");
		}
	}
}
