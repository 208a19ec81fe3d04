package com.ibm.mdr;

import java.util.Locale;

/**
 * The user of a dynamic UI portlet session. Such users can be found by name
 * from a page context (<code>DrPortletDynamicUIPageManager.findUser</code>).
 */
public class DrPortletDynamicUIUser extends DrPortletUser
{
    public DrPortletDynamicUIUser(Locale locale, String name, DrBrowserInfo browserInfo)
    {
        super(locale, name, browserInfo);
        DrPortletDynamicUIPageManager.addUser(this);
    }

    public void destroy()
    {
        DrPortletDynamicUIPageManager.removeUser(this);
        super.destroy();
    }
}
