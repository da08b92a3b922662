// Stand-in for the PAG animation library (org.libpag): its native renderer cannot run on the JVM.
package org.libpag;

public class PAG {
    /** The version of this stand-in, reported where the app reports the SDK's version. */
    public static String SDKVersion() {
        return "stand-in";
    }
}
