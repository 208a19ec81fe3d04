/*
 * Renders one panel of a data definition and handles the posts made back to it. The constructor
 * gives it a unique id and a DrDatagroupCreator bound to the root group; invoke places it in a
 * container from the user's page manager; processEvent hands the posted values to the creator and
 * turns a posted WnButton into an action event; getWebPage builds the HTML, or only the AJAX table
 * markup, and caches it. newPanelReady is true after any event, action, invoke or refresh and
 * false once a page has been built, so it tells whether the cached page is out of date.
 */
package com.ibm.mdr;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.RendererHelpListener;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.mdr.common.CommonPortletRequest;
import com.ibm.mdr.common.CommonPortletResponse;
import com.ibm.mdr.wcl.DrDatagroupCreator;
import com.ibm.mdr.wcl.DrDtH4DatagroupCBridge;
import com.ibm.mdr.wcl.DrHTMLTableRenderer;
import com.ibm.mdr.wcl.DrWMultiDeviceTable;
import com.ibm.psw.wcl.core.RenderingContext;
import com.ibm.psw.wcl.core.renderer.RendererException;
import com.ibm.psw.wcl.core.renderer.output.html.IHTMLDocumentFragmentOutput;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.portlet.MimeResponse;

/**
 * A panel: it renders its data definition as an HTML page whose form posts
 * back to the portlet, takes the posted values, and fires its buttons'
 * actions to its listeners. CANCEL closes it.
 */
public class DrRenderer
{
    /**
     * Shared by every renderer; only changed under the class lock in the constructor, so two
     * threads never receive the same id.
     */
    private static int counter = 0;

    private final String id;

    private final DrPortletUser user;

    private final DrDataDefinition dataDefinition;

    private final DrDatagroupCreator creator;

    /**
     * Both listener Vectors are copied before firing, so a listener may add or remove listeners
     * during dispatch without disturbing the loop.
     */
    private final Vector actionListeners = new Vector();

    private final Vector helpListeners = new Vector();

    /**
     * The three window lists run parallel: the same index describes one window, and
     * clearURLsToOpen empties all three together to keep them aligned.
     */
    private final ArrayList targetWindowURL = new ArrayList();

    private final ArrayList targetWindowName = new ArrayList();

    private final ArrayList targetWindowFeatures = new ArrayList();

    private DrRendererContainer container;

    private CommonPortletRequest commonRequest;

    private CommonPortletResponse commonResponse;

    private boolean active;

    private boolean refreshBrowser;

    /**
     * Starts true, as no page has been built yet.
     */
    private boolean newPanelReady = true;

    /**
     * Null until getWebPage first runs, then the last page built.
     */
    private StringBuffer cachedWebPage;

    private String taskHelpViewerHelpURL;

    private String htmlHelp;

    /**
     * Only its toString is used, written into the hidden WnSmartRefresh field whenever it is not
     * null.
     */
    private Object registerWithSmartRefresh;

    public DrRenderer(DrPortletUser user, DrDataDefinition dataDefinition)
    {
        synchronized (DrRenderer.class)
        {
            // Ids run R1, R2, R3 and so on; getWebPage writes the id into the hidden WnRenderer
            // field, which is how a post finds this renderer again through findRenderer.
            this.id = "R" + (++counter);
        }
        this.user = user;
        this.dataDefinition = dataDefinition;
        this.creator = new DrDatagroupCreator(this, dataDefinition.getRootElement());
        // The creator is fully built before it is registered on the root element, so the
        // registered object is complete.
        DrUtilities.setCreator(dataDefinition.getRootElement(), creator);
    }

    public String getID()
    {
        return id;
    }

    public DrPortletUser getUser()
    {
        return user;
    }

    public DrDataDefinition getDataDefinition()
    {
        return dataDefinition;
    }

    public CmDataGroupElement getDataGroupElement()
    {
        return dataDefinition.getRootElement();
    }

    public CmDataGroupElement getRootElement()
    {
        return dataDefinition.getRootElement();
    }

    public void addRendererActionListener(RendererActionListener listener)
    {
        actionListeners.add(listener);
    }

    public void addRendererHelpListener(RendererHelpListener listener)
    {
        helpListeners.add(listener);
    }

    /**
     * @return the help listeners, or null when there are none
     */
    public Vector getRenderHelpListeners()
    {
        // When not empty this is the live Vector, not a copy, so changes made through it reach
        // this renderer.
        return helpListeners.isEmpty() ? null : helpListeners;
    }

    public void fireHelpRequested(RendererHelpEvent event)
    {
        // Stops as soon as a listener consumes the event, so the listeners after it are skipped.
        for (Iterator it = new Vector(helpListeners).iterator(); it.hasNext() && !event.isConsumed();)
            ((RendererHelpListener) it.next()).helpRequested(event);
    }

    /**
     * Tells the listeners of the action; CANCEL then closes this renderer.
     */
    public void fireActionPerformedEvent(RendererActionEvent event)
    {
        // Every listener sees the action, CANCEL included, before close runs.
        for (Iterator it = new Vector(actionListeners).iterator(); it.hasNext();)
            ((RendererActionListener) it.next()).actionPerformed(event);
        newPanelReady = true;
        // The match is exact and case-sensitive: the page's Cancel button posts value "CANCEL" and
        // closes, while "Cancel" would not.
        if ("CANCEL".equals(event.getActionCommand()))
            close();
    }

    /**
     * Shows this renderer: it becomes the current one of the container that
     * the user's page manager gives, and that container is shown.
     */
    public void invoke()
    {
        // The container is kept so close can find it later; when closeRenderer invokes the
        // renderer below, addRenderer does not add it a second time.
        container = user.getTransactionManager().getPageManager().getInvokeContainer();
        container.addRenderer(this);
        user.setShownRendererContainer(container);
        active = true;
        newPanelReady = true;
    }

    /**
     * Closes this renderer in its container.
     */
    public void close()
    {
        // A renderer that was never invoked has no container, so closing it does nothing.
        if (container != null)
            container.closeRenderer(this);
    }

    /**
     * Takes a client request: the panel's components get the posted values,
     * and a posted button (WnButton) fires its action.
     */
    void processEvent(DrWebEvent event)
    {
        // Values are applied before the button fires, so action listeners see the posted data.
        creator.processEvent(event);
        newPanelReady = true;
        Object button = event.getKeyValues().get("WnButton");
        // Only a single value fires an action: a WnButton posted twice is decoded as a String
        // array and no action fires.
        if (button instanceof String)
            fireActionPerformedEvent(new RendererActionEvent(this, null, null, (String) button, null));
    }

    /**
     * A client refresh: the next page is built anew and no further browser
     * refresh is due.
     */
    void refresh()
    {
        refreshBrowser = false;
        newPanelReady = true;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setCommonRequest(CommonPortletRequest commonRequest)
    {
        this.commonRequest = commonRequest;
    }

    public void setCommonResponse(CommonPortletResponse commonResponse)
    {
        this.commonResponse = commonResponse;
    }

    public boolean getRefreshBrowser()
    {
        return refreshBrowser;
    }

    public void setRefreshBrowser(boolean refreshBrowser)
    {
        this.refreshBrowser = refreshBrowser;
    }

    public boolean isNewPanelReady()
    {
        return newPanelReady;
    }

    public StringBuffer getCachedWebPage()
    {
        return cachedWebPage;
    }

    /**
     * Builds the page of the panel: its caption, texts and table in a form
     * that posts to the portlet's action URL, with the OK and Cancel buttons.
     * In an AJAX request for an AJAX table only the table's partial response
     * is built.
     */
    public StringBuffer getWebPage(DrWebEvent event) throws RendererException
    {
        MimeResponse response = (MimeResponse) event.getCommonResponse().getStandardPortletResponse();
        RenderingContext rc = new RenderingContext(event.getCommonRequest().getStandardPortletRequest(),
                response);
        DrWMultiDeviceTable table = creator.getTable();
        IHTMLDocumentFragmentOutput tableOutput = null;
        // The table is rendered once up front and reused by both branches below.
        if (table != null)
            tableOutput = (IHTMLDocumentFragmentOutput) new DrHTMLTableRenderer().render(rc, table);

        StringBuffer page = new StringBuffer();
        // The short form needs a table, AJAX enabled on it and a thread mode of AJAX_REQUEST or
        // AJAX_REFRESH; it returns the table content with no HTML, form or buttons.
        if (tableOutput != null && table.isAjaxEnabled()
                && DrIsAjaxRequest.getAjaxMode() != DrIsAjaxRequest.AJAX_NONE)
        {
            page.append(tableOutput.getContentMarkup());
        } else
        {
            CmDataGroupElement root = getDataGroupElement();
            String caption = escape(root.getCaptionText());
            page.append("<HTML><HEAD><TITLE>").append(caption).append("</TITLE>");
            String script = DrDtH4DatagroupCBridge.inLineJSFile(null);
            if (script != null)
                page.append("<SCRIPT type=\"text/javascript\">").append(script).append("</SCRIPT>");
            if (tableOutput != null)
                page.append(tableOutput.getHeadMarkup());
            page.append("</HEAD><BODY><FORM name=\"").append(creator.getForm().getName())
                    .append("\" method=\"post\" action=\"").append(response.createActionURL())
                    .append("\"><H2>").append(caption).append("</H2>");
            for (Iterator it = root.getElements().iterator(); it.hasNext();)
            {
                CmDataElement element = (CmDataElement) it.next();
                // Every table element appends the same markup, the single table that the creator
                // holds.
                if (element instanceof CmTableElement)
                    page.append(tableOutput.getContentMarkup());
                else
                    page.append("<P>").append(escape(element.getCaptionText())).append("</P>");
            }
            // With the WnButton value, the post names both the panel and the action it asks for.
            page.append("<INPUT type=\"hidden\" name=\"WnRenderer\" value=\"").append(id).append("\">");
            if (registerWithSmartRefresh != null)
                page.append("<INPUT type=\"hidden\" name=\"WnSmartRefresh\" value=\"")
                        .append(escape(registerWithSmartRefresh.toString())).append("\">");
            page.append("<BUTTON type=\"submit\" name=\"WnButton\" value=\"OK\">OK</BUTTON> ");
            page.append("<BUTTON type=\"submit\" name=\"WnButton\" value=\"CANCEL\">Cancel</BUTTON>");
            page.append("</FORM></BODY></HTML>");
        }
        // Stays cached and marked current until the next event, action, invoke or refresh sets
        // newPanelReady again.
        cachedWebPage = page;
        newPanelReady = false;
        return page;
    }

    private static String escape(String text)
    {
        if (text == null)
            return "";
        // The ampersand goes first so the entities added by the later replacements are not escaped
        // twice: a<b becomes a&lt;b, and "x"& becomes &quot;x&quot;&amp;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public String getTaskHelpViewerHelpURL()
    {
        return taskHelpViewerHelpURL;
    }

    public void setTaskHelpViewerHelpURL(String taskHelpViewerHelpURL)
    {
        this.taskHelpViewerHelpURL = taskHelpViewerHelpURL;
    }

    /**
     * @return the addresses of the windows to open with the next page; the
     *         names and features lists run parallel to it
     */
    public ArrayList getTargetWindowURL()
    {
        return targetWindowURL;
    }

    public ArrayList getTargetWindowName()
    {
        return targetWindowName;
    }

    public ArrayList getTargetWindowFeatures()
    {
        return targetWindowFeatures;
    }

    public void clearURLsToOpen()
    {
        targetWindowURL.clear();
        targetWindowName.clear();
        targetWindowFeatures.clear();
    }

    public String getHTMLhelp()
    {
        return htmlHelp;
    }

    public void setHTMLhelp(String htmlHelp)
    {
        this.htmlHelp = htmlHelp;
    }

    public void setRegisterWithSmartRefresh(Object registration)
    {
        this.registerWithSmartRefresh = registration;
    }
}
