package com.ibm.mdr;

/**
 * The AJAX mode of the request that the current thread handles.
 */
public class DrIsAjaxRequest
{
    public static final int AJAX_NONE = 0;

    public static final int AJAX_REQUEST = 1;

    public static final int AJAX_REFRESH = 2;

    private static final ThreadLocal<Integer> mode = ThreadLocal.withInitial(() -> AJAX_NONE);

    public static void setAjaxMode(int ajaxMode)
    {
        mode.set(ajaxMode);
    }

    public static int getAjaxMode()
    {
        return mode.get();
    }
}
