/*
 * Builds list-state reducers that set the transfer state of the row whose rowId equals targetId,
 * with kind choosing the new state. Each branch copies the items and maps them so only a matching
 * row can change. The result is wrapped with the unchanged filter in a new EarphoneListState.
 * Kinds 0 and 1 change the row only from certain states, and every other kind overwrites whatever
 * state it had.
 */
package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel

/**
 * 录音状态变更 Reducer：按 kind 更新列表中 id 匹配的录音的传输状态。
 */
internal class RecordStateReducer(
    private val targetId: String,
    private val viewModel: EarphoneStorageViewModel,
    private val kind: Int,
) : Function1<EarphoneListState, EarphoneListState> {
    /**
     * Rows are matched by string equality, so every row sharing the id is updated. If no row
     * matches, the same items are returned wrapped again.
     */
    override fun invoke(st: EarphoneListState): EarphoneListState {
        val pending = PendingState
        val index = targetId
        val storageViewModel = viewModel
        when (kind) {
            0 -> {
                val list = st.items.toList()
                val items = list.map { vm ->
                    val row = vm.model
                    var item = vm
                    if (row.rowId == index) {
                        // For example, a matching row that is downloading or queue-dropped goes
                        // back to pending, while a matching paused or failed row keeps its state.
                        if (item.transfer is DownloadingState || item.transfer is QueueDropped) {
                            item = storageViewModel.withDownloadState(item, pending)
                        }
                    }
                    item
                }
                return EarphoneListState.of(st.filter, items)
            }
            1 -> {
                val list = st.items.toList()
                val items = list.map { vm ->
                    val row = vm.model
                    var item = vm
                    if (row.rowId == index) {
                        // Only a pending row returns to ZeroState, so a row that has already
                        // started downloading keeps its state.
                        if (item.transfer is PendingState) {
                            item = storageViewModel.withDownloadState(item, ZeroState)
                        }
                    }
                    item
                }
                return EarphoneListState.of(st.filter, items)
            }
            2 -> {
                val list = st.items.toList()
                val items = list.map { vm ->
                    val row = vm.model
                    var item = if (row.rowId == index) {
                        // Starts the target at zero progress whatever its current state, and rows
                        // that do not match pass through unchanged.
                        storageViewModel.withDownloadState(vm, DownloadingState(0f))
                    } else {
                        if (vm.transfer is ZeroState) {
                            row.rowId == index
                        }
                        vm
                    }
                    item
                }
                return EarphoneListState.of(st.filter, items)
            }
            // Kinds 4, 6 and 5 mark the target failed with the reasons transcode_failed,
            // save_failed and delete_failed, replacing any current state.
            4 -> {
                val list = st.items.toList()
                val items = list.map { vm ->
                    val row = vm.model
                    var item = vm
                    if (row.rowId == index) {
                        item = storageViewModel.withDownloadState(item, FailedState("transcode_failed"))
                    }
                    item
                }
                return EarphoneListState.of(st.filter, items)
            }
            6 -> {
                val list = st.items.toList()
                val items = list.map { vm ->
                    val row = vm.model
                    var item = vm
                    if (row.rowId == index) {
                        item = storageViewModel.withDownloadState(item, FailedState("save_failed"))
                    }
                    item
                }
                return EarphoneListState.of(st.filter, items)
            }
            // Pauses the target regardless of its current state.
            3 -> {
                val list = st.items.toList()
                val items = list.map { vm ->
                    val row = vm.model
                    var item = vm
                    if (row.rowId == index) {
                        item = storageViewModel.withDownloadState(item, PausedStateObj)
                    }
                    item
                }
                return EarphoneListState.of(st.filter, items)
            }
            5 -> {
                val list = st.items.toList()
                val items = list.map { vm ->
                    val row = vm.model
                    var item = vm
                    if (row.rowId == index) {
                        item = storageViewModel.withDownloadState(item, FailedState("delete_failed"))
                    }
                    item
                }
                return EarphoneListState.of(st.filter, items)
            }
            else -> {
                // Any unlisted kind, including 7 and above or negative values, sets the target to
                // pending unconditionally, unlike kind 0.
                val list = st.items.toList()
                val items = list.map { vm ->
                    val row = vm.model
                    var item = vm
                    if (row.rowId == index) {
                        item = storageViewModel.withDownloadState(item, pending)
                    }
                    item
                }
                return EarphoneListState.of(st.filter, items)
            }
        }
    }
}
