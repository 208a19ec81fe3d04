/*
 * Stand-in for the outside UI manifest utility: reads a package's version.
 */
package com.ibm.ui.util;

public class UtManifest
{
    /**
     * Returns the implementation version that the manifest gives the named
     * package, or null when the package or its version is unknown.
     */
    public static String readPackageVersion(String packageName)
    {
        Package pkg = UtManifest.class.getClassLoader().getDefinedPackage(packageName);
        return (pkg != null) ? pkg.getImplementationVersion() : null;
    }
}
