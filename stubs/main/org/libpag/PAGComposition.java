// Stand-in for the PAG animation library (org.libpag): what a PAGView shows.
package org.libpag;

public class PAGComposition {
}
