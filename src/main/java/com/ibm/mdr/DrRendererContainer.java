package com.ibm.mdr;

import java.util.Vector;

/**
 * One window of a user: the stack of the renderers opened in it, the one
 * that is current, the base one of the portlet mode, the last good one, and
 * the portlet mode it renders in.
 */
public class DrRendererContainer
{
    private static int counter = 0;

    private final String id;

    private final DrPortletDynamicUIPageManager pageManager;

    private final boolean isDefault;

    private final Vector renderers = new Vector();

    private DrRenderer currentRenderer;

    private DrRenderer baseRenderer;

    private DrRenderer lastGoodRenderer;

    private String renderMode = "view";

    private boolean modeChanged;

    private boolean stateMode;

    private boolean exitMode;

    DrRendererContainer(DrPortletDynamicUIPageManager pageManager, boolean isDefault)
    {
        synchronized (DrRendererContainer.class)
        {
            this.id = "C" + (++counter);
        }
        this.pageManager = pageManager;
        this.isDefault = isDefault;
    }

    public String getID()
    {
        return id;
    }

    /**
     * Puts the renderer on top of the stack, unless it is there already, and
     * makes it current. The first renderer is the base one.
     */
    void addRenderer(DrRenderer renderer)
    {
        if (!renderers.contains(renderer))
            renderers.add(renderer);
        if (baseRenderer == null)
            baseRenderer = renderer;
        currentRenderer = renderer;
        lastGoodRenderer = renderer;
    }

    /**
     * Closes the renderer: it leaves the stack and the one below becomes the
     * last good one, and the current one unless the stack is being cleaned up.
     * Closing the base renderer in another mode than view asks to exit that
     * mode instead.
     */
    void closeRenderer(DrRenderer renderer)
    {
        if (renderer == baseRenderer && !"view".equalsIgnoreCase(renderMode)
                && !"cleanup".equals(renderMode))
        {
            exitMode = true;
            return;
        }
        renderers.remove(renderer);
        renderer.setActive(false);
        lastGoodRenderer = renderers.isEmpty() ? null : (DrRenderer) renderers.lastElement();
        if (baseRenderer == renderer)
            baseRenderer = lastGoodRenderer;
        if (!"cleanup".equals(renderMode))
        {
            currentRenderer = lastGoodRenderer;
            if (currentRenderer != null)
                currentRenderer.invoke();
        }
    }

    public DrRenderer getCurrentRenderer()
    {
        return currentRenderer;
    }

    public void setCurrentRenderer(DrRenderer renderer)
    {
        this.currentRenderer = renderer;
    }

    public DrRenderer getBaseRenderer()
    {
        return baseRenderer;
    }

    public void setBaseRenderer(DrRenderer renderer)
    {
        this.baseRenderer = renderer;
    }

    public DrRenderer getLastGoodRenderer()
    {
        return lastGoodRenderer;
    }

    public void setLastGoodRenderer(DrRenderer renderer)
    {
        this.lastGoodRenderer = renderer;
    }

    /**
     * Returns the renderer below the given one in the stack, or null.
     */
    public DrRenderer getPreviousRenderer(DrRenderer renderer)
    {
        int index = renderers.indexOf(renderer);
        return (index > 0) ? (DrRenderer) renderers.get(index - 1) : null;
    }

    public Vector getRenderers()
    {
        return renderers;
    }

    public String getRenderMode()
    {
        return renderMode;
    }

    public void setRenderMode(String renderMode)
    {
        this.renderMode = renderMode;
    }

    public boolean hasModeChanged()
    {
        return modeChanged;
    }

    public void setModeChanged(boolean modeChanged)
    {
        this.modeChanged = modeChanged;
    }

    public DrPortletDynamicUIPageManager getRendererManager()
    {
        return pageManager;
    }

    public void setStateMode(boolean stateMode)
    {
        this.stateMode = stateMode;
    }

    public boolean shouldExitState()
    {
        return stateMode;
    }

    public boolean shouldExitMode()
    {
        return exitMode;
    }

    public void setExitMode(boolean exitMode)
    {
        this.exitMode = exitMode;
    }

    public boolean isSingleWindowModel()
    {
        return true;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    /**
     * Returns the container that opened this one: none, as every container
     * is a top-level window.
     */
    public DrRendererContainer getParent()
    {
        return null;
    }
}
