/*
 * Declares the empty class PlayerExt, which has no members.
 */
package com.galtavo.transaient.ui.play

class PlayerExt {

}
