/*
 * Declares an empty class SeeImpl with no members or behavior.
 */
package com.galtavo.transaient.proider.net

class SeeImpl
