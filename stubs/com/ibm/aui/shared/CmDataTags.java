/*
 * Stand-in for the outside AUI data tags: reads attribute values. Only the
 * members that this project calls.
 */
package com.ibm.aui.shared;

public class CmDataTags
{
    /**
     * Returns whether the attribute value says true ("true" or "yes", in any
     * case); a missing value gives the default.
     */
    public static boolean isAttributeTrue(Object value, boolean defaultValue)
    {
        if (value == null)
            return defaultValue;
        String text = value.toString().trim();
        return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes");
    }
}
