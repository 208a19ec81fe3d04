package com.ibm.mdr;

import com.ibm.mdr.common.CommonPortletRequest;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps the renderer containers of one user and finds the renderers in
 * them. Statically it knows the dynamic UI users by name, so that a page
 * context that names a user and a container leads to them.
 */
public class DrPortletDynamicUIPageManager
{
    private static final String PAGE_CONTEXT = "com.ibm.portal.pagecontext.context";

    private static final Hashtable users = new Hashtable();

    private final DrPortletUser user;

    private final Vector containers = new Vector();

    private boolean reuseContainer;

    public DrPortletDynamicUIPageManager(DrPortletUser user)
    {
        this.user = user;
    }

    static void addUser(DrPortletUser user)
    {
        users.put(user.getName(), user);
    }

    static void removeUser(DrPortletUser user)
    {
        users.remove(user.getName(), user);
    }

    /**
     * Returns the user that the request's page context names under
     * <code>DrUserName</code>, or null.
     */
    public static DrPortletUser findUser(CommonPortletRequest request)
    {
        Object userName = getContextValue(request, "DrUserName");
        return (userName != null) ? (DrPortletUser) users.get(userName) : null;
    }

    /**
     * Returns the renderer container that the request's page context names
     * under <code>WnRendererContainer</code>, from the user that it names.
     */
    public static DrRendererContainer getRendererContainerFromContext(CommonPortletRequest request)
    {
        DrPortletUser user = findUser(request);
        Object id = getContextValue(request, "WnRendererContainer");
        if (user == null || id == null)
            return null;
        return user.getTransactionManager().getPageManager().findContainer(id.toString());
    }

    private static Object getContextValue(CommonPortletRequest request, String key)
    {
        Map context = (Map) request.getAttribute(PAGE_CONTEXT);
        return (context != null) ? context.get(key) : null;
    }

    /**
     * While set, renderers opened by the queued requests go into the
     * container that is shown rather than into a new window.
     */
    public void setReuseContainer(boolean reuseContainer)
    {
        this.reuseContainer = reuseContainer;
    }

    /**
     * Returns the container that a renderer is invoked in: the shown one when
     * it is reused or single-window, else a new one. The first is the default
     * single-window container.
     */
    DrRendererContainer getInvokeContainer()
    {
        DrRendererContainer shown = user.getShownRendererContainer();
        if (shown != null && (reuseContainer || shown.isSingleWindowModel()))
            return shown;
        DrRendererContainer container = new DrRendererContainer(this, containers.isEmpty());
        containers.add(container);
        return container;
    }

    public DrRendererContainer findContainer(String id)
    {
        for (Iterator it = containers.iterator(); it.hasNext();)
        {
            DrRendererContainer container = (DrRendererContainer) it.next();
            if (container.getID().equals(id))
                return container;
        }
        return null;
    }

    /**
     * Returns the renderer of the given id from any of the user's containers,
     * or null.
     */
    public DrRenderer findRenderer(String id)
    {
        for (Iterator it = containers.iterator(); it.hasNext();)
        {
            for (Iterator r = ((DrRendererContainer) it.next()).getRenderers().iterator(); r.hasNext();)
            {
                DrRenderer renderer = (DrRenderer) r.next();
                if (renderer.getID().equals(id))
                    return renderer;
            }
        }
        return null;
    }

    void destroy()
    {
        containers.clear();
    }
}
