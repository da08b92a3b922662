/*
 * Declares an empty final class with no fields or methods.
 */
package com.galtavo.transaient;

public final class EmptyPlaceholder {
}
