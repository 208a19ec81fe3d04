package com.ibm.mdr;

import com.ibm.mdr.common.CommonPortletRequest;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Decodes the parameters of a portlet request into the key values of a
 * <code>DrWebEvent</code>: a name with one value maps to that String, a name
 * with several values to the String array.
 */
public class DrHttpRequestDecoder
{
    private final Hashtable keyValues = new Hashtable();

    /**
     * @param request the request to decode
     * @param trimValues true to trim the single values
     */
    public DrHttpRequestDecoder(CommonPortletRequest request, boolean trimValues)
    {
        Map parms = request.getStandardPortletRequest().getParameterMap();
        for (Iterator it = parms.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            String[] values = (String[]) entry.getValue();
            if (values == null || values.length == 0)
                continue;
            if (values.length == 1)
                keyValues.put(entry.getKey(), trimValues ? values[0].trim() : values[0]);
            else
                keyValues.put(entry.getKey(), values.clone());
        }
    }

    public Hashtable getKeyValues()
    {
        return keyValues;
    }
}
