/*
 * Stand-in for the outside web navigation user: a named user with a locale
 * that reads its messages from resource bundles. Only the members that this
 * project calls.
 */
package com.ibm.webnav.ui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WnUser
{
    private final Locale locale;

    private final String name;

    public WnUser(Locale locale, String name)
    {
        this.locale = (locale != null) ? locale : Locale.getDefault();
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Returns the message of the given key from the named bundle, in the
     * user's locale, or the key itself when the bundle has no such message.
     */
    public String getString(String bundleName, String key)
    {
        try
        {
            return ResourceBundle.getBundle(bundleName, locale).getString(key);
        } catch (MissingResourceException e)
        {
            return key;
        }
    }

    public void destroy()
    {
    }
}
