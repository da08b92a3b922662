/*
 * Turns the markdown content of the shared audio summary into a mind map and shows it in a rounded
 * container. renderMindMap runs on every resume and whenever the fragment is shown again. It skips
 * empty or unchanged content, using lastContent as its memory. It parses the markdown with
 * commonmark and builds a TopicNode tree: headings nest by level, and every other top-level block
 * hangs under the latest open heading. Finally it picks a root, colours the first-level branches,
 * trims all text, and replaces any earlier map view with a new MindMapView.
 */
package com.galtavo.transaient.ui.noteV2.mindmap

import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R
import com.galtavo.transaient.databinding.FragmentOfflineRecordNoteMindMapBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import app.screenrecord.ActivityFinisher
import app.phonetic.DispatchRunnable
import app.drawable.DrawableBuilder
import app.beauty.TouchException
import org.commonmark.node.Heading as HeadingNode
import org.commonmark.node.ListBlock as ListNode
import org.commonmark.node.Node as MarkdownNode
import org.commonmark.node.Paragraph as ParagraphNode
import org.commonmark.node.BlockQuote as QuoteNode
import markdownnode.ReferenceNode
import org.commonmark.node.Text as TextNode
import org.commonmark.node.ListItem
import org.commonmark.parser.Parser
import app.mindmap.TopicNode
import org.obrovo.xmind.MindMapView
import app.reflect.getStringRes
import com.galtavo.transaient.ext.getColor
import com.zenderex.atmosphere.skin.R as SkinR

class OfflineRecordNoteMindMapFragment : BaseDataBindFragment<FragmentOfflineRecordNoteMindMapBinding>(
    FragmentOfflineRecordNoteMindMapBinding::inflate
) {
    /**
     * Activity-scoped, so the summary here is the same object the activity and its other fragments
     * see.
     */
    private val audioSummaryModel by activityViewModels<AudioSummaryRequester>()
    val noteDetailsModel by activityViewModels<NoteDetailsRequest>()
    private val nodeFactory = ActivityFinisher(15)
    /**
     * The content last drawn. It starts empty, so the first non-empty summary always renders.
     */
    private var lastContent: String = ""

    /**
     * Walks the whole subtree depth-first. Null or empty text becomes "", and any other text is
     * trimmed line by line with its line breaks kept, e.g. "  a \n b" becomes "a\nb". Text is
     * written back only when it actually changed.
     */
    private fun trimNodeText(topicNode: TopicNode) {
        val originalText = topicNode.text
        val trimmedText = if (originalText.isNullOrEmpty()) {
            ""
        } else {
            originalText.lines().joinToString("\n") { it.trim() }
        }

        if (originalText != trimmedText) {
            topicNode.text = trimmedText
        }

        for (topicNode2 in topicNode.children) {
            trimNodeText(topicNode2)
        }
    }

    override fun setListener() {
        super.setListener()

        // The summary's state changes nothing here (RecordingEventObserver's case 4, written in place).
        audioSummaryModel.stateLiveData.observe(this) { }
    }

    override fun initData() {
    }

    override fun initView() {
        val container = binding.mindMapContainer
        // The radii array is edited in place, so the clip is rebuilt and the view redrawn
        // afterwards.
        val topLeftRadius = AdaptScreenUtils.pt2Px(24.0f).toFloat()
        val topRightRadius = AdaptScreenUtils.pt2Px(24.0f).toFloat()
        // Only the top corners are rounded
        val radii = container.radii
        radii[0] = topLeftRadius
        radii[1] = topLeftRadius
        radii[2] = topRightRadius
        radii[3] = topRightRadius
        radii[4] = 0.0f
        radii[5] = 0.0f
        radii[6] = 0.0f
        radii[7] = 0.0f
        container.updateClipPath()
        container.invalidate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Showing a hidden fragment does not call onResume, so the map is refreshed here too.
        if (!hidden) {
            renderMindMap()
        }
    }

    override fun onResume() {
        super.onResume()

        renderMindMap()
    }

    private fun renderMindMap() {
        val summaryEntity = audioSummaryModel.summary

        // An empty summary leaves the last map on screen. Identical content returns early, so
        // repeated resumes do not rebuild the view.
        if (TextUtils.isEmpty(summaryEntity?.content) || TextUtils.equals(lastContent, summaryEntity?.content ?: "")) {
            return
        }

        lastContent = summaryEntity?.content ?: ""

        var topicNode: TopicNode

        if (TextUtils.isEmpty(lastContent)) {
            topicNode = TopicNode(getStringRes(R.string.document_overview_0dddda))
            topicNode.level = 0
        } else {
            // Only the document's top-level blocks are walked, through firstChild and next; nested
            // blocks are reached only inside the list and quote case below.
            val document = Parser.builder().build().parse(lastContent)
            val rootTopicNode = TopicNode(getStringRes(R.string.document_overview_0dddda))
            rootTopicNode.level = 0

            var node = document.firstChild
            // Last topic node seen at each heading level; index 0 is the root
            val tempNodes = ArrayList<TopicNode?>()
            tempNodes.add(rootTopicNode)

            while (node != null) {
                if (node is HeadingNode) {
                    val headingText = ActivityFinisher.nodeText(node as MarkdownNode)
                    val headingLevel = node.level
                    val newTopicNode = TopicNode(headingText)

                    // Pads the list so index headingLevel exists. For example, a first heading
                    // "### X" grows [root] to size 4.
                    while (tempNodes.size <= headingLevel) {
                        tempNodes.add(null)
                    }

                    var parentTopicNode: TopicNode? = null

                    // The parent is the nearest recorded heading at a shallower level. If levels
                    // are skipped, "# A" then "### C" puts C under A, and with no earlier heading
                    // the root at index 0 is used.
                    for (index in headingLevel - 1 downTo 0) {
                        if (tempNodes[index] != null) {
                            parentTopicNode = tempNodes[index]
                            break
                        }
                    }

                    if (parentTopicNode != null) {
                        parentTopicNode.addChild(newTopicNode)
                    }

                    tempNodes[headingLevel] = newTopicNode

                    // Deeper levels are cleared so later blocks cannot attach to a closed section.
                    // After "# A", "## B", "# C", a paragraph would otherwise land under B, the
                    // deepest entry, instead of under C.
                    for (index2 in headingLevel + 1 until tempNodes.size) {
                        tempNodes[index2] = null
                    }
                } else {
                    var parentTopicNode2: TopicNode? = null

                    // A non-heading block goes under the deepest open heading, or under the root
                    // before any heading.
                    for (index3 in tempNodes.size - 1 downTo 0) {
                        if (tempNodes[index3] != null) {
                            parentTopicNode2 = tempNodes[index3]
                            break
                        }
                    }

                    if (parentTopicNode2 != null) {
                        val childNode = if (node is ParagraphNode) {
                            ActivityFinisher.createNode(node as MarkdownNode)
                        } else if (node is QuoteNode || node is ListNode) {
                            // Temporary holder for the items. Each direct child (a list item or a
                            // quoted paragraph) with non-blank text is kept, and its children are
                            // later moved flat onto the parent.
                            val listContainerNode = TouchException("")
                            var childNodeInList = node.firstChild

                            while (childNodeInList != null) {
                                // Direct children of any other type are skipped, and so is their
                                // text.
                                if (childNodeInList is TextNode || childNodeInList is ListItem || childNodeInList is ParagraphNode) {
                                    val childText = ActivityFinisher.nodeText(childNodeInList as MarkdownNode)

                                    if (!childText.trim().isEmpty()) {
                                        listContainerNode.addChild(TopicNode(childText))
                                    }
                                }

                                childNodeInList = childNodeInList.next
                            }

                            // An empty list or quote yields null, so nothing is added for it.
                            if (listContainerNode.children.size > 0) listContainerNode else null
                        } else if (node is ReferenceNode) {
                            // Reference blocks become one topic whose text is the localized label
                            // followed by the block's text.
                            val referenceText = getStringRes(R.string.references_ca6f3b) + ActivityFinisher.nodeText(node as MarkdownNode)
                            TopicNode(referenceText)
                        } else {
                            ActivityFinisher.createNode(node as MarkdownNode)
                        }

                        if (childNode != null) {
                            if (childNode is TouchException) {
                                for (listChildNode in childNode.children) {
                                    parentTopicNode2.addChild(listChildNode)
                                }
                            } else {
                                parentTopicNode2.addChild(childNode)
                            }
                        }
                    }
                }

                node = node.next
            }

            val rootChildren = rootTopicNode.children

            // A document with exactly one top-level topic, such as a single "# Title" section,
            // uses that topic itself as the root, detached and set to level 0. Zero or several
            // top-level topics are gathered under a new root titled with the structure string.
            if (rootChildren.size == 1) {
                topicNode = rootChildren[0]
                topicNode.parent = null
                topicNode.level = 0
            } else {
                topicNode = TopicNode(getStringRes(R.string.document_structure_dfa9db))
                topicNode.level = 0

                for (child in rootChildren) {
                    topicNode.addChild(child)
                }
            }

            ActivityFinisher.layoutNode(topicNode, 0, null)
            topicNode.branchColor = -1
            val colors = intArrayOf(-3912, -3407944, -2387969, -7684353)

            // Colours repeat every four branches, so child 4 gets colors[0] again and child 5 gets
            // colors[1]. setBranchColor is then called with each branch's colour.
            for (index4 in 0 until topicNode.children.size) {
                val childNode2 = topicNode.children[index4]
                childNode2.branchColor = colors[index4 % 4]
                ActivityFinisher.setBranchColor(childNode2, childNode2.branchColor)
            }

            topicNode.strokeColor = -16777216

            // Only the root and its direct children get this stroke value set here. applyNodeStyle
            // is then called for each direct child.
            for (childNode3 in topicNode.children) {
                childNode3.strokeColor = -16777216
                ActivityFinisher.applyNodeStyle(childNode3)
            }
        }

        // Trimming runs on the final tree, whichever root was chosen.
        trimNodeText(topicNode)
        // A fresh MindMapView is built on every render, and removeAllViews drops the previous one
        // first.
        binding.mindMapContainer.removeAllViews()
        val mindMapView = MindMapView(requireActivity())
        val backgroundDrawable = DrawableBuilder()
        backgroundDrawable.color = getColor(SkinR.color.colorbgcontainer, null)
        mindMapView.setBackground(backgroundDrawable.build())
        binding.mindMapContainer.addView(mindMapView)
        mindMapView.setRootNode(topicNode)
        // Posting defers the runnable to a later turn of the UI thread, after this method returns
        // and the new view is in the hierarchy.
        binding.root.post(DispatchRunnable(13, this, mindMapView))
    }
}
