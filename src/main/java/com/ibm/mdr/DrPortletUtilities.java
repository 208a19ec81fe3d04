package com.ibm.mdr;

import com.ibm.mdr.common.CommonPortletConfig;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Where the portlet runs, and the parameters of its application.
 */
public class DrPortletUtilities
{
    /**
     * The setting that says the portlet runs on the console, and on which
     * server: LWI or WAS. Unset, the portlet runs standalone.
     */
    public static final String CONSOLE = "com.ibm.mdr.console";

    public static boolean isISCInstalled()
    {
        return System.getProperty(CONSOLE) != null;
    }

    public static boolean isISConLWI()
    {
        return "LWI".equalsIgnoreCase(System.getProperty(CONSOLE));
    }

    public static boolean isISConWAS()
    {
        return "WAS".equalsIgnoreCase(System.getProperty(CONSOLE));
    }

    /**
     * Returns a new table of the portlet's init parameters, with the given
     * properties put over them.
     */
    public static Hashtable createApplicationParameterHash(CommonPortletConfig config,
            HashMap properties)
    {
        Hashtable parms = new Hashtable();
        for (Enumeration names = config.getInitParameterNames(); names.hasMoreElements();)
        {
            String name = (String) names.nextElement();
            parms.put(name, config.getInitParameter(name));
        }
        if (properties != null)
            parms.putAll(properties);
        return parms;
    }
}
