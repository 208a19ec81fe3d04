/*
 * Stand-in for the outside web navigation messages: the name of the bundle
 * (WnMRIBundle.properties beside this file) that holds them.
 */
package com.ibm.webnav.ui;

public class WnMRI
{
    public static final String NAME = "com.ibm.webnav.ui.WnMRIBundle";
}
