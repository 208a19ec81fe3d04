/*
 * Checks how a panel's table renders and answers table actions, using the sample's staff table or
 * an items table built by the test and opened through a small application adapter. Each post sends
 * the table's action parameter, T plus the table name plus _action, together with wh naming that
 * parameter, the same pair the rendered links carry. For ajax posts the returned marker is sent
 * back by the next view to get a partial answer. The cases cover full rendering, the export entry
 * of a rebuilt table, ajax answers, filtering, virtual scrolling with both scroll bars, links,
 * anchoring, page bounds, sorting and the renderer's type check.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.mdr.wcl.DrHTMLTableRenderer;
import com.ibm.psw.wcl.core.RenderingContext;
import com.ibm.psw.wcl.core.renderer.RendererException;
import com.ibm.psw.wcl.export.TableDataContainer;
import com.ibm.ui.application.ApplicationAdapter;

import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

/**
 * The panel's table as DrHTMLTableRenderer renders it.
 */
public class TableTest extends PortletTestSupport
{
    /** Opens one panel on the table that the test defines. */
    public static class TableApplication implements ApplicationAdapter
    {
        /**
         * Static because the portlet creates the adapter itself. start(table) therefore sets it
         * before init runs.
         */
        static CmTableElement table;

        private final DrPortletUser user;

        public TableApplication(DrPortletUser user)
        {
            this.user = user;
        }

        public void init()
        {
            CmDataGroupElement root = new CmDataGroupElement("tables", "Tables");
            root.addElement(table);
            // Wraps the table in a root group and invokes one renderer on it, which becomes the
            // panel the first view shows.
            new DrRenderer(user, new DrDataDefinition(new CmDataDefinition(root))).invoke();
        }
    }

    /** A table "items" of the given columns and rows; cells "Item 07" in column 0, "7:2" after. */
    private static CmTableElement items(int columns, int rows)
    {
        CmTableElement table = new CmTableElement("items", "Items");
        for (int c = 0; c < columns; c++)
            table.addColumn(new CmDataElement("c" + c, "Column " + c));
        for (int r = 1; r <= rows; r++)
        {
            Object[] row = new Object[columns];
            // Rows count from 1 and are zero-padded below 10, so row 12 gives Item 12. A filter on
            // Item 1 then matches rows 10 to 19 but not Item 01.
            row[0] = "Item " + (r < 10 ? "0" : "") + r;
            for (int c = 1; c < columns; c++)
                row[c] = r + ":" + c;
            table.addRow(row);
        }
        return table;
    }

    private String start(CmTableElement table) throws Exception
    {
        // Must be set before start(), since the adapter's init reads it. Replacing the Application
        // parameter makes init build this adapter.
        TableApplication.table = table;
        config.addInitParameter("Application", TableApplication.class.getName());
        start();
        return view();
    }

    /** Posts a table action of the "items" table (or of "staff"), with further parameters. */
    private String post(String table, String action, String... parameters) throws Exception
    {
        // Four leading slots hold the action pair and the wh pair, followed by the caller's pairs.
        // For post("items", "page(3)") this gives Titems_action=page(3) and wh=Titems_action.
        String[] all = new String[parameters.length + 4];
        all[0] = "T" + table + "_action";
        all[1] = action;
        all[2] = "wh";
        all[3] = all[0];
        System.arraycopy(parameters, 0, all, 4, parameters.length);
        // Returns the marker that an ajax view has to send back.
        return action(all).getRenderParameter("AJAXACTIONPERFORMED");
    }

    @Test
    public void examplePanelsTableRendersInFull() throws Exception
    {
        start();
        String page = view();

        assertTrue(page.contains("&nbsp;<img src=\"/person.gif\" alt=\"Name\" align=\"absmiddle\"/>Name&nbsp;"));
        assertTrue(page.contains("id=\"staff_tableContainer\""));
        assertTrue(page.contains("id=\"staff_headerRow\""));
        assertTrue(page.contains("id=\"staff_toolBarRow\""));
        // Twenty-five people at ten rows per page give three pages. The first page's row ids run
        // from 0 to 9.
        assertTrue(page.contains("Page 1 of 3"));
        assertTrue(page.contains("<TBODY id=\"Tstaff_H1B\">"));
        assertTrue(page.contains("id=\"Tstaff_TR_9\""));
        assertFalse(page.contains("id=\"Tstaff_TR_10\""));
        assertTrue(page.contains("name=\"Tstaff_select\""));
        assertTrue(page.contains("<TD class=\"tbl3\" headers=\"Tstaff_C1\""));
        assertTrue(page.contains("0 of 25 items selected"));
        assertTrue(page.contains("setupTable('Tstaff_DB');"));
    }

    @Test
    public void rebuiltTableReplacesItsExportEntry() throws Exception
    {
        start();
        view();
        Map exports = TableDataContainer.getInstance().getMap();
        int before = exports.size();

        // A second renderer on the same data definition builds a new table for the same table
        // element. The export map keeps its size because the new table takes over the old table's
        // export entry, found in the DrWMultiDeviceTable constructor.
        new DrRenderer(user(), current().getDataDefinition()).invoke();
        view();
        assertEquals(before, exports.size());
    }

    @Test
    public void ajaxTableRendersItsContainerAndAnswersPartially() throws Exception
    {
        CmTableElement table = items(3, 25);
        table.setAjaxEnabled(true);
        String page = start(table);
        // An ajax table is wrapped in the ajax container and comes with the retrieval error
        // elements and the ajax setup script.
        assertTrue(page.contains("<DIV id=\"AJAX_CONTAINER\"><DIV id=\"Titems_TB\"><DIV"));
        assertTrue(page.contains("id=\"RETRIEVAL_ERR\""));
        assertTrue(page.contains("id=\"RETRIEVAL_ERR_IMG\""));
        assertTrue(page.contains("setupTableAjax('Titems_DB');"));

        String marker = post("items", "select(2)", "IsAjaxInvoked", "true");
        // A partial answer has no HTML page around it. select(2) answers only row 2 and the
        // updated selection count.
        String partial = view("IsAjaxInvoked", "true", "AJAXACTIONPERFORMED", marker);
        assertFalse(partial.contains("<HTML>"));
        assertTrue(partial.contains("id=\"Titems_TR_2\""));
        assertFalse(partial.contains("id=\"Titems_TR_1\""));
        assertTrue(partial.contains("1 of 25 items selected"));

        marker = post("items", "rowRefresh(4)", "IsAjaxInvoked", "true");
        // rowRefresh(4) answers row 4 alone, without the selection count.
        partial = view("IsAjaxInvoked", "true", "AJAXACTIONPERFORMED", marker);
        assertTrue(partial.contains("id=\"Titems_TR_4\""));
        assertFalse(partial.contains("id=\"Titems_TR_2\""));
        assertFalse(partial.contains("items selected"));

        marker = post("items", "dataRequest", "IsAjaxInvoked", "true");
        // A data request answers the data block only, without the setup script.
        partial = view("IsAjaxInvoked", "true", "AJAXACTIONPERFORMED", marker);
        assertTrue(partial.contains("<DIV id=\"Titems_DR\">"));
        assertFalse(partial.contains("setupTableAjax"));
    }

    @Test
    public void filterDialogAppliesTheFilterToTheRows() throws Exception
    {
        CmTableElement table = items(2, 25);
        table.setFilterRowVisible(true);
        String page = start(table);
        assertTrue(page.contains("editFilter(1)"));
        assertTrue(page.contains(">No filter"));

        // editFilter(1) opens the filter dialog for column 1, with its entry field and okay and
        // cancel buttons.
        post("items", "editFilter(1)");
        page = view();
        assertTrue(page.contains("name=\"Titems_filterEntry\""));
        assertTrue(page.contains("name=\"Titems_okayButton\""));
        assertTrue(page.contains("name=\"Titems_cancelButton\""));

        // An empty action posted with the okay button applies the entry. Item 1 keeps rows 10 to
        // 19, drops Item 01 and Item 20, closes the dialog and shows the unapply icon.
        post("items", "", "Titems_okayButton", "OK", "Titems_filterEntry", "Item 1");
        page = view();
        assertTrue(page.contains("Item 10"));
        assertFalse(page.contains("Item 01"));
        assertFalse(page.contains("Item 20"));
        assertFalse(page.contains("name=\"Titems_okayButton\""));
        assertTrue(page.contains("img_table_unapply_filter.gif"));
    }

    @Test
    public void filterToggleAndCancelRules() throws Exception
    {
        CmTableElement table = items(2, 25);
        table.setFilterRowVisible(true);
        start(table);
        post("items", "editFilter(1)");
        post("items", "", "Titems_okayButton", "OK", "Titems_filterEntry", "Item 1");

        // Toggling turns the filter off but keeps it, so every row returns and the apply icon
        // shows.
        post("items", "toggleFilter(1)");
        String page = view();
        assertTrue(page.contains("Item 01"));
        assertTrue(page.contains("img_table_apply_filter.gif"));

        post("items", "editFilter(1)");
        // Cancel discards the new entry: the rows stay unfiltered and the dialog closes.
        post("items", "", "Titems_cancelButton", "Cancel", "Titems_filterEntry", "Item 2");
        page = view();
        assertTrue(page.contains("Item 01"));
        assertFalse(page.contains("name=\"Titems_cancelButton\""));
    }

    @Test
    public void virtualScrollingTableGetsBothScrollBars() throws Exception
    {
        // Twelve columns and 40 rows, a large table, and a virtual scrolling view of four columns
        // starting at column 0.
        CmTableElement table = items(12, 40);
        table.setLargeTable(true, 10);
        table.setVirtualScrollingTable(true, 4, 0);
        String page = start(table);

        assertTrue(page.contains("id=\"items_hScrollBar\""));
        assertTrue(page.contains("hratio=\"2.6\""));
        assertTrue(page.contains("id=\"items_vScrollBar\""));
        assertTrue(page.contains("vratio=\"4.0\""));
        assertTrue(page.contains("setScrollLeft('items_hScrollBar','0.0');"));
        assertTrue(page.contains("setScrollTop('items_vScrollBar','0.0','Titems_DD');"));
        assertTrue(page.contains("0 of 40 items selected"));

        // A page action moves the vertical scroll bar as well as the rows.
        post("items", "page(3)");
        assertTrue(view().contains("setScrollTop('items_vScrollBar','2.0','Titems_DD');"));
    }

    @Test
    public void scrollBarsPostTheFirstColumnAndRowToShow() throws Exception
    {
        CmTableElement table = items(12, 40);
        table.setLargeTable(true, 10);
        table.setVirtualScrollingTable(true, 4, 0);
        start(table);

        // processRequest keeps hMin 5 because 5 is no more than 12 minus 4, so columns 5 to 8
        // show. vMin 25 divided by the rows per viewport selects page index 2, rows 21 to 30.
        post("items", "", "items_hMin", "5", "items_vMin", "25");
        String page = view();
        assertTrue(page.contains("Column 5&nbsp;") && page.contains("Column 8&nbsp;") && !page.contains("Column 4&nbsp;"));
        assertTrue(page.contains(">21:5<") && page.contains(">30:8<") && !page.contains(">20:5<"));
        assertTrue(page.contains("setScrollLeft('items_hScrollBar','1.0');"));
        assertTrue(page.contains("setScrollTop('items_vScrollBar','2.0','Titems_DD');"));

        // Past the last view: the last four columns; not a number: ignored.
        post("items", "", "items_hMin", "20", "items_vMin", "x");
        // hMin 20 is clamped to 12 minus 4, that is 8, showing columns 8 to 11. vMin x is not a
        // number, so the page stays as it was.
        page = view();
        assertTrue(page.contains("Column 11&nbsp;") && !page.contains("Column 7&nbsp;"));
        assertTrue(page.contains("setScrollLeft('items_hScrollBar','1.6');"));
        assertTrue(page.contains("setScrollTop('items_vScrollBar','2.0','Titems_DD');"));
    }

    @Test
    public void linksPostBackThroughTheFormsActionURL() throws Exception
    {
        start();
        String page = view();
        // Links post back through the form's action URL with wh and the action as parameters, the
        // parentheses percent-encoded.
        assertTrue(page.contains("href=\"http://localhost/mockportlet?urlType=action;"
                + "param_wh=Tstaff_action;param_Tstaff_action=page%282%29\""));
        // The script path posts through doTbl, using the form name F plus the renderer ID and the
        // table-top anchor id.
        assertTrue(page.contains("return doTbl('F" + current().getID()
                + "', 'Tstaff_action', 'page(2)', 'Tstaff_tableTop', 'Tstaff_action', 'wh', null);"));

        // page(2) shows people 11 onward and no longer the first page.
        post("staff", "page(2)");
        page = view();
        assertTrue(page.contains("Person 11"));
        assertFalse(page.contains("Person 01"));

        // One select value posted together with OK brings up the selection panel with one person
        // selected.
        post("staff", "", "Tstaff_select", "12", "WnButton", "OK");
        assertTrue(view().contains("<P>1 people selected.</P>"));
    }

    @Test
    public void anchoredLinksReturnToTheTable() throws Exception
    {
        CmTableElement table = items(2, 25);
        table.setAnchoring(true);
        String page = start(table);

        // With anchoring on, links end in the table-top anchor and doTbl gets wa in place of null.
        assertTrue(page.contains("param_Titems_action=page%282%29#Titems_tableTop\""));
        assertTrue(page.contains("'Titems_tableTop', 'Titems_action', 'wh', 'wa');"));
    }

    @Test
    public void pageBounds() throws Exception
    {
        start();
        view();
        // page(99) is clamped to the last page, which has no next link. page(0) is clamped to the
        // first page, which has no previous link.
        post("staff", "page(99)");
        String page = view();
        assertTrue(page.contains("Page 3 of 3"));
        assertTrue(page.contains("Person 25"));
        assertFalse(page.contains("WTableNext"));

        post("staff", "page(0)");
        page = view();
        assertTrue(page.contains("Page 1 of 3"));
        assertFalse(page.contains("WTablePrevious"));
    }

    @Test
    public void sortTogglesAscendingDescendingNone() throws Exception
    {
        start();
        view();
        // Each toggle of column 1 moves through ascending, descending and unsorted, and the sort
        // icon follows.
        post("staff", "toggleSort(1)");
        String page = view();
        assertTrue(page.contains("img_table_sort_ascending_0.gif"));
        assertTrue(page.contains("Person 01"));

        post("staff", "toggleSort(1)");
        page = view();
        assertTrue(page.contains("img_table_sort_descending_0.gif"));
        // Descending puts Person 25 first, so Person 16 is the last on page one and Person 01 is
        // off the page.
        assertTrue(page.indexOf("Person 25") < page.indexOf("Person 16"));
        assertFalse(page.contains("Person 01"));

        post("staff", "toggleSort(1)");
        page = view();
        assertFalse(page.contains("img_table_sort_"));
        assertTrue(page.contains("Person 01"));
    }

    @Test
    public void renderingAnythingButAMultiDeviceTableFails() throws Exception
    {
        RenderingContext rc = new RenderingContext(new MockRenderRequest(), new MockRenderResponse());
        try
        {
            // The renderer rejects anything that is not a DrWMultiDeviceTable with a
            // RendererException carrying this message.
            new DrHTMLTableRenderer().render(rc, "not a table");
            fail();
        } catch (RendererException e)
        {
            assertEquals("Render object is not an instance of DrWMultiDeviceTable.", e.getMessage());
        }
    }
}
