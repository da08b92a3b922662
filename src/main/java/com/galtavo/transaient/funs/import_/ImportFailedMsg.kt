/*
 * Mutable holder for an import failure message, initially empty.
 */
package com.galtavo.transaient.funs.import_

class ImportFailedMsg {
    var msg: String = ""
}
