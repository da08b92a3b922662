/*
 * Seeds the two view models that the activity owns: the note goes into NoteDetailsRequest and the
 * summary's markdown into AudioSummaryRequester. Then it adds the fragment and idles so the
 * fragment draws its map. The tests take the MindMapView that the fragment puts first in its
 * container and walk its TopicNode tree. Headings nest by level, and paragraphs and list items
 * become leaves. When there is only one top heading, that heading is the root. The first test also
 * waits for the exported image through the cache interface. The second checks that a pause and
 * resume keeps the same view.
 */
package com.galtavo.transaient.ui.noteV2.mindmap

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.mindmap.TopicNode
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.SummarizeBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.obrovo.xmind.MindMapView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File

/**
 * The offline note's mind map tab: the summary's markdown becomes a tree of topics under its
 * headings, coloured by first-level branch, drawn and exported as the note's mind map image.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineRecordNoteMindMapFragmentTest {
    private val backend = BackendStandIn()
    private var page: ActivityController<FragmentActivity>? = null

    @Before
    fun setUp() {
        startBackendForApp(backend)
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
    }

    @After
    fun tearDown() {
        page?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private fun open(note: NoteInfo, summary: String): OfflineRecordNoteMindMapFragment {
        page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = page!!.get()
        // Set before the fragment is added, so the values are already there when it first reads
        // them.
        ViewModelProvider(activity)[NoteDetailsRequest::class.java].noteInfoData.value = note
        // The summary is keyed by the note's id.
        ViewModelProvider(activity)[AudioSummaryRequester::class.java].summary = SummarizeBean(note.noteId, content = summary)
        val fragment = OfflineRecordNoteMindMapFragment()
        // commitNow runs the transaction at once; the idle after it runs whatever the fragment
        // posted to the main thread.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * Inside this class this name hides Kotlin's mapOf; only the container's first child is taken.
     */
    private fun mapOf(fragment: OfflineRecordNoteMindMapFragment) =
        fragment.binding.mindMapContainer.getChildAt(0) as MindMapView

    /**
     * Only direct children, not the whole subtree.
     */
    private fun texts(node: TopicNode) = node.children.map { it.text }

    @Test
    fun summaryBecomesTheMindMapUnderItsHeadingsAndIsExported() {
        val note = NoteInfo(SceneType.RecordingTranscription).apply { noteId = "mind-1"; noteName = "Weekly" }
        val fragment = open(
            note,
            "# Plan\n\n## Step one\n\nfirst text\n\n## Step two\n\n- buy\n- sell\n\n# Other\n\nmore\n"
        )
        val root = mapOf(fragment).rootNode
        val app = RuntimeEnvironment.getApplication()
        // Two top headings give a root titled by this string resource rather than by either
        // heading.
        assertEquals(app.getString(R.string.document_structure_dfa9db), root.text)
        assertEquals(listOf("Plan", "Other"), texts(root))
        val plan = root.children[0]
        assertEquals(listOf("Step one", "Step two"), texts(plan))
        assertEquals(listOf("first text"), texts(plan.children[0]))
        // A list's items hang under the open heading, each its own topic.
        assertEquals(listOf("buy", "sell"), texts(plan.children[1]))
        // Levels count from the root at 0: Plan is 1, Step two is 2 and buy is 3.
        assertEquals(3, plan.children[1].children[0].level)
        // Children keep a link back to their parent node.
        assertSame(plan, plan.children[0].parent)
        // Each first-level branch keeps its colour down to its leaves.
        assertEquals(-3912, plan.children[1].children[1].branchColor)
        assertEquals(-3407944, root.children[1].children[0].branchColor)

        // The export finishes after the map is drawn, so this polls until the cache returns a
        // path; then the file must hold bytes.
        waitFor { !ServiceHub.getCacheInterface().getNoteMindMap(note).isNullOrEmpty() }
        assertTrue(File(ServiceHub.getCacheInterface().getNoteMindMap(note)!!).length() > 0)
    }

    @Test
    fun aSingleBranchIsTheRootAndAnUnchangedSummaryIsNotRedrawn() {
        val note = NoteInfo(SceneType.RecordingTranscription).apply { noteId = "mind-2"; noteName = "Call" }
        // The padding around "spaced" is trimmed from the topic text.
        val fragment = open(note, "# Only\n\n  spaced  \n")
        val view = mapOf(fragment)
        assertEquals("Only", view.rootNode.text)
        assertEquals(0, view.rootNode.level)
        // A heading promoted to root is level 0 and has no parent.
        assertEquals(null, view.rootNode.parent)
        assertEquals(listOf("spaced"), texts(view.rootNode))

        // A pause and resume with the same summary must not build a new view; assertSame checks
        // that it is the same instance.
        page!!.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(view, mapOf(fragment))
    }
}
