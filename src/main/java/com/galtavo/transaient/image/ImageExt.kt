/*
 * Declares an empty class with no members or behavior.
 */
package com.galtavo.transaient.image

class ImageExt()
