package com.ibm.mdr.common;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererHelpEvent;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmDataTags;
import com.ibm.isc.portlet.service.WelcomePageService;
import com.ibm.mdr.DrDataDefinition;
import com.ibm.mdr.DrHttpRequestDecoder;
import com.ibm.mdr.DrIsAjaxRequest;
import com.ibm.mdr.DrPortletDynamicUIPageManager;
import com.ibm.mdr.DrPortletDynamicUIUser;
import com.ibm.mdr.DrPortletDynamicUIUtilities;
import com.ibm.mdr.DrPortletInfocenterHelp;
import com.ibm.mdr.DrPortletUser;
import com.ibm.mdr.DrPortletUserObjTracker;
import com.ibm.mdr.DrPortletUtilities;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrRendererContainer;
import com.ibm.mdr.DrSmartRefreshUtilities;
import com.ibm.mdr.DrThreadedStandardPortletRequestLiteWrapper;
import com.ibm.mdr.DrThreadedStandardPortletResponseLiteWrapper;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.DrWebEvent;
import com.ibm.mdr.MDrLogger;
import com.ibm.mdr.wcl.DrDatagroupCreator;
import com.ibm.mdr.wcl.DrDtH4DatagroupCBridge;
import com.ibm.portal.help.EclipseHelp;
import com.ibm.portal.portlet.service.PortletServiceHome;
import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.application.WebApplicationAdapter;
import com.ibm.ui.util.UtManifest;
import com.ibm.webnav.ui.WnMRI;
import com.ibm.webnav.ui.WnUser;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.portlet.ActionResponse;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * 
 * Purpose: Static helpers shared by the portlets. The user and the renderer
 * container of a portlet are kept in the portlet session. The renderer
 * container is fetched from this session and the base renderer is
 * activated if the portlet mode changes.
 */

public class CommonPortlet
{

    private static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2009";

    /**
     * Class name constant used for logging
     */
    private static final String className = "CommonPortlet";

    private static final String PORTLETMODE = "AUIMLPortletMode";

    /**
     * The Renderer container for the current session
     */
    public static final String DR_RENDERER_CONTAINER = "DrRendererContainer";

    /**
     * Infocenter host name used for Eclipse help
     */
    private static final String INFOCENTER_HOSTNAME = "InfocenterHostName";
    /**
     * Infocenter port number used for Eclipse help
     */
    private static final String INFOCENTER_PORT = "InfocenterPort";
    /**
     * Infocenter Context Path used for Eclipse help
     */
    private static final String INFOCENTER_CONTEXTPATH = "InfocenterContextPath";
    /**
     * Infocenter Plugin folder name used for Eclipse help
     */
    private static final String INFOCENTER_PLUGINFNAME = "InfocenterPluginFolderName";
    /**
     * Help type specified at the portlet level
     */
    private static final String GLOBAL_HELPTYPE = "HelpType";
    /**
     * Default Eclipse plugin ID for the portlet
     */
    private static final String TOPIC_PLUGIN = "com.ibm.mdr.CSAPortlet.help.doc";

    
    private static final String SUFFIX_HTML = ".html";


    private static final String SAMPLE_HTML = "sampleDemo.htm";

    private static final char CONST_DOT = '.';

    /**
     * Help type unknown
     */
    private static final String HELPTYPE_UNKNOWN = null;

    
    private static final String HELPTYPE_ECLIPSE = "ECLIPSE";


    /**
     * Eclipse help type
     */
    private static final int ECLIPSEHELP = 2;

    private static final String APPLICATION = "Application";

    /**
     * This is the name of the portlet we must check for, to see if we should
     * run "Close" on the window model (dynamicUI).
     */
    private static final String ZPMPORTLETNAME = "MinimizedControlPortlet";

    /**
     * This is the name of the portlet we must check for, to see if we should
     * run "Close" on the window model (dynamicUI) (but Tivoli version of
     * portlet).
     */
    private static final String ZPMPORTLETNAME2 = "ControlPortlet";

    /**
     * This value is set into the portlet session when the session has been
     * initialized.
     */
    public static final String INITSESSION = "COMMONPORTLET_INITSESSION";

    /**
     * This Object is used to store the map what keeps track of each portlet's
     * global user defined objects.
     */
    private static Hashtable appDefObjTable = new Hashtable();

    /**
     * This holds the key for a DrPortletUserObjTracker object in the portlet
     * session.
     */
    private static final String WN_USER_OBJTracker = "WnUDOTrack";
	
	/**
     * This holds the key for minimum client refresh interval in the portlet configuration
     */
    private static final String WN_REFRESH_INTERVAL = "WnRefreshInterval";

    /**
     * The context prefix for AUIML properties and variables.
     * Variables that are placed in a WebHashtable get prefaced with this
     * before they are referenced in the datadefinition. <p>
     * <code>WnStandardContext.Message</code>
     */
    public static final String WN_STANDARD_CONTEXT = "WnStandardContext";

    private static final String DYNAMICLAUNCH = "DynamicLaunch";

    private static boolean m_dynamicUI = true;

    /**
     * Used to mark when actionPerformed is used at renderMode for ajax
     * requests. Holds a unique identifier from the actionPerformed...pass into the
     * render
     * and then remove it.
     */
    private static Hashtable m_AjaxUpdated = new Hashtable();
    /**
     * Called on startup at the portlet level. Initializes various common values
     * from the portlet configuration
     * 
     * @param config
     *            The Portlet configuration.
     */
    public static final void init(CommonPortletConfig config)
    {

        // Locks on a string literal, which Java interns. The lock is therefore shared with any
        // other code that synchronizes on an equal literal.
        synchronized (className)
        {
            String cfgRefreshIntr = config
                    .getInitParameter(WN_REFRESH_INTERVAL);
            if (MDrLogger.isLoggable(Level.FINE))
            {
                MDrLogger
                        .getLogger()
                        .fine(
                                "CommonPortlet.init: Minimum Client Refresh Interval Setting from the PORTLET Configuration = "
                                        + ((null != cfgRefreshIntr) ? cfgRefreshIntr
                                                : null));
            }            
            long refInt = 0L;
            try
            {
                refInt = Long.parseLong(cfgRefreshIntr);
                if (refInt <= 0L)
                {
                    refInt = -1L; // apply default refresh rate
                }
            } catch (NumberFormatException nEx)
            {
                refInt = -1L; // apply default refresh rate
            }         
            
            // Inline DTH4
            DrDtH4DatagroupCBridge.inLineJSFile(null);        
        }

        // Lists every init parameter at FINE level. This runs outside the lock.
        if (MDrLogger.isLoggable(Level.FINE))
        {
            MDrLogger.getLogger().fine(
                    "CommonPortlet.init(PortletConfig) Portlet InitParams:");
            String sParam;
            for (Enumeration paramNames = config.getInitParameterNames(); paramNames
                    .hasMoreElements();)
            {
                sParam = (String) paramNames.nextElement();
                MDrLogger.getLogger().fine(
                        "    " + sParam + "=" + config.getInitParameter(sParam));
            }
        }
    }

    /**
     * Initialize the user's help settings. This is called from
     * <code> initSession(...) </code>.
     * 
     * @param config
     *            The current portlet configuration
     * @param user
     *            The current user
     */
    public static final void initHelp(CommonPortletConfig config,
            DrPortletUser user)
    {
        String infocenterHostName = null;
        String infocenterPort = null;
        String infocenterContextPath = null;
        String infocenterPluginFName = null;
        String globalHelpType = null;
        // Get InfocenterHostName from portlet configuration. If it is the
        // local host, use the name of this host instead.

        String tempHost = config.getInitParameter(INFOCENTER_HOSTNAME);

        // Null or empty falls back to "localhost". Trimming comes after this check, so a value of
        // only spaces becomes an empty host name, not localhost.
        if (tempHost == null || tempHost.length() == 0)
        {
            tempHost = "localhost";
        }
        tempHost = tempHost.trim();

        try
        {
            if (tempHost.equalsIgnoreCase("localhost")
                    || tempHost.equalsIgnoreCase("127.0.0.1"))
            {
                infocenterHostName = InetAddress.getLocalHost().getHostName();
            } else
            {
                infocenterHostName = tempHost;
            }
        } catch (UnknownHostException uhe)
        {
            if (MDrLogger.isLoggable(Level.FINE))
            {
                MDrLogger
                        .getLogger()
                        .fine(
                                "CommonPortlet.init: Eclipse InfocenterHostName threw Unknown Host Exception - defaulting to client host");
            }

            infocenterHostName = tempHost;
        } catch (SecurityException se)
        {
            if (MDrLogger.isLoggable(Level.FINE))
            {
                MDrLogger
                        .getLogger()
                        .fine(
                                "CommonPortlet.init: Eclipse InfocenterHostName threw Security Exception - defaulting to client host");
            }
            infocenterHostName = tempHost;
        }

        infocenterPort = config.getInitParameter(INFOCENTER_PORT);
        infocenterContextPath = config.getInitParameter(INFOCENTER_CONTEXTPATH);
        infocenterPluginFName = config.getInitParameter(INFOCENTER_PLUGINFNAME);

        // A missing HelpType means ECLIPSE. Any other text, compared case-insensitively, is stored
        // as -1 below.
        globalHelpType = config.getInitParameter(GLOBAL_HELPTYPE);

        
            // if the value is not found, default to Eclipse
            if (globalHelpType == null)
            {
                globalHelpType = HELPTYPE_ECLIPSE;
            }
                   

        if (MDrLogger.isLoggable(Level.FINE))
        {
            MDrLogger.getLogger().fine(
                    new StringBuilder().append(
                            "CommonPortlet.init: Eclipse Infocenter, HostName=\"").append(
                            infocenterHostName).append("\"").append(", Port=\"")
                            .append(infocenterPort).append("\"").append(
                                    ", ContextPath=\"").append(
                                    infocenterContextPath).append("\"").append(
                                    ", PluginFolderName=\"").append(
                                    infocenterPluginFName).append("\"").append(
                                    ", Global HelpType=\"").append(globalHelpType)
                            .append("\"").toString());
        }

        // Port, context path and plugin folder are stored as configured, including null.
        user.setInfocenterHostName(infocenterHostName);
        user.setInfocenterPort(infocenterPort);
        user.setInfocenterContextPath(infocenterContextPath);
        user.setInfocenterPluginFolderName(infocenterPluginFName);

        if (globalHelpType != null
                && globalHelpType.equalsIgnoreCase(HELPTYPE_ECLIPSE))
        {
            user.setGlobalHelpType(ECLIPSEHELP);
        }  else
        {
            user.setGlobalHelpType(-1);
        }
    } // End of initHelp(...)

    /**
     * Initialize the user's shared env settings. This is called from
     * <code> initSession(...) </code>.
     * 
     * @param config
     *            The current portlet configuration
     * @param user
     *            The current user
     */
    public static final void initSharedEnv(CommonPortletConfig config,
            DrPortletUser user)
    {
        // Now take a look at shared resources
        final String val = config.getInitParameter("AuimlShared");
        // Only "TRUE", in any case, turns shared resources on. A missing parameter turns them off.
        user.setUseSharedResources("TRUE".equalsIgnoreCase(val));
        if (user.useSharedResources())
        {
            String version = UtManifest
                    .readPackageVersion("com.ibm.ui.application");
            // the version may be null, e.g. in the standalone case
            if (version == null)
            {
                MDrLogger.getLogger().log(Level.SEVERE,
                        "Unable to construct shared bundle context");
                // The shared flag stays on, but no context path is set when the package version is
                // unknown.
                return;
            }
            // The context is "/auiruntime" followed by the version after DrUtilities.strip is
            // given the dot, space, single-quote and double-quote characters.
            user.setSharedResourceContext("/auiruntime"
                    + DrUtilities.strip(version, ". '\""));
        }
    }// End of initSharedEnv(...)

    /**
     * 
     * Call this when the portlet is destroyed, there are a few static data
     * structures that need to be properly cleaned up when reloading the portlet
     * WAR.
     * 
     */
    public static final void destroy()
    {
        // Clears the static table shared by all sessions and sets it to null.
        if (appDefObjTable != null)
        {
            appDefObjTable.clear();
            appDefObjTable = null;
        }
    }

    /**
     * Determines if ISC is installed.
     * 
     * @return true if ISC is installed false otherwise.
     */
    public static final boolean isISC()
    {
        return DrPortletUtilities.isISCInstalled();
    }

    /**
     * Issues the client requests the user has deferred. If the initialization
     * of the user was deferred or the mode has changed, the application is
     * initialized (or rendered) first.
     * 
     * @param user
     *            DrportletUser that keeps them.
     * @param mode
     *            the current portlet mode
     * @param request
     *            Render request used to create a request wrapper. These are
     *            derived from the current render request
     * @param response
     *            the current view response
     * @param modeChanged
     *            true if the mode has changed
     */
    static public void issueProcessClientRequests(DrPortletUser user,
            String mode, CommonPortletRequest request, CommonPortletResponse response, 
            boolean modeChanged)
    {
    	// Wrappers are built and given to the web application adapter on every call, even when
    	// nothing is queued. This keeps the adapter from holding the request of an earlier phase.
    	// The queue is read once, here.
    	Enumeration processClientRequests = user.getProcessClientRequests();
        CommonPortletRequest requestWrapper = null;
        CommonPortletResponse responseWrapper = null;
        
        // The queued events, including the initialization events, may need
        // the request and response.
                requestWrapper =
                	new CommonPortletRequest((PortletRequest)createStandardRequest(request));
                
                responseWrapper =
                	new CommonPortletResponse((PortletResponse)createStandardResponse(response));

                WebApplicationAdapter webAppAdapter = user.getWebApplicationAdapter();
                if (null != webAppAdapter)
                {
                	//
                    // standard portlet request, response wrappers
                    //
                    webAppAdapter.setRequest(requestWrapper.getRequest());
                    webAppAdapter.setResponse(responseWrapper.getResponse());
                                
                }

                // Returns only when the queue is empty, init is not deferred and the mode did not
                // change.
                if (
                		!processClientRequests.hasMoreElements() && !user.isInitDeferred()
               		    && !modeChanged			
                	)
                {
                	// nothing to process
                	return;
                }
                
                    if (  user.isInitDeferred()
                    		|| modeChanged
                    	)
                    {
                    	//fire deferred initialize event
                        user.setInitDeferred(false); // already done, don't happen again
                        // The application adapter takes precedence. The web adapter renders the
                        // mode only when there is no application adapter. With neither, only the
                        // flag is cleared.
                        ApplicationAdapter appAdapter = user.getApplicationAdapter();
                        if (null != appAdapter)
                        {
                        	appAdapter.init();
                        } // end if appAdapter not null
                        else if (webAppAdapter != null)
                        {
                        	webAppAdapter.render(mode);
                        }
                    } // end if isInitDeferred

        /*
         * process client request.
         */
        while (processClientRequests.hasMoreElements())
        {
            // Every event gets the same request and response wrappers. Each is taken off the
            // user's queue before it is processed, so an event that throws is not run again.
            DrWebEvent event = (DrWebEvent) processClientRequests.nextElement();
            // Need to call the setter method to. Otherwise user can't call this request's methods.
            event.setCommonRequest(requestWrapper);
            event.setCommonResponse(responseWrapper);
            user.removeProcessClientRequest(event);

            user.getTransactionManager().processClientRequest(event);
        }
    }

    /**
     * Passes a client request to the user's transaction manager.
     * 
     * @param user
     *            CommonPortletUser that keeps them.
     * @param drEvent
     *            the current DrWebEvent object for a client request
     */
    static public void processClientRequest(DrPortletUser user,
            DrWebEvent drEvent)
    {
    	// Runs the event at once, in the current phase.
    	user.getTransactionManager().processClientRequest(drEvent);
    }

    /**
     * Queues a client request on the user, to be issued later by
     * <code>issueProcessClientRequests</code>.
     * 
     * @param user
     *            CommonPortletUser that keeps them.
     * @param drEvent
     *            the current DrWebEvent object for a client request
     */
    static public void deferProcessClientRequest(DrPortletUser user,
            DrWebEvent drEvent)
    {
        // Only queues the event; it runs at the next issueProcessClientRequests, during a render.
        user.addProcessClientRequest(drEvent);
    }

   
    /**
     * Return any data previously stored in the appDefObjTable for the given key.
     * 
     * @param objectID
     *            The key to search for in the appDefObjTable.
     * @return The Object associated with the given key, or null if no object is
     *         found in the appDefObjTable or if the key is null.
     */
    static public Object getUserDefinedObject(String objectID)
    {
        // The table is static, so its objects are shared by every session of this portlet
        // application. createTracker also stores session ids here as keys.
        if (objectID != null)
        {
            if (MDrLogger.isLoggable(Level.FINE))
            {
                MDrLogger.getLogger().fine(
                        "CommonPortlet.getUserDefinedObject: Object key= "
                                + objectID + ", Object = "
                                + appDefObjTable.get(objectID));
            }

            return appDefObjTable.get(objectID);
        }

        if (MDrLogger.isLoggable(Level.FINE))
        {
            MDrLogger.getLogger().fine(
                    "CommonPortlet.getUserDefinedObject: Object key is null.");
        }

        return null;
    }

    /**
     * Place user defined data in the appDefObjTable.
     * 
     * @param objectID
     *            The key for this data.
     * @param udObj
     *            The data to hold in the table.
     */
    static public void setUserDefinedObject(String objectID, Object udObj)
    {
        // If parameter Object is null, skip adding to Hash table.
        if (udObj == null || objectID == null)
        {
            if (MDrLogger.isLoggable(Level.FINE))
            {
                MDrLogger
                        .getLogger()
                        .fine(
                                "CommonPortlet.setUserDefinedObject: Object key= \""
                                        + objectID
                                        + "\" or , User Defined Object= \""
                                        + udObj + "\" is null");
            }
        } else
        // Otherwise, add user defined object to Hash table.
        {
            // An existing entry under the same key is replaced.
            appDefObjTable.put(objectID, udObj);
        }
    }

    /**
     * Remove all entries from the appDefObjTable
     */
    static protected void removeAllAppObjTable()
    {
        // Clears the static table shared by all sessions and sets it to null.
        if (appDefObjTable != null)
        {
            appDefObjTable.clear();
            appDefObjTable = null;
        }
    }

    /**
     * Determine whether a key for a stored object exists in the appDefObjTable.
     * 
     * @param key
     *            The key to search for.
     * @return True if the given key exists in the table.
     */
    public static boolean hasAppObjTableEntry(Object key)
    {
        return appDefObjTable.containsKey(key);
    }

    /**
     * Remove an entry from the appDefObjTable.
     * 
     * @param sKey
     *            The key to use as an identifier in the hashtable.
     */
    static public void removeAppObjTableEntry(String sKey)
    {
        if (MDrLogger.isLoggable(Level.FINE))
        {
            MDrLogger
                    .getLogger()
                    .fine(
                            "CommonPortletremoveAppObjTableEntry: The Key for the User Defined Object to be removed from the appDefObjTable= \""
                                    + sKey + "\"");
        }

        if (sKey != null && appDefObjTable != null)
        {
            appDefObjTable.remove(sKey);
        }

    }

    /**
     * Returns the title of the web application adapter, or else the caption
     * text of the current renderer.
     * 
     * @param request
     *            The current request from which to extract the title.
     * @return The title for the current renderer, or null.
     */
    public static String getTitle(CommonPortletRequest request)
        
    {
        // The web application adapter's title comes first. A null title from it falls through to
        // the caption of the current renderer.
        String title = null;

        CommonPortletSession portletSession = request.getPortletSession();

        DrPortletUser user = CommonPortlet.getUser(portletSession);
        if (user != null && user.getWebApplicationAdapter() != null)
        {
            title = user.getWebApplicationAdapter().getTitle();
            if (title != null)
                return title;

        }

        DrRenderer renderer = null;

        DrRendererContainer container = null;

        // Off ISC the user's shown container is used. On ISC, or with no user, the container
        // stored in the session is used.
        if (user != null && !isISC() )
            container = user.getShownRendererContainer();
        else 
            container = CommonPortlet.getRendererContainer(portletSession);


        if (container != null)
            renderer = container.getCurrentRenderer();

        if (renderer != null)
        	title = renderer.getDataGroupElement().getCaptionText();
        else
        {
        	if(MDrLogger.isLoggable(Level.FINE))
        		MDrLogger.getLogger().fine(new StringBuilder().append(user)
                		  .append(className)
                		  .append(".getTitle(): renderer is null").toString());
        }
        return title;

    }

    /**
     * Retreives the portlet user from the current session.
     * 
     * @param portletSession
     *            The current portletSession
     * 
     */
    public static final DrPortletUser getUser(CommonPortletSession portletSession)
    {

        // Returns null both when the attribute is missing and when it holds another type.
        Object user = portletSession.getAttribute("WnUserContext");
        if (user instanceof DrPortletUser)
        {
            return (DrPortletUser) user;
        } else
            return null;
    }

    /**
     * Retreives the renderer container from the current session.
     * 
     * @param session
     *            The current portletSession
     * 
     */
    public static DrRendererContainer getRendererContainer(
            CommonPortletSession session)
    {

        return (DrRendererContainer) (session
                .getAttribute(DR_RENDERER_CONTAINER));

    }

    /**
     * Set the current renderer container into the session.
     * 
     * @param session
     *            The current session
     * @param renderercontainer
     *            The current renderer container.
     * 
     */
    public static void setRendererContainer(CommonPortletSession session,
            DrRendererContainer renderercontainer)
    {
        session.setAttribute(DR_RENDERER_CONTAINER, renderercontainer);
    }

    /**
     * Renders the given portlet mode.
     * 
     * @param request The current portlet request.
     * @param response The current portlet response.
     * @param mode The current renderMode.
     * @throws Throwable
     *           from the base renderer invoke
     */
    public static void renderMode(CommonPortletRequest request,
            CommonPortletResponse response, String mode) throws Throwable
    {
        
        String isAjaxRequest = request.getParameter("IsAjaxInvoked");
        // Reset to none first so the mode of an earlier request is not kept. AjaxRefresh is
        // checked second, so it wins when both parameters are present.
        DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_NONE);
        if(isAjaxRequest != null)
        {
            DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_REQUEST);
            if(MDrLogger.getLogger().isLoggable(Level.FINER))
            {
                MDrLogger.getLogger().finer("The current request is an AJAX Request" + request);
            }
        }
        
        //Check if this is Refresh Call
        String isAjaxRefresh = request.getParameter("AjaxRefresh");
        if(isAjaxRefresh != null)
        {
            DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_REFRESH);
            if(MDrLogger.getLogger().isLoggable(Level.FINER))
            {
                MDrLogger.getLogger().finer("The current request is an AJAX Refresh" + request);
            }
        }
        
        // An unknown action marker means no ajax mode for this request
        if(request.getParameter("AJAXACTIONPERFORMED") != null)
        {
           // The marker is one-shot. setAJAXActionPerformed registered it in the action phase, and
           // this call removes it. If nothing comes back, the request is rendered as non-AJAX even
           // when IsAjaxInvoked or AjaxRefresh was sent. That happens for an unknown value, or for
           // a value already used by an earlier render of the same URL.
           if(m_AjaxUpdated.remove(request.getParameter("AJAXACTIONPERFORMED")) == null)
              DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_NONE);
        }

        try
        {
            StringBuffer buffer = null;
            CommonPortletSession session = request.getPortletSession();

            DrPortletUser user = CommonPortlet.getUser(session);
            // Without a user, the "900" message is printed in the request's locale through a
            // temporary WnUser, which is destroyed right after.
            if (user == null)
            {
                MDrLogger.getLogger().severe(
                        "CommonPortlet.renderMode(): user is null");

                Locale locale = request.getLocale();
                WnUser tempUser = new WnUser(locale, "");
                String message = tempUser.getString(
                        WnMRI.NAME,
                        "900");
                response.getWriter().println("<br>" + message + "<br><br>");
                tempUser.destroy();
                return;
            }

            DrRendererContainer container = CommonPortlet
                    .getRendererContainer(session);

            // A mode change makes the current renderer the base renderer. doView instead unwinds
            // to the existing base renderer.
            if (container != null && container.getRenderMode().compareToIgnoreCase(mode) != 0)
            {
                container.setRenderMode(mode);
                container.setModeChanged(true);

                container.setBaseRenderer(container.getCurrentRenderer());
            }
 
            // If the mode has changed then pass this information to the reuse service.
            if(container != null && container.hasModeChanged())
            {
            	// The reuse flag is on only while the queued requests run, and is switched off
            	// right after.
            	container.getRendererManager().setReuseContainer(true);
            }
            
            //  Call issueProcessClientRequest where the initialize command will be processed.
            issueProcessClientRequests(user, mode, request, response, container != null && container.hasModeChanged());

            if (container != null)
                container.getRendererManager().setReuseContainer(false);
            
            DrRenderer renderer = null;
            if (container != null)
                renderer = container.getCurrentRenderer();

            if (renderer != null)
            {
                DrHttpRequestDecoder decoder = new DrHttpRequestDecoder(
                        request, true);
                DrWebEvent drEvent = new DrWebEvent();
                drEvent
                        .setCommonRequest(new CommonPortletRequest(
                                (PortletRequest)createStandardRequest(request)));

                drEvent.setCommonResponse(response);

                Hashtable htKeyVals = decoder.getKeyValues();

                // The portlet mode reaches the renderer under AUIMLPortletMode, together with the
                // decoded parameters.
                htKeyVals.put(PORTLETMODE, request.getMode());

                drEvent.setKeyValues(htKeyVals);

                // A mode change forces one full browser refresh. The flag is then cleared so
                // following renders do not repeat it.
                if(container.hasModeChanged()) 
                {
                    String renderMode = (String)htKeyVals.get(PORTLETMODE);
                    container.setRenderMode(renderMode);
                    container.getCurrentRenderer().setRefreshBrowser(true);

                    container.setModeChanged(false);
                }
                
                if (renderer.getRefreshBrowser())
                {
                    // Set the refresh criteria and pass the event to the refresh creator.
                    Hashtable hashEvent = drEvent.getKeyValues();
                    // These keys mark the event as a client refresh of this renderer and
                    // container. It goes to the datagroup creator first and then to the
                    // transaction manager.
                    hashEvent.put("WnCliRefresh", "true");
                    hashEvent.put("WnUGE", "true");
                    hashEvent.put("WnRenderer", renderer.getID());
                    hashEvent.put("WnRendererContainer", container.getID());
                    hashEvent.put("WnIgnoreTrans", "true");
                    hashEvent.put("WnSkipWCL", "true");
                    
            		DrDatagroupCreator creator = (DrDatagroupCreator)DrUtilities.getCreator(renderer.getRootElement());
                    creator.refresh(drEvent, user);
                    processClientRequest(user, drEvent);
                }

                // Get the (new) renderer from the container again because it may
                // have changed as a result of processClientRequest(drEvent).
                if (container != null)
                    renderer = container.getCurrentRenderer();

                    // A new page is built only when the panel is ready. Otherwise the last cached
                    // page is sent again.
                    if (renderer.isNewPanelReady())
                    {
                        buffer = renderer.getWebPage(drEvent);

             
                    } else
                    {
                        buffer = renderer.getCachedWebPage();
                    }

            }

            else
                buffer = new StringBuffer(user.getString(WnMRI.NAME,
                        "901"));

            response.getWriter().println(buffer.toString());
            
        } catch (Throwable t)
        {
            // The exception is logged and rethrown unchanged.
            MDrLogger.getLogger().log(Level.SEVERE,
                    "CommonPortlet.renderModeSwitcher(): ", t);
            throw t;
        }

    }

    /**
     * Checks to see if the tracker needs to be created already, and creates it
     * IF needed.
     * 
     */
    public static boolean checkAndCreateTracker(CommonPortletSession session, Object uObj)
    {
    	// Returns false only for a null session; uObj is not read.
    	if (session==null)
    		return false;
       // A session id in the shared table means a tracker was already created for this session, so
       // the session attribute is not checked again.
       boolean  trackerState =  hasAppObjTableEntry(session.getId());
       if (trackerState)
    	   return true;
       
       Object  objectTracker = session.getAttribute(WN_USER_OBJTracker);
        if (objectTracker == null)
        {
             createTracker(session);
        }
        else 
        {
         // an object of another type may be stored under the tracker key
        	if (!(objectTracker instanceof  DrPortletUserObjTracker))
        		{
        			session.removeAttribute(WN_USER_OBJTracker);
        			createTracker(session);
        	}
         }
        
        return true;
    }

   protected static void createTracker(CommonPortletSession session)
   {
       // The placeholder object stored under the session id is what makes checkAndCreateTracker
       // return early next time. The tracker itself goes into the session under WnUDOTrack.
       DrPortletUserObjTracker userObjectTracker = new DrPortletUserObjTracker();

       userObjectTracker.setSessionId(session.getId());

       setUserDefinedObject(session.getId(), new Object());

       session.setAttribute(WN_USER_OBJTracker, userObjectTracker);
   }
  
    /**
     * This is called when the portlet has to provide help.
     * 
     * @param request
     *            The current portlet request.
     * @param response
     *            The current portlet response.
     * @throws IOException
     *             If the response cannot be written.
     */
    public static void doHelp(CommonPortletRequest request,
            CommonPortletResponse response) throws IOException
    {
        // Set first, so the attribute is present while the help listeners and help writers below
        // run.
        request.setAttribute("DO_HELP", Boolean.TRUE);

        String helpID = null;
        int helpType = -1; // unknown

        DrRenderer renderer = null;

        CommonPortletSession helpSession = request.getPortletSession();

        DrPortletUser helpUser = CommonPortlet.getUser(helpSession);
               
        MDrLogger.getLogger()
				.fine(
					new StringBuilder().append(helpUser)
							.append(className).append(
							".doHelp(): getUser(helpSession)=")
							.append(helpUser).toString());

        DrRendererContainer container = CommonPortlet
                .getRendererContainer(helpSession);

        WebApplicationAdapter webAppAdapter = helpUser
            .getWebApplicationAdapter();
        // As in issueProcessClientRequests, the adapter gets fresh wrappers for this request.
        if (null != webAppAdapter)
        {
            // standard portlet request, response wrappers
            webAppAdapter.setRequest(createStandardRequest(request));
            webAppAdapter.setResponse(createStandardResponse(response));
        }
     
        // The content type is set before anything is written.
        response.setContentType("text/html; charset=UTF-8");

        if (container != null)
        {
            renderer = container.getCurrentRenderer();
        }

        // Send the Help event to the renderer provider
        if (renderer != null && renderer.getRenderHelpListeners() != null)
        {

            RendererHelpEvent helpEvent = new RendererHelpEvent(renderer,
                    renderer.getDataDefinition().getRootElement(), null,
                    2000);
            renderer.fireHelpRequested(helpEvent);
            if (helpEvent.isConsumed())
                return;

        }

        CmDataDefinition cmdef = null;
        if (renderer != null)
        {
            cmdef = renderer.getDataDefinition()
                    .getDataDefinition();
            //Cannot get help type specific to the renderer, when the code is running on ISC.
            if (!isISC())
            {
                helpType = cmdef.getHelpType();
                // if the helpType for the current page is unknown (-1) or
                // none (0), then try to get the global helpType.
                if ((helpType == -1 || (helpType == 0)))
                {
                    helpType = helpUser.getGlobalHelpType();
                }

                if (helpType != ECLIPSEHELP)
                {
                    if (MDrLogger.isLoggable(Level.WARNING))
                    {
                        MDrLogger.getLogger().warning(
                                renderer.getDataGroupElement().getCaptionText()
                                        + " Help");
                        MDrLogger
                                .getLogger()
                                .warning(
                                        "Help is not specified or invalid. helpUser ="
                                                + helpUser.getName());
                    }

                    response.getWriter().println(
                                    "<b>"
                                            + renderer.getDataGroupElement()
                                                    .getCaptionText()
                                            + " "
                                            + "010"
                                            + "</b><br>");
                    response.getWriter().println("v13b");

                    return;
                }

            }
            // The topic id is requested for the Eclipse help type, on ISC as well.
            helpID = cmdef.getHelpTopicID(ECLIPSEHELP);

            if (MDrLogger.isLoggable(Level.FINE))
            {
                MDrLogger
                        .getLogger()
                        .fine(
                                new StringBuilder().append(
                                        (null != renderer ? renderer.getUser() : null)).append(
                                        className)
                                
                                        .append(
                                                ".doHelp(): cmdef.getHelpTopicID(CmPropertyAttributes.HELPTYPE_ECLIPSE)= ")
                                        .append(helpID).toString());
            }
        } else // end if renderer is not null
        {
            if (MDrLogger.isLoggable(Level.FINE))
            {
                MDrLogger
                        .getLogger()
                        .fine(
                                new StringBuilder().append(
                                        (null != renderer ? renderer.getUser() : null)).append(
                                        className).append(
                                        ".doHelp(): Renderer is null.")
                                        .toString());
            }
        }

        String topic = null;
        
        // Topic precedence is the page's topic id, then the HelpTopic init parameter, then the
        // built-in sample page.
        if (helpID == null)
            topic = helpUser.getCommonConfig().getInitParameter("HelpTopic");
        else
        	topic = helpID;
            
        // The default is, for example, "com.ibm.mdr.CSAPortlet.help.doc/sampleDemo.htm.html". A
        // found topic is prefixed with the page's plugin and "/" only when a data definition exists.
        if (topic == null)
            topic = TOPIC_PLUGIN + "/"
                    + SAMPLE_HTML + SUFFIX_HTML;
        else if (null != cmdef)
            topic = cmdef.getEclipseHelpPlugin() + "/" + topic;

        if (MDrLogger.isLoggable(Level.FINE))
        {
            MDrLogger.getLogger().fine(
                    new StringBuilder().append(
                            (null != renderer ? renderer.getUser() : null)).append(
                            className).append(".doHelp():  Help topic= ")
                            .append(topic).toString());
        }

        if (MDrLogger.isLoggable(Level.FINE))
        {
            MDrLogger
                    .getLogger()
                    .fine(
                            new StringBuilder().append(
                                    (null != renderer ? renderer.getUser() : null)).append(
                                    className)
                                    .append(
                                            ".doHelp(): Help pluginfolder+topicname sent to Eclipse Infocenter= \"")
                                    .append(topic).append("\"").toString());
        }

                	
        CmDataGroupElement dataGroupElement = (renderer == null) ? null : renderer.getDataGroupElement();
        // A missing group element counts as a task message. Task messages show the previous
        // renderer's help instead of their own. Without a previous renderer, the topic above
        // stays.
        boolean taskMsg = dataGroupElement == null
                || CmDataTags.isAttributeTrue(dataGroupElement
                        .getStyleProperty("TASKMESSAGE"), false);
        if (taskMsg)
        {
            DrRenderer parentRenderer = null;
            // check if the original renderer has parent.
            if (container != null)
                parentRenderer = container.getPreviousRenderer(renderer);
            
            // If it has parent, send back that corresponding parent renderer's
            // help topic.
            if (parentRenderer != null)
            {
                DrDataDefinition drDataDefinition = parentRenderer
                        .getDataDefinition();
                if (drDataDefinition != null)
                {
        			CmDataDefinition cmDataDefinition = drDataDefinition
                            .getDataDefinition();

        			if (cmDataDefinition != null)
        			{
        			    topic = cmDataDefinition.getEclipseHelpTopic();
        			    if (topic == null)
        			        topic = TOPIC_PLUGIN + "/" + SAMPLE_HTML + SUFFIX_HTML;
        			    else
        			        topic = cmDataDefinition.getEclipseHelpPlugin() + "/" + topic;
        			}
                }
            }
        }       

        // Open Eclipse help
        if (DrPortletUtilities.isISConLWI()
                || DrPortletUtilities.isISConWAS())
        {
            EclipseHelp.portletHelp((RenderRequest) request
                    .getStandardPortletRequest(), (RenderResponse) response
                        .getStandardPortletResponse(), topic);
        }
        else // Standalone and ISC portal use portlet eclipse help
        {
            DrPortletInfocenterHelp.ConsolePortlethelp(request, response,
                    helpUser, topic);
        }

    }

    /**
     * Once the PortletSession has been established this method can be called
     * for common initialization. It is idempotent so it can be called
     * repeatedly if so desired.
     * 
     * @param request
     *            A CommonRequest
     * @param config
     *            The PortletConfig
     * @param properties
     *            The list of properties
     * @param portlet
     *            The javax.portlet.Portlet interface to the portlet object (of
     *            course javax.portlet.Portlet).
     */
    public static void initSession(CommonPortletRequest request,
            CommonPortletConfig config, HashMap properties, Object portlet)
    {
        CommonPortletSession session = request.getPortletSession(true);
        // The marker is set before any work. If an exception is caught below, it is removed, so
        // the next call sets up the session again.
        if (null != session.getAttribute(INITSESSION))
            return;

        // be sure we only initialize the session once
        session.setAttribute(INITSESSION, "true");
        session.setPortletUserApplicationTrigger();
        try
        {
            String userID = request.getRemoteUser();

            // A user without a remote login gets a time-based name, for example "anonymous1000" at
            // 1000 ms. Two sessions started in the same millisecond get the same name.
            if (null == userID)
                userID = "anonymous" + System.currentTimeMillis();

            // Use the initialization parameter on the portlet configuration if it
            // exists otherwise use the properties
            String application = config.getInitParameter(APPLICATION);
            if (application == null && properties != null)
            {
                application = (String) properties.get(APPLICATION);
            }

            // A blank name becomes null, so no adapter name is set on the user below.
            if (null == application || application.trim().length() == 0)
            { // Application attribute is not set properly
                if (MDrLogger.isLoggable(Level.WARNING))
                    MDrLogger.getLogger().log(
                            Level.WARNING,
                            "CommonPortlet.initSession: application is null, using default.");
                application = null;
            }

            // Nothing more to do for a launch from Dynamic UI.
            if (isDynamicUI() &&  (null != request.getParameter(DYNAMICLAUNCH)))
            {
                return;
            }

            // Decode the ad-hoc portlet parameters.
            Hashtable parms = DrPortletUtilities.createApplicationParameterHash(config, properties);

            if (isISC())
            {
                PortletRequest stanReq = request.getStandardPortletRequest();
                Map parmMap = stanReq.getParameterMap();
                // Request parameters are added after the configured ones, so a request parameter
                // overrides a configured one of the same name. On ISC the "Portlet" entry is put
                // last and replaces a request parameter of that name.
                parms.putAll(parmMap);
                parms.put("Portlet", portlet);
            } else
            {
                PortletRequest stanReq = request.getStandardPortletRequest();
                Map parmMap = stanReq.getParameterMap();
                parms.putAll(parmMap);
            }

            // Pass the class loader for this application so that
            // standard propertyhandlers can function.
            ClassLoader classloader = portlet.getClass().getClassLoader();
            // This is put after the request parameters, so a request parameter named
            // WebAppClassLoader is always replaced by the class loader.
            parms.put("WebAppClassLoader", classloader);

            // There can be only one user per portlet session.
            DrPortletUser user = CommonPortlet.getUser(session);
            if (user != null) {
                if (MDrLogger.isLoggable(Level.FINE))
                    MDrLogger.getLogger().fine(
                            new StringBuilder().append(user)
                                    .append(className)
                                    .append(".initSession: Found user already associated with PortletSession, destroying user ")
                                    .append(user).toString());
                // There is only one user per session. The old user is destroyed before the new one
                // replaces it under WnUserContext.
                user.destroy();
            }
            
            if (isDynamicUI()) {
                user = new DrPortletDynamicUIUser(request.getLocale(), // locale
                        userID, request.getBrowserInfo());
            } else
                user = new DrPortletUser(request.getLocale(), // locale
                        userID, request.getBrowserInfo());

            // Portlets only support html for the technology type
            user.setTechnologyType("HTML");

            user.setPortletUserName(userID);
            if (application != null)
                user.setApplicationAdapterName(application);

            user.setCommonConfig(config);
            String resourcePath = request.getScheme() + "://"
                    + request.getServerName() + ":" + request.getServerPort()
            + request.getContextPath() + "/resources/";
            user.setResourcePath(resourcePath);

            String dojoPath = request.getScheme() + "://"
                    + request.getServerName() + ":" + request.getServerPort()
					+ request.getContextPath() + "/dojo/";
            user.setDojoPath(dojoPath);

            String baseResourcePath = request.getScheme() + "://"
                    + request.getServerName() + ":" + request.getServerPort();
            user.setBaseResourcePath(baseResourcePath);

            // Put web hash table into the user.
            user.setWebHashTable(parms);
                        
            // The session was created above, so asking without creation returns that same session.
            CommonPortletSession httpSession = request.getPortletSession(false);
            user.setPortletSessionGlobalID(httpSession.getId());
            
            // Copy over any user object stored in the session.
            Object userObject = httpSession.getAttribute("WnUserObject");
            if(null != userObject)
            {
                user.setUserObject(userObject);
            }

            // Initialize help.
            initHelp(config, user);

            // Init shared env
            initSharedEnv(config, user);

            // getUser reads this key. Until it is set, renders find no user and print the "900"
            // message.
            session.setAttribute("WnUserContext", user);

            // There are three ways to start the application. Dynamic UI, and ISC on LWI or WAS,
            // queue an INITRENDER event that issueProcessClientRequests runs on the next render.
            // Otherwise only the deferred flag is set, and the next render calls init on the
            // application adapter, or render on the web application adapter.
            if (isDynamicUI())
            {

                // Store user in session - so not re-created on every phase.
                session.setUser(user);

                DrWebEvent event = new DrWebEvent();
                Hashtable hash = new Hashtable();
                hash.put("WnUGE", "true");
                hash.put("INITRENDER", "TRUE");
                
                String sPortletName = DrPortletDynamicUIUtilities.getPortletName(config, properties);
                String sPortletAppId = DrPortletDynamicUIUtilities.getPortletApplicationId(config, properties);
                
                // This is logged only when there are no properties and the name or id is missing.
                // The event is queued either way.
                if (null == properties && (null == sPortletName || null == sPortletAppId))
                {
                    if (MDrLogger.isLoggable(Level.SEVERE))
                        MDrLogger.getLogger().severe(
                                new StringBuilder().append(user)
                                        .append(className).append(
                                                ".initSession() Need to define ").append( "PortletApplicationUID" )
                                        .append( " in your portlet properties.")
                                        .toString());
                }

                // Name and id are added only as a pair.
                if ( sPortletName != null && sPortletAppId != null )
                {
                    hash.put( "DrPortletName", sPortletName);
                    hash.put( "DrPortletId", sPortletAppId);
                }

                event.setKeyValues(hash);

                event.setCommonRequest(
                		new CommonPortletRequest(
                				(PortletRequest)createStandardRequest(request)));

                deferProcessClientRequest(user, event);
            } else if ( DrPortletUtilities.isISConLWI() ||  DrPortletUtilities.isISConWAS() ) 
            {
                DrWebEvent drEvent = new DrWebEvent();
                Hashtable hash = new Hashtable();
                hash.put("WnUGE", "true");
                hash.put("INITRENDER", "TRUE");
                drEvent.setKeyValues(hash);

                drEvent.setCommonRequest(new CommonPortletRequest( (PortletRequest)createStandardRequest(request)));

                deferProcessClientRequest(user, drEvent);

            }  else
            user.setInitDeferred(true);

        } catch (Throwable t)
        {
            MDrLogger.getLogger().log(Level.SEVERE, "CommonPortlet.initSession()", t);
            session.removeAttribute(INITSESSION);
        }
    } // end of initSession

    /**
     * Render a view for this portlet.
     * 
     * @param request
     *            The current portlet request.
     * @param response
     *            The current portlet response.
     * @throws IOException
     * @throws Throwable 
     *            from the portlet.
     * 
     */
    public static void doView(CommonPortletRequest request,
            CommonPortletResponse response) throws IOException, Throwable
    {
        doView(request, response, null);
    }

    /**
     * Render a view for this portlet.
     * 
     * @param request
     *            The current portlet request.
     * @param response
     *            The current portlet response.
     * @param properties
     *            The portlet properties.
     * @throws IOException
     * @throws Throwable 
     *            from the portlet.
     */
    public static void doView(CommonPortletRequest request,
            CommonPortletResponse response, HashMap properties)
            throws IOException, Throwable
    {

        // Check if this is an AJAX Request or Refresh
        CommonPortletSession session = request.getPortletSession();
        
        String isAjaxRequest = request.getParameter("IsAjaxInvoked");
        // As in renderMode, reset first. AjaxRefresh overrides IsAjaxInvoked when both are sent,
        // and only the presence of each parameter matters, not its value.
        DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_NONE);
        if(isAjaxRequest != null)
        {
            
            DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_REQUEST);
            if(MDrLogger.getLogger().isLoggable(Level.FINER))
            {
                MDrLogger.getLogger().finer("The current request is an AJAX Request" + request);
            }
        }
        
         String isAjaxRefresh = request.getParameter("AjaxRefresh");
        if(isAjaxRefresh != null)
        {
            DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_REFRESH);
            if(MDrLogger.getLogger().isLoggable(Level.FINER))
            {
                MDrLogger.getLogger().finer("The current request is an AJAX Refresh" + request);
            }
        }
        
        // An unknown action marker means no ajax mode for this request
         if(request.getParameter("AJAXACTIONPERFORMED") != null)
         {
           // This is the same one-shot marker check as in renderMode. It runs after both AJAX
           // parameters are read, so it decides the final mode.
           if(m_AjaxUpdated.remove(request.getParameter("AJAXACTIONPERFORMED")) == null)
              DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_NONE);
         }
         
        DrPortletUser user = CommonPortlet.getUser(session);
        if (user == null)
        {
            if (MDrLogger.isLoggable(Level.SEVERE))
            {
                MDrLogger.getLogger().severe(
                        "CommonPortlet.doView(): user is null");
            }

            Locale locale = request.getLocale();
            WnUser tempUser = new WnUser(locale, "");
            String message = tempUser.getString(WnMRI.NAME,
                    "900");
            response.getWriter().println("<br>" + message + "<br><br>");
            tempUser.destroy();

            return;
        }

        try
        {

            StringBuffer buffer = null;

            DrRendererContainer container = CommonPortlet
                    .getRendererContainer(session);

            String rendMode = "";
            // This first mode check runs before the queued requests. rendMode keeps the old mode,
            // which the unwinding loop below restores.
            if (null != container
                    && container.getRenderMode().compareToIgnoreCase(
                            request.getMode()) != 0)
            {
                rendMode = container.getRenderMode();
                container.setRenderMode(request.getMode());
                container.setModeChanged(true);
            }
            // issue processClientRequests
            issueProcessClientRequests(user, "view", request, response, false);

            // The container is read from the session again after the queued requests have run,
            // rather than reusing the value above.
            container = CommonPortlet.getRendererContainer(session);

            user.getTransactionManager().getPageManager();

            if (container == null)
            {
                container = user.getShownRendererContainer();

                // This polls every 100 ms for up to 10 seconds. The render thread blocks here until
                // the user has a shown container; without one by then, the "901" message is shown.
                int waits = 0;
                while (container == null && waits++ < 100)
                {
                    // wait until the user's shown renderer container is available
                    Thread.sleep(100);
                    container = user.getShownRendererContainer();
                } //end while
                if (container == null)
                {
                    response.getWriter().println(user.getString(WnMRI.NAME, "901"));
                    return;
                }

                // State mode is on only when a properties map was passed. The two-argument doView
                // passes null.
                container.setStateMode(properties != null);
                CommonPortlet.setRendererContainer(session, container);
            }

            // This second check covers a container just taken from the user. rendMode is
            // overwritten only when the mode differs here.
            if (container.getRenderMode().compareToIgnoreCase(request.getMode()) != 0)
            {
                rendMode = container.getRenderMode();
                container.setRenderMode(request.getMode());
                container.setModeChanged(true);
            }

            if (container.hasModeChanged())
            {
                // When the container asked to leave the mode, the stack is not unwound. The base
                // renderer is still made current below.
                if (!container.shouldExitMode())
                {
                    DrRenderer renderer = container
                            .getCurrentRenderer();
                    renderer.setCommonRequest(request);
                    renderer.setCommonResponse(response);

                    // The old mode is restored while the stack is unwound.
                    container.setRenderMode(rendMode);

                    // shut down to base renderer...
                    while (renderer != container.getBaseRenderer())
                    {

                        // Each pass closes one renderer with CANCEL and reactivates the last good
                        // one. The loop stops only when the current renderer is the base renderer,
                        // so getLastGoodRenderer must eventually lead back to it.
                        RendererActionEvent actionEvent = new RendererActionEvent(
                                renderer, null, null,
                                "CANCEL", null);

                        // Prevent the invoke of the current renderer.
                        container.setRenderMode("cleanup");
                        renderer.fireActionPerformedEvent(actionEvent);

                        // Reset the mode to the new mode for activation of the
                        // renderer.
                        container.setRenderMode(request.getMode());

                        renderer = container.getLastGoodRenderer();
                        renderer.setCommonRequest(request);
                        renderer.setCommonResponse(response);
                        container.setCurrentRenderer(renderer);

                        renderer.setActive(true);

                        renderer.invoke();

                    }
                    container.setRenderMode(request.getMode());
                }

                // After a mode change the base renderer is always both last good and current. It
                // is invoked and flagged to refresh the whole browser page.
                container
                        .setLastGoodRenderer(container
                                .getBaseRenderer());
                container
                        .setCurrentRenderer(container
                                .getBaseRenderer());
                container.getCurrentRenderer()
                        .setCommonRequest(request);
                container.getCurrentRenderer()
                        .setCommonResponse(response);
                container.getCurrentRenderer().setActive(true);
                container.getCurrentRenderer().invoke();
                container.getCurrentRenderer()
                        .setRefreshBrowser(true);

    
                
            }
            // Both flags are cleared on every view render, whether or not the mode changed.
            container.setModeChanged(false);
            container.setExitMode(false);

            // For DynamicUI we do not need shownRendererContainer, hence we return container
            if (!isDynamicUI())
            {
                // Outside dynamic UI, the page comes from the user's shown container, not from the
                // container in the session.
                container = user.getShownRendererContainer();
            }
            
            DrRenderer renderer = null;
            if (container != null)
                renderer = container.getCurrentRenderer();

            if (renderer != null)
            {

                // Register the renderer with the smart refresh service....
                registerSmartRefresh(request, response, container, renderer);
                
                
                // Only the dynamic UI path decodes the request and can run a browser refresh. The
                // other path renders with an event that carries no key values.
                if (isDynamicUI())
                {
                
                DrHttpRequestDecoder decoder = new DrHttpRequestDecoder(
                        request, true);
                DrWebEvent drEvent = new DrWebEvent();
                drEvent
                        .setCommonRequest(new CommonPortletRequest(
                                (PortletRequest)createStandardRequest(request)));

                drEvent.setCommonResponse(response);

                Hashtable htKeyVals = decoder.getKeyValues();

                htKeyVals.put(PORTLETMODE, request.getMode());

                drEvent.setKeyValues(htKeyVals);
                
         
                if (renderer.getRefreshBrowser())
                {
                    // Set the refresh criteria and pass the event to the
                    // rendererprovider
                    Hashtable hashEvent = drEvent.getKeyValues();
                    hashEvent.put("WnCliRefresh", "true");
                    hashEvent.put("WnUGE", "true");
                    hashEvent.put("WnRenderer", renderer.getID());
                    hashEvent.put("WnRendererContainer", container.getID());
                    hashEvent.put("WnIgnoreTrans", "true");
                    hashEvent.put("WnSkipWCL", "true");
          
                    // Processing may replace the current renderer, hence the lookup that follows.
                    processClientRequest(user, drEvent);
                }

                if (container != null)
                    renderer = container.getCurrentRenderer();

                MDrLogger.getLogger()
						.fine(
								new StringBuilder().append(
										(null != renderer ? renderer.getUser()
												: null)).append(className)
										.append(
												".doView() is calling getWebPage(event), renderer.isNewPanelReady()= ")
										.append(renderer.isNewPanelReady()).toString());

                buffer = renderer.getWebPage(drEvent);
                } else
                {
                    DrWebEvent drEvent = new DrWebEvent();
                    drEvent.setCommonRequest(new CommonPortletRequest(
                            (PortletRequest)createStandardRequest(request)));
                    drEvent.setCommonResponse(response);
                    buffer = renderer.getWebPage(drEvent);
                }                            
            } 
    
            else
                buffer = new StringBuffer(user.getString(WnMRI.NAME,
                        "901"));

            // The task help URL is used once. It is set to null after this render whether or not
            // the script was inserted.
            if (null != renderer
                    && null != renderer.getTaskHelpViewerHelpURL()
                    && renderer.getTaskHelpViewerHelpURL().trim().length() != 0)
            {
                String taskHelpViewerURLString = renderer
                        .getTaskHelpViewerHelpURL();
                
                if (DrPortletUtilities.isISConLWI()
                        || DrPortletUtilities.isISConWAS())
                {
                    // Reformat the help URL for the help context of ISC on WAS/LWI.
                    URL taskHelpViewerHelpURL = new URL(renderer.getTaskHelpViewerHelpURL());
                    String file = taskHelpViewerHelpURL.getFile();     

                    if (null == file)
                        file = "";

                    String infocenterContextPath = renderer.getUser().getInfocenterContextPath();
                    // An empty value, or "Default" in any case with or without a leading slash,
                    // selects the console default. That is "/help" on LWI and "/ibm/help" on WAS.
                    if (  null == infocenterContextPath 
                          || infocenterContextPath.length()< 1
                          || infocenterContextPath.equalsIgnoreCase("Default") 
                          || infocenterContextPath.equalsIgnoreCase("/Default") 
                       )  
                    {
                        if ( DrPortletUtilities.isISConLWI() )
                            infocenterContextPath = "/help";

                        else  if ( DrPortletUtilities.isISConWAS() )
                            infocenterContextPath = "/ibm/help";
                        else
                            infocenterContextPath = "/help";
                    }
                        
                    // Remove any leading "/" from the context path.
                    while (infocenterContextPath.length() > 0
                            && infocenterContextPath.startsWith("/"))
                    {
                        if (infocenterContextPath.length() > 1)
                        {
                            infocenterContextPath = infocenterContextPath
                                    .substring(1);
                        } else
                            infocenterContextPath = "";
                    } //end while
                    
                    while (infocenterContextPath.endsWith("/"))
                    {
                        if (infocenterContextPath.length() > 1)
                        {
                            infocenterContextPath = infocenterContextPath
                                    .substring(0,
                                            infocenterContextPath.length() - 1);
                        } else
                            infocenterContextPath = "";
                    } //end while
                    
                    // After this the context path has exactly one leading slash. For example,
                    // "//help" becomes "/help".
                    infocenterContextPath = "/" + infocenterContextPath;

                    // Remove any leading "/" from the file.
                    while (file.length() > 0 && file.startsWith("/"))
                    {
                        if (file.length() > 1)
                        {
                            file = file.substring(1);
                        } else
                            file = "";
                    }
                    
                    while (file.endsWith("/"))
                    {
                        if (file.length() > 1)
                        {
                            file = file.substring(0, file.length() - 1);
                        } else
                            file = "";
                    }

                    // The file likewise ends up with exactly one leading slash.
                    file = "/" + file;

                    // Remove the context path from the file as long as it occurs.
                    for (int contextBeginIndex = file.indexOf(infocenterContextPath); contextBeginIndex >= 0; contextBeginIndex = file
                            .indexOf(infocenterContextPath))
                    {
                        file = file.substring(0, contextBeginIndex)
                                + file.substring(contextBeginIndex + infocenterContextPath.length());
                    }

                    // Append any new strings needed before it gets set as the file.
                    file = infocenterContextPath + file + "?noframes=true";

                    // Only the path of the original URL survives. Scheme, host and port come from
                    // the current request.
                    URL taskHelpViewerHelpISCURL = new URL(
                            request.getScheme(), 
                            request.getServerName(), 
                            request.getServerPort(), 
                            file);


                    taskHelpViewerURLString = taskHelpViewerHelpISCURL
                            .toExternalForm();
                }

                // Scripts go before the first "</BODY>", matched in uppercase only. Without that
                // tag nothing is inserted.
                int bIndex = buffer.toString().indexOf("</BODY>");
                if (bIndex > -1)
                {

                    // The window is named WN_HELP and sized 450 by 262. A browser reuses a window
                    // of the same name, so repeated help requests share one window.
                    String sOpen = new StringBuilder().append(
                            "<script> window.open(\"").append(
                            taskHelpViewerURLString).append(
                            "\",\"WN_HELP\",\"scrollbars,resizable,height=")
                            .append("262").append(",width=").append("450")
                            .append("\").focus();").append("</script>")
                            .toString();

                    buffer = buffer.insert(bIndex, sOpen);

                    if (MDrLogger.isLoggable(Level.FINE))
                    {
                        MDrLogger
                                .getLogger()
                                .fine(
                                        new StringBuilder().append(
                                                (null != renderer ? renderer
                                                        .getUser() : null))
                                                .append(className).append(
                                                        ".doView() is launching eclipse help")
                                                .toString());
                    }
                }

                // remove the URL from the renderer after embedding it
                renderer.setTaskHelpViewerHelpURL(null);

            } // end if renderer is not null

            // Loop through the URLs to open.
            if (renderer != null && renderer.getTargetWindowURL() != null
                    && renderer.getTargetWindowName() != null
                    && renderer.getTargetWindowFeatures() != null)
            {

                // add <script> window.open(url, target, features);</script>
                // in front of the </BODY> tag so the client browser launches the url.
                int bIndex = buffer.toString().indexOf("</BODY>");
                if (bIndex > -1)
                {
                    ArrayList url = renderer.getTargetWindowURL();
                    ArrayList target = renderer.getTargetWindowName();
                    ArrayList features = renderer.getTargetWindowFeatures();

                    // The URL, target and feature lists are parallel: entry i of each forms one
                    // window.open. Any size mismatch skips all of them, and the lists are cleared
                    // below in either case.
                    if ((url.size() != target.size())
                            || (target.size() != features.size())) // out of sync
                    {
                        // message
                        MDrLogger
                                .getLogger()
                                .severe(
                                        new StringBuilder()
                                                .append(user)
                                                .append(className)
                                                .append(
                                                        ".doView: URL, Target and Features ArryaList are out of sync. Will skip launching url's in new browser window.")
                                                .toString());

                    } else
                    // in sync.
                    {
                        if (url.size() > 0)
                        {

                            // <script>
                            String sOpen = "<script> ";

                            // add in each window combo
                            for (int count = 0; count < url.size(); count++)
                            {

                                // One entry gives window.open("u","t","f").focus(); entries are
                                // joined into one script in list order.
                                sOpen = sOpen
                                        + "window.open(\""
                                        + url.get(count)
                                        + "\",\""
                                        + target.get(count)
                                        + "\",\""
                                        + features.get(count)
                                        + "\").focus();";
                            } // end for

                            // </script>
                            sOpen = sOpen + "</script>";

                            buffer = buffer.insert(bIndex, sOpen);
                        }
                    }

                }

                //clear renderers list of urls to open
                renderer.clearURLsToOpen();

            }

            if (null != renderer && null != renderer.getHTMLhelp()
                    && renderer.getHTMLhelp().trim().length() != 0)
            {

                int bIndex = buffer.toString().indexOf("</BODY>");
                if (bIndex > -1)
                {

                    // This opens an empty window named HTML_HELP and writes the renderer's help
                    // text into it. The text is cleared from the renderer after this render.
                    String sOpen = new StringBuilder().append(
                            "<script> var htwin = window.open(\"\",\"")
                            .append("HTML_HELP").append(
                                    "\",\"menubar,scrollbars,resizable,")
                            .append("height=").append("262").append(",width=")
                            .append("450").append("\").focus();").append(
                                    "htwin.document.writeln(\"").append(
                                            renderer.getHTMLhelp()).append("\");")
                            .append("htwin.document.close();").append(
                                    "</script>").toString();

                    buffer = buffer.insert(bIndex, sOpen);

                    if (MDrLogger.isLoggable(Level.FINE))
                    {
                        MDrLogger
                                .getLogger()
                                .fine(
                                        new StringBuilder().append(
                                                (null != renderer ? renderer
                                                        .getUser() : null))
                                                .append(className).append(
                                                        ".doView() is launching html help")
                                                .toString());
                    }
                }

                // remove the html embedded help from the renderer
                renderer.setHTMLhelp(null);

            } // end if renderer is not null

            response.getWriter().println(buffer.toString());
        }
        catch (Throwable t)
        {
            MDrLogger.getLogger().log(Level.SEVERE,
                    new StringBuilder().append(user).append(className)
                            .append(".doView()").toString(), t);
            // The failure is logged with the user and rethrown, so the portlet container sees it.
            throw t;
        }
    }

    
    
    /**
     * Register with the Smart Refresh Service
     * 
     * @param request The current portlet request
     * @param response The current portlet response
     * @param container The current container
     * @param renderer The current renderer
     */
    private static void registerSmartRefresh(CommonPortletRequest request,
            CommonPortletResponse response, DrRendererContainer container, DrRenderer renderer)
    {

        renderer.setRegisterWithSmartRefresh(null);
        
    	//Do registration only for non-ZPM
        if (!DrSmartRefreshUtilities.isZPM())
        {
           renderer.setRegisterWithSmartRefresh(DrSmartRefreshUtilities
                .refreshControllerRegister("",
                        "",
                        request.getRequest()));
        }
    }

    /**
     * This is called on an Action from the portlet container.
     * 
     * @param request
     *            The current portlet request.
     * @param response
     *            The current portlet response.
     * @param action
     *            The current action.
     * @throws Throwable
     *             from the portlet.
     */
    public static void actionPerformed(CommonPortletRequest request,
            CommonPortletResponse response, String action) throws Throwable
    {
        
        // The page-context path runs only on ISC for non-legacy requests. For the page-context
        // receive action it returns without processing any event.
        if (isISC() && !request.isLegacyRequest())
        {
            
            String contextAction = request.getStandardPortletRequest()
                    .getParameter("com.ibm.portal.action");

            // com.ibm.portal.action is preferred. Only when the action comes under the fallback
            // name are the request parameters copied into the user's web hash table.
            if (null == contextAction)
            {

                contextAction = request.getStandardPortletRequest()
                        .getParameter("com.ibm.portal.action.name");

                if (null != contextAction)
                {
                    PortletRequest stanReq = request
                            .getStandardPortletRequest();
                    Map parmMap = stanReq.getParameterMap();

                    DrPortletUser user = DrPortletDynamicUIPageManager.findUser(request);
                    if (null == user)
                    {
                        // addUserToContext copies this attribute into a new HashMap, so an empty
                        // map is set first when no user is found.
                        request.setAttribute(
                                "com.ibm.portal.pagecontext.context",
                                new HashMap());
                        user = addUserToContext(request);
                    }

                    if (null == user.getWebHashTable())
                    {
                        user.setWebHashTable(new Hashtable());
                    }

                    //add url parameters -> hashtable
                    if (null != parmMap)
                        user.getWebHashTable().putAll(parmMap);

                }
            }

            if (null != contextAction
                    && contextAction
                            .equalsIgnoreCase("com.ibm.portal.pagecontext.receive"))
            {

                Map contextMap = (Map) request
                        .getAttribute("com.ibm.portal.pagecontext.context");

                // put the context into the session
                CommonPortletSession portletSession = request
                        .getPortletSession(false);
                // The received context replaces WnStandardContext in the session. addUserToContext
                // may replace it again with a copy that holds DrUserName.
                portletSession.setAttribute(WN_STANDARD_CONTEXT, contextMap);
                
		    DrPortletUser user  =
		        DrPortletDynamicUIPageManager.findUser(request);
		    if (null == user)
		        user = addUserToContext(request);
		    if(null != user)
		    {
		        DrRendererContainer rendererContainer = DrPortletDynamicUIPageManager.getRendererContainerFromContext(request);
		        
		      if(  null != rendererContainer &&
		              rendererContainer.getRenderMode().compareToIgnoreCase(request.getMode()) != 0) 
		             ((ActionResponse)response.getStandardPortletResponse()).setPortletMode(PortletMode.VIEW);
		      
		        // An existing session user is kept; the found user is stored only when there is
		        // none.
		        if  (  portletSession.getAttribute("WnUserContext") == null  )   
		            portletSession.setAttribute("WnUserContext", user);

		        if(null != rendererContainer)
		        {
		          // WnRenderer carries the id of the container's current renderer, which must not
		          // be null here. The DynamicLaunch parameter set next makes initSession return
		          // early on the following request.
		          CommonPortlet.setRendererContainer(portletSession, rendererContainer);

		          ((ActionResponse)response.getStandardPortletResponse()).setRenderParameter("WnRenderer",
		                  rendererContainer.getCurrentRenderer().getID());
		        }
		        
		        ((ActionResponse)response.getStandardPortletResponse()).setRenderParameter(DYNAMICLAUNCH, DYNAMICLAUNCH);

		    }
			
		return;
            }
        }
        // The event is built from the decoded parameters, with fresh wrappers, before the user
        // check.
        DrHttpRequestDecoder decoder = new DrHttpRequestDecoder(request, true);
        DrWebEvent drEvent = new DrWebEvent();
        drEvent.setCommonRequest(new CommonPortletRequest(
                (PortletRequest)createStandardRequest(request)));
        drEvent.setCommonResponse(new CommonPortletResponse(
                (PortletResponse)createStandardResponse(response)));

        drEvent.setKeyValues(decoder.getKeyValues());

        CommonPortletSession portletSession = request.getPortletSession();

        DrPortletUser user = getUser(portletSession);
        // Without a user the action is dropped after logging, and no render parameters are set.
        if (user == null)
        {
            if (MDrLogger.isLoggable(Level.SEVERE))
            {
                MDrLogger.getLogger().severe(
                        "CommonPortlet.actionPerformed(): user is null");
            }

            return;
        }
        
        
        if (isISC())
        {
            CommonPortletSession session = request
                    .getPortletSession(false);
            DrRendererContainer container = getRendererContainer(session);

            // On ISC, a mode mismatch between container and request sends the portlet back to
            // VIEW.
            if (container != null && container.getRenderMode().compareToIgnoreCase(request.getMode()) != 0)
                ((ActionResponse)response.getStandardPortletResponse()).setPortletMode(PortletMode.VIEW);        
            
            DrRenderer renderer = (container == null) ? null : container.getCurrentRenderer();
            
            if(renderer == null)
                return;
    		DrDatagroupCreator root =
    			(DrDatagroupCreator)DrUtilities.getCreator(
                    renderer.getRootElement());
            // The creator and the isAuimlActionPerformed session flag record that an action ran.
            // The keys that follow route the event to the current renderer and container.
            root.setActionPerformed(true);
            
            session.setAttribute("isAuimlActionPerformed", Boolean.TRUE);

            Hashtable hashEvent = drEvent.getKeyValues();
            hashEvent.put("WnRenderer", renderer.getID());
            hashEvent.put("WnRendererContainer", container.getID());

            hashEvent.put("WnIgnoreTrans", "true");
            MDrLogger.getLogger()
					.fine(
						new StringBuilder().append(user)
								.append(className).append(
								".actionPerformed(): hash=").append(
								hashEvent.toString()).toString());

        }

        WebApplicationAdapter webAppAdapter = user
                .getWebApplicationAdapter();
        if (null != webAppAdapter)
        {
            // standard portlet request, response wrappers
            webAppAdapter.setRequest(drEvent.getCommonRequest()
                    .getRequest());
            webAppAdapter.setResponse(drEvent.getCommonResponse()
                    .getResponse());
        }
         
        String isAjaxRequest = request.getParameter("IsAjaxInvoked");
        // In the action phase each AJAX parameter is copied to a render parameter and a fresh
        // marker is registered. This lets the following render phase see the same mode.
        DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_NONE);
        if(isAjaxRequest != null)
        {
            ((ActionResponse)response.getStandardPortletResponse()).setRenderParameter("IsAjaxInvoked",isAjaxRequest);
            setAJAXActionPerformed(request, response);
            DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_REQUEST);
            if(MDrLogger.getLogger().isLoggable(Level.FINER))
            {
                MDrLogger.getLogger().finer("The current request is an AJAX Request" + request);
            }
        }
        
        String isAjaxRefresh = request.getParameter("AjaxRefresh");
        if(isAjaxRefresh != null)
        {
            ((ActionResponse)response.getStandardPortletResponse()).setRenderParameter("AjaxRefresh", isAjaxRefresh);
            setAJAXActionPerformed(request, response);
            DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_REFRESH);
            if(MDrLogger.getLogger().isLoggable(Level.FINER))
            {
                MDrLogger.getLogger().finer("The current request is an AJAX Refresh" + request);
            }
        }
        
        Enumeration names = request.getParameterNames();
        while (names.hasMoreElements())
        {
            String key = (String)names.nextElement();

            // Parameters starting with "CR" are passed on as render parameters, so the render
            // phase still has them.
            if (key.startsWith("CR"))
            {
                ((ActionResponse)response.getStandardPortletResponse()).setRenderParameter(key,request.getParameter(key));
            }
        }
        
        processClientRequest(user, drEvent);

        // Exit the mode if needed.
        if (user != null)
        {
            CommonPortletSession session = request.getPortletSession(false);

            DrRendererContainer container = getRendererContainer(session);
            
            // A requested mode exit sends the portlet back to VIEW and skips the page close below.
            if (container != null && container.shouldExitMode()) {
                // Set the render mode back to view.
                ((ActionResponse)response.getStandardPortletResponse()).setPortletMode(PortletMode.VIEW);
            } else {
            
	            if (container != null && container.shouldExitState()
	                    && request.getAttribute("AUIML_PORTLET_STATE") != null)
	                return;
	    
	            if (  DrPortletUtilities.isISConLWI()
	                    || DrPortletUtilities.isISConWAS())
	            {
	
	                container = user.getShownRendererContainer();
	                // When the shown container is a default, single-window, top-level container
	                // with exactly one renderer, the console page is closed.
	                if (container.isSingleWindowModel()
	                        && container.isDefault()
	                        && container.getParent() == null
	                        && container.getRenderers().size() == 1)
	                {
	
	                    try
	                    {
	                        DrPortletDynamicUIUtilities.closePage(request, response);
	
	           
	                        return;
	                    } catch (Throwable t) //problem calling close page
	                    {
	
	                        if (MDrLogger.isLoggable(Level.FINE))
	                        {
	                            MDrLogger.getLogger().log(Level.FINE,
	                                    "Failed to load DynamcicUI", t);
	                        }
	
	                        // If closing fails, the user is redirected to the welcome page from
	                        // WelcomePageService, or to a fixed console navigation URL when the
	                        // lookup fails. The finally block invalidates the portlet session on
	                        // every path through this try, including the returns.
	                        try
	                        {
	
	                            //Get handle to WelcomePageService Portlet Service
	                            Context ctx = new InitialContext();
	
	                            PortletServiceHome welcomePageServiceHome = (PortletServiceHome) ctx
	                                    .lookup("portletservice/com.ibm.isc.portlet.service.WelcomePageService");
	
	                            if (welcomePageServiceHome == null)
	                            {
	                                MDrLogger
	                                        .getLogger()
	                                        .log(
	                                                Level.SEVERE,
	                                                ">>no WelcomePageService Home.");
	                            } else
	                            {
	                                WelcomePageService welcomePageService = (WelcomePageService) welcomePageServiceHome
	                                        .getPortletService(WelcomePageService.class);
	
	                                // Get the welcome_page URL from the Portlet service
	                                String welcomeURL = welcomePageService
	                                        .getActiveWelcomePageURL(
	                                                request
	                                                        .getStandardPortletRequest(),
	                                                response
	                                                        .getStandardPortletResponse());
	
	                                if (MDrLogger.isLoggable(Level.FINE))
	                                {
	                                    MDrLogger.getLogger().fine(
	                                            "Redirecting to :" + welcomeURL);
	                                }
	
	
	                                // Redirect the user to the URL
	                                ((ActionResponse) response
	                                        .getStandardPortletResponse())
	                                        .sendRedirect(welcomeURL);
	                            }
	                        } catch (NamingException ne)
	                        {
	                            MDrLogger.getLogger().log(
	                                    Level.SEVERE,
	                                    "Error getting WelcomePageService Home:"
	                                            + ne);
	
	     
	                            // build the welcome page url manually
	                            String url = request.getScheme() + "://"
	                                    + request.getServerName() + ":"
	                                    + request.getServerPort()
	                                    + "/ibm/console/navigation.do?wpageid=com.ibm.isclite.welcomeportlet.layoutElement.A&moduleRef=com.ibm.isclite.ISCAdminPortlet";
	
	                            ((ActionResponse) response
	                                    .getStandardPortletResponse()).sendRedirect(url);
	
	                            return;
	
	                        } finally
	                        {
	                            //terminate session
	                            request.getStandardPortletRequest()
	                                    .getPortletSession().invalidate();
	
	                        }
	                        return;
	                    }
	                }
	            }
            }
        }
    }

    private static void setAJAXActionPerformed(CommonPortletRequest request, CommonPortletResponse response)
    {
        // The marker is the request hash code followed by the current time in milliseconds, as
        // text. For example, hash 42 at 1000 ms gives "421000". The table entry stays until a
        // render phase sends the same value back in AJAXACTIONPERFORMED.
        String val = "" + request.hashCode() + System.currentTimeMillis();
        m_AjaxUpdated.put(val, val);
        ((ActionResponse)response.getStandardPortletResponse()).setRenderParameter("AJAXACTIONPERFORMED", val);
    }
    
    /**
     * On ISC, stores a copy of the page context with the name of the session
     * user into the portlet session.
     * @param request
     * @return DrPortletUser
     */
    public static final DrPortletUser addUserToContext(CommonPortletRequest request)
    {
      
      // Never creates a user. It returns the session's WnUserContext or null, and always null off
      // ISC or for legacy requests. The page context attribute must be set, since it is copied
      // into a new HashMap.
      DrPortletUser user = null;
      
      if (isISC() && !request.isLegacyRequest())
      {
          HashMap contextMapCopy = new HashMap( (Map) request
                  .getAttribute("com.ibm.portal.pagecontext.context"));
      
          user =
              (DrPortletUser) request.getPortletSession(false).getAttribute("WnUserContext");

          if (null != user)
          {
              // The copy with DrUserName replaces WnStandardContext only when a user exists. The
              // request attribute itself is left unchanged.
              contextMapCopy.put("DrUserName", user.getName());
              request.getPortletSession(false).setAttribute(WN_STANDARD_CONTEXT,
                   contextMapCopy);
          }
      }
       
      return user;
    }
            
    public static void cleanSession(CommonPortletSession session)
    {
        // Removing INITSESSION as well lets the next initSession run in full again.
        session.removeAttribute("WnUserContext");
        session.removeAttribute(DR_RENDERER_CONTAINER);
        session.removeAttribute(WN_USER_OBJTracker);
        session.removeAttribute(INITSESSION);
    }

    /**
     * This creates an appropriate javax.portlet.PortletRequest implementation
     * based on the current portlet request.
     * 
     * @param request The current portlet request.
     * @return An appropriate wrapper request.
     */
    private static Object createStandardRequest(CommonPortletRequest request)
    {
        Object result = null;

        // On ISC portal the full wrapper is loaded by name through reflection; elsewhere the lite
        // wrapper is built directly. If reflection fails, the error is logged and null is
        // returned.
        if (isISCPortal())
        {
            try
            {
                Class clazz = Class.forName("com.ibm.mdr.DrThreadedStandardPortletRequestWrapper"); //$NON-NLS-1$
                Constructor constructor = clazz.getConstructor(new Class[]
                    {PortletRequest.class});
                result = constructor.newInstance(new Object[]
                    {request.getStandardPortletRequest()});
            } catch (Exception e)
            {
                MDrLogger.getLogger().log(Level.SEVERE,"", e);  //$NON-NLS-1$
            }
        } else
        {
            result = new DrThreadedStandardPortletRequestLiteWrapper(
                request.getStandardPortletRequest());
        }

        return result;
    }
        
    /**
     * This creates an appropriate javax.portlet.PortletResponse implementation
     * based on the current portlet response.
     * 
     * @param response The current response.
     * @return An appropriate response wrapper.
     */
    private static Object createStandardResponse(CommonPortletResponse response)
    {
        Object result = null;
        
        // This mirrors createStandardRequest, including the null result when reflection fails.
        if (isISCPortal())
        {
            try
            {
                Class clazz = Class
                .forName("com.ibm.mdr.DrThreadedStandardPortletResponseWrapper"); //$NON-NLS-1$
                Constructor constructor = clazz
                    .getConstructor(new Class[]
                    {PortletResponse.class});
                result = constructor.newInstance(new Object[]
                    {response.getStandardPortletResponse()});
            } catch (Exception e)
            {
                MDrLogger.getLogger().log(Level.SEVERE,"", e);  //$NON-NLS-1$
            }
        } else
        {
            result = new DrThreadedStandardPortletResponseLiteWrapper( 
                    response.getStandardPortletResponse());
        }
        
        
        return result;
    }
    
    /**
     * This returns whether ISC portal is present.
     * @return boolean
     */
    private static boolean isISCPortal()
    {
        try
        {
            // ISC portal is detected by whether this class can be loaded. The lookup is repeated
            // on every call.
            Class.forName("com.ibm.isc.base.Copyright");  //$NON-NLS-1$
            return true;
        } catch (ClassNotFoundException e)
        {
            return false;
        }
    }
    
    /**
     * Returns whether the Dynamic UI is used.
     * @return boolean
     */

    private static boolean isDynamicUI()
    {
        return m_dynamicUI;
    }
}
