/*
 * Carries one client request through the transaction manager and the creators, which read its keys
 * such as INITRENDER, WnRenderer, WnCliRefresh and WnSkipWCL.
 */
package com.ibm.mdr;

import com.ibm.mdr.common.CommonPortletRequest;
import com.ibm.mdr.common.CommonPortletResponse;

import java.util.Hashtable;

/**
 * A client request: its key values with the request and response that it
 * came with.
 */
public class DrWebEvent
{
    private CommonPortletRequest commonRequest;

    private CommonPortletResponse commonResponse;

    /**
     * Starts empty, so a lookup works before any keys are set; getKeyValues returns this same
     * table, and changes to it are seen by every later reader.
     */
    private Hashtable keyValues = new Hashtable();

    public CommonPortletRequest getCommonRequest()
    {
        return commonRequest;
    }

    public void setCommonRequest(CommonPortletRequest commonRequest)
    {
        this.commonRequest = commonRequest;
    }

    public CommonPortletResponse getCommonResponse()
    {
        return commonResponse;
    }

    public void setCommonResponse(CommonPortletResponse commonResponse)
    {
        this.commonResponse = commonResponse;
    }

    public Hashtable getKeyValues()
    {
        return keyValues;
    }

    public void setKeyValues(Hashtable keyValues)
    {
        this.keyValues = keyValues;
    }
}
