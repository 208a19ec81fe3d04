package com.ibm.mdr;

import com.ibm.ui.application.ApplicationAdapter;
import com.ibm.ui.application.WebApplicationAdapter;

import java.util.Hashtable;
import java.util.logging.Level;

/**
 * Runs the client requests of one user: the INITRENDER request starts the
 * application, a client refresh refreshes its renderer's panel, and any
 * other request goes to the renderer that it names, else to the current
 * renderer of the shown container.
 */
public class DrTransactionManager
{
    private final DrPortletUser user;

    private final DrPortletDynamicUIPageManager pageManager;

    DrTransactionManager(DrPortletUser user)
    {
        this.user = user;
        this.pageManager = new DrPortletDynamicUIPageManager(user);
    }

    public DrPortletDynamicUIPageManager getPageManager()
    {
        return pageManager;
    }

    public void processClientRequest(DrWebEvent event)
    {
        Hashtable keyValues = event.getKeyValues();
        if (keyValues.get("INITRENDER") != null)
        {
            startApplication();
            return;
        }

        DrRenderer renderer = null;
        Object rendererID = keyValues.get("WnRenderer");
        if (rendererID instanceof String)
            renderer = pageManager.findRenderer((String) rendererID);
        if (renderer == null && user.getShownRendererContainer() != null)
            renderer = user.getShownRendererContainer().getCurrentRenderer();
        if (renderer == null)
        {
            MDrLogger.getLogger().warning(user + "DrTransactionManager: no renderer for " + keyValues);
            return;
        }

        if (keyValues.get("WnCliRefresh") != null)
            renderer.refresh();
        else
            renderer.processEvent(event);
    }

    /**
     * Creates the application that the user's application adapter name
     * gives, through its constructor that takes the user, and initializes
     * it.
     */
    private void startApplication()
    {
        String name = user.getApplicationAdapterName();
        if (name == null || user.getApplicationAdapter() != null)
            return;
        try
        {
            Hashtable web = user.getWebHashTable();
            Object loader = (web != null) ? web.get("WebAppClassLoader") : null;
            Class clazz = Class.forName(name, true, (loader instanceof ClassLoader)
                    ? (ClassLoader) loader : getClass().getClassLoader());
            ApplicationAdapter application = (ApplicationAdapter) clazz.getConstructor(
                    new Class[] { DrPortletUser.class }).newInstance(new Object[] { user });
            user.setApplicationAdapter(application);
            if (application instanceof WebApplicationAdapter)
                user.setWebApplicationAdapter((WebApplicationAdapter) application);
            application.init();
        } catch (Exception e)
        {
            MDrLogger.getLogger().log(Level.SEVERE, user + "DrTransactionManager: cannot start " + name, e);
        }
    }
}
