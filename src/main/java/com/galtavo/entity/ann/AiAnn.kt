/*
 * Declares an empty class with no members or behaviour.
 */
package com.galtavo.entity.ann

class AiAnn
