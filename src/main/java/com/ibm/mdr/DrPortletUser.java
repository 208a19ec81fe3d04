/*
 * Holds the per-session state of one portlet user on top of WnUser: infocenter help settings,
 * resource paths, application adapters, a queue of client web events and the renderer container
 * that is shown. The constructor builds a DrTransactionManager for this user, and its page manager
 * keeps the user's renderer containers. Events are queued with addProcessClientRequest and read
 * through getProcessClientRequests, which hands out a copy. DrRenderer.invoke records the shown
 * container, and the page manager reads it when it picks the container for the next renderer.
 * destroy clears the queue, empties the page manager's container list and drops the shown
 * container before WnUser ends the user.
 */
package com.ibm.mdr;

import com.ibm.mdr.common.CommonPortletConfig;
import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.application.WebApplicationAdapter;
import com.ibm.webnav.ui.WnUser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The user of one portlet session: the settings that
 * <code>CommonPortlet.initSession</code> sets, the queue of client requests
 * that wait for the next render, the transaction manager that runs them, the
 * application adapters and the renderer container that is shown.
 */
public class DrPortletUser extends WnUser
{
    /**
     * May be null; getClientBrowserType then reports BROWSER_OTHER instead of failing.
     */
    private final DrBrowserInfo browserInfo;

    /**
     * Holds DrWebEvent objects in arrival order until they are taken and removed; a Vector, so
     * each single add or remove call is synchronized.
     */
    private final Vector processClientRequests = new Vector();

    /**
     * Built once in the constructor and never replaced, so every caller of getTransactionManager
     * shares the same page manager and containers.
     */
    private final DrTransactionManager transactionManager;

    private String infocenterHostName;

    private String infocenterPort;

    private String infocenterContextPath;

    private String infocenterPluginFolderName;

    /**
     * Starts at -1 and keeps that value until setGlobalHelpType runs; nothing else in this class
     * reads or changes it.
     */
    private int globalHelpType = -1;

    private boolean useSharedResources;

    private String sharedResourceContext;

    private WebApplicationAdapter webApplicationAdapter;

    private ApplicationAdapter applicationAdapter;

    private String applicationAdapterName;

    private boolean initDeferred;

    /**
     * Set by DrRenderer.invoke; DrPortletDynamicUIPageManager.getInvokeContainer returns it again
     * when it is single-window or reuse is on, and opens a new container when it is null.
     */
    private DrRendererContainer shownRendererContainer;

    private String technologyType;

    private String portletUserName;

    private CommonPortletConfig commonConfig;

    private String resourcePath;

    private String dojoPath;

    private String baseResourcePath;

    private Hashtable webHashTable;

    private String portletSessionGlobalID;

    private Object userObject;

    public DrPortletUser(Locale locale, String name, DrBrowserInfo browserInfo)
    {
        super(locale, name);
        this.browserInfo = browserInfo;
        // Runs after browserInfo is set, so anything the transaction manager reads from this user
        // while it is built sees browserInfo but only the default values of the other settings.
        this.transactionManager = new DrTransactionManager(this);
    }

    public void setInfocenterHostName(String infocenterHostName)
    {
        this.infocenterHostName = infocenterHostName;
    }

    public String getInfocenterHostName()
    {
        return infocenterHostName;
    }

    public void setInfocenterPort(String infocenterPort)
    {
        this.infocenterPort = infocenterPort;
    }

    public String getInfocenterPort()
    {
        return infocenterPort;
    }

    public void setInfocenterContextPath(String infocenterContextPath)
    {
        this.infocenterContextPath = infocenterContextPath;
    }

    public String getInfocenterContextPath()
    {
        return infocenterContextPath;
    }

    public void setInfocenterPluginFolderName(String infocenterPluginFolderName)
    {
        this.infocenterPluginFolderName = infocenterPluginFolderName;
    }

    public String getInfocenterPluginFolderName()
    {
        return infocenterPluginFolderName;
    }

    public void setGlobalHelpType(int globalHelpType)
    {
        this.globalHelpType = globalHelpType;
    }

    public int getGlobalHelpType()
    {
        return globalHelpType;
    }

    public void setUseSharedResources(boolean useSharedResources)
    {
        this.useSharedResources = useSharedResources;
    }

    public boolean useSharedResources()
    {
        return useSharedResources;
    }

    public void setSharedResourceContext(String sharedResourceContext)
    {
        this.sharedResourceContext = sharedResourceContext;
    }

    public String getSharedResourceContext()
    {
        return sharedResourceContext;
    }

    /**
     * Returns a snapshot of the queued client requests, so that the caller
     * may remove them from the queue while it walks the snapshot.
     */
    public Enumeration getProcessClientRequests()
    {
        // The copy decouples the enumeration from the queue: with events A and B queued, a caller
        // that removes A while enumerating still gets B, and events added after this call do not
        // show up.
        return new Vector(processClientRequests).elements();
    }

    public void addProcessClientRequest(DrWebEvent event)
    {
        processClientRequests.add(event);
    }

    public void removeProcessClientRequest(DrWebEvent event)
    {
        // Vector.remove matches with equals and drops only the first match; an event that is not
        // queued leaves the queue unchanged.
        processClientRequests.remove(event);
    }

    public WebApplicationAdapter getWebApplicationAdapter()
    {
        return webApplicationAdapter;
    }

    public void setWebApplicationAdapter(WebApplicationAdapter webApplicationAdapter)
    {
        this.webApplicationAdapter = webApplicationAdapter;
    }

    public ApplicationAdapter getApplicationAdapter()
    {
        return applicationAdapter;
    }

    public void setApplicationAdapter(ApplicationAdapter applicationAdapter)
    {
        this.applicationAdapter = applicationAdapter;
    }

    public String getApplicationAdapterName()
    {
        return applicationAdapterName;
    }

    public void setApplicationAdapterName(String applicationAdapterName)
    {
        this.applicationAdapterName = applicationAdapterName;
    }

    public boolean isInitDeferred()
    {
        return initDeferred;
    }

    public void setInitDeferred(boolean initDeferred)
    {
        this.initDeferred = initDeferred;
    }

    public DrTransactionManager getTransactionManager()
    {
        return transactionManager;
    }

    public DrRendererContainer getShownRendererContainer()
    {
        return shownRendererContainer;
    }

    public void setShownRendererContainer(DrRendererContainer container)
    {
        this.shownRendererContainer = container;
    }

    public int getClientBrowserType()
    {
        // Covers the null browserInfo that the constructor accepts.
        return (browserInfo != null) ? browserInfo.getClientBrowserType()
                : DrBrowserInfo.BROWSER_OTHER;
    }

    public void setTechnologyType(String technologyType)
    {
        this.technologyType = technologyType;
    }

    public void setPortletUserName(String portletUserName)
    {
        this.portletUserName = portletUserName;
    }

    public void setCommonConfig(CommonPortletConfig commonConfig)
    {
        this.commonConfig = commonConfig;
    }

    public CommonPortletConfig getCommonConfig()
    {
        return commonConfig;
    }

    public void setResourcePath(String resourcePath)
    {
        this.resourcePath = resourcePath;
    }

    public String getResourcePath()
    {
        return resourcePath;
    }

    public void setDojoPath(String dojoPath)
    {
        this.dojoPath = dojoPath;
    }

    public String getDojoPath()
    {
        return dojoPath;
    }

    public void setBaseResourcePath(String baseResourcePath)
    {
        this.baseResourcePath = baseResourcePath;
    }

    public String getBaseResourcePath()
    {
        return baseResourcePath;
    }

    public void setWebHashTable(Hashtable webHashTable)
    {
        this.webHashTable = webHashTable;
    }

    public Hashtable getWebHashTable()
    {
        return webHashTable;
    }

    public void setPortletSessionGlobalID(String portletSessionGlobalID)
    {
        this.portletSessionGlobalID = portletSessionGlobalID;
    }

    public void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }

    /**
     * Ends the user: its renderer containers are closed and the queue is
     * dropped.
     */
    public void destroy()
    {
        // Dropping the queue first means no waiting event survives; after the page manager's
        // destroy, findContainer and findRenderer return null for every id.
        processClientRequests.clear();
        transactionManager.getPageManager().destroy();
        // Without this, a later getInvokeContainer could still hand out the old container.
        shownRendererContainer = null;
        super.destroy();
    }

    public String toString()
    {
        // The name is bracketed and followed by a space, so "user1" prints as "[user1] " and can
        // prefix a message directly.
        return "[" + getName() + "] ";
    }
}
