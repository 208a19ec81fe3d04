package com.ibm.mdr;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small helpers of the renderers.
 */
public class DrUtilities
{
    private static final Map creators = new WeakHashMap();

    /**
     * Returns the text without any of the given characters.
     */
    public static String strip(String text, String chars)
    {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            if (chars.indexOf(text.charAt(i)) < 0)
                result.append(text.charAt(i));
        }
        return result.toString();
    }

    /**
     * Returns the creator that builds the components of the given root
     * element, or null. The renderer holds the creator; this table only finds
     * it.
     */
    public static Object getCreator(Object rootElement)
    {
        synchronized (creators)
        {
            WeakReference creator = (WeakReference) creators.get(rootElement);
            return (creator != null) ? creator.get() : null;
        }
    }

    static void setCreator(Object rootElement, Object creator)
    {
        synchronized (creators)
        {
            creators.put(rootElement, new WeakReference(creator));
        }
    }
}
