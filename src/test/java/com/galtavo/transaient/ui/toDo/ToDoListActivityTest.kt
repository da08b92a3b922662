package com.galtavo.transaient.ui.toDo

import android.app.Application
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutTodoItemBinding
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.galtavo.transaient.ui.toDo.view.ToDoListAdapter
import com.galtavo.transaient.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The to-do list: it lists the account's to-dos (those of its quick notes too), and a row swiped away is deleted on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToDoListActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        ServiceHub.configuration = ConfigurationImpl()
        // Signing in needs the backend started above, and the user init below follows it; the
        // to-dos saved later belong to this account.
        signInForApp(backend, "13800000003")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun theSavedToDosAreListedAndASwipedOneIsDeleted() {
        // Worked: at 1,700,000,000,000 ms this gives 1,700,000,000 + 86,400 = 1,700,086,400, one
        // day ahead; the second to-do is one day later still.
        val tomorrow = System.currentTimeMillis() / 1000 + 86_400L // in seconds, as the app sends to-do times
        // runBlocking finishes both saves before the screen loads, and getOrThrow fails the test
        // on a failed save.
        runBlocking {
            ServiceHub.getHttp().todo().saveTodo("note-1", "Call the supplier", tomorrow.toString()).getOrThrow()
            ServiceHub.getHttp().todo().saveTodo("note-1", "Book the hotel", (tomorrow + 86_400L).toString()).getOrThrow()
        }

        val page = Robolectric.buildActivity(ToDoListActivity::class.java).setup()
        val adapter = page.get().binding.activityToDoListRv.adapter as ToDoListAdapter
        // A local function, so each check reads the adapter's current items, not a snapshot.
        fun shown() = adapter.items.filterIsInstance<ToDoInfoVm>().map { it.model.content }
        waitFor { shown().size == 2 }
        assertEquals(listOf("Call the supplier", "Book the hotel"), shown())

        // Deletes the first to-do row, "Call the supplier"; indexOfFirst skips any non-to-do items
        // before it.
        adapter.deleteItem(adapter.items.indexOfFirst { it is ToDoInfoVm })
        waitFor { shown().size == 1 }
        assertEquals(listOf("Book the hotel"), shown())
        // The deletion must reach the server too: pageFutureTodo(1) now returns a single to-do.
        assertEquals(1, runBlocking { ServiceHub.getHttp().todo().pageFutureTodo(1).getOrThrow() }.size)
        page.destroy()
    }

    @Test
    fun inEditModeATapOnAMarkedRowUnmarksIt() {
        val tomorrow = System.currentTimeMillis() / 1000 + 86_400L
        runBlocking {
            ServiceHub.getHttp().todo().saveTodo("note-1", "Call the supplier", tomorrow.toString()).getOrThrow()
        }

        val page = Robolectric.buildActivity(ToDoListActivity::class.java).setup()
        val activity = page.get()
        val list = activity.binding.activityToDoListRv
        val adapter = list.adapter as ToDoListAdapter
        // A lambda, so the index is looked up afresh as the adapter's items change.
        val index = { adapter.items.indexOfFirst { it is ToDoInfoVm } }
        // Also waits for the row's view holder, since row() below reads it.
        waitFor { index() >= 0 && list.findViewHolderForAdapterPosition(index()) != null }

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.activityToDoListEditTv.performClick()
        @Suppress("UNCHECKED_CAST")
        fun row() = (list.findViewHolderForAdapterPosition(index()) as? BaseDataBindViewHolder<LayoutTodoItemBinding>)?.bind
        waitFor { row()?.layoutTodoItemDel?.isShown == true }
        row()!!.layoutTodoItemDel.performClick()
        assertTrue(activity.binding.activityToDoListDelTv.isEnabled)

        // tapping the row itself takes the mark away again: nothing is left to delete
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        row()!!.root.performClick()
        assertFalse(row()!!.layoutTodoItemDel.isSelected)
        assertFalse(activity.binding.activityToDoListDelTv.isEnabled)
        // With its only mark removed, the list holds no items to delete.
        assertEquals(emptyList<String>(), list.getDelItems())
        page.destroy()
    }

    @Test
    fun theToDosOfAQuickNoteAreListed() {
        runBlocking {
            // saveElneZo returns the new note's id, which the two calls below use.
            val id = ServiceHub.http.note().saveElneZo("local-errands", "", "0", "0", "0", "1").getOrThrow()
            ServiceHub.http.note().saveElneZoTitle(id, "Errands", "Call Anna at noon. Buy milk.").getOrThrow()
            // The test expects this call to yield one to-do per sentence of the content: "Call
            // Anna at noon." and "Buy milk.".
            ServiceHub.http.note().elneZoTodo(id).getOrThrow()
        }

        val page = Robolectric.buildActivity(ToDoListActivity::class.java).setup()
        val adapter = page.get().binding.activityToDoListRv.adapter as ToDoListAdapter
        waitFor { adapter.items.filterIsInstance<ToDoInfoVm>().size == 2 }
        assertEquals(listOf("Call Anna at noon.", "Buy milk."), adapter.items.filterIsInstance<ToDoInfoVm>().map { it.model.content })
        page.destroy()
    }
}
