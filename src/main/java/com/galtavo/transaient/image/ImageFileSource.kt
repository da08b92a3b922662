/*
 * Wraps a path so image loading treats it as a file source.
 */
package com.galtavo.transaient.image

data class ImageFileSource(val path: String)
