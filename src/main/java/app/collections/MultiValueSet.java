/*
 * An abstract base that is both a java.util.Set and an ExcludedMap marker, with no members of its
 * own.
 */
package app.collections;

import java.util.Set;

import markers.ExcludedMap;

public abstract class MultiValueSet implements Set, ExcludedMap {
}
