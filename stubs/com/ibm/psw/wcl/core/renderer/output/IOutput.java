// Stand-in for the outside WCL component library: only the members this project calls.
package com.ibm.psw.wcl.core.renderer.output;

/** The output of a component or renderer. */
public interface IOutput {
}
