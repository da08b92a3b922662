/*
 * A MultiTypeAdapter subclass that adds nothing; its users register the binders.
 */
package com.galtavo.transaient.ui.note.simultaneousInterpretation.view

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter

class SimultaneousInterpretationAdapter : MultiTypeAdapter()
