package reducers

import earphone.storage.state.EarphoneListState
import earphone.storage.state.copy

/** After a refused delete, the row [id] is no longer marked as deleting. */
class DeleteFailedReducer(private val id: String, private val kind: Int) : (EarphoneListState) -> EarphoneListState {
    override fun invoke(state: EarphoneListState): EarphoneListState =
        EarphoneListState.of(state.filter, state.items.map { if (it.model.rowId == id) it.copy(deleting = false) else it })
}
