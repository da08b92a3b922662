/*
 * A stateless predicate, shared through INSTANCE, that returns true only when the NoteInfoVm's
 * underlying note is a sample.
 */
package app.home

import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

class NoteSampleFilter private constructor() : Function1<Any, Boolean> {
    override fun invoke(p0: Any): Boolean {
        val vm = p0 as NoteInfoVm
        return vm.getModel().isSample()
    }

    companion object {
        val INSTANCE = NoteSampleFilter()
    }
}
