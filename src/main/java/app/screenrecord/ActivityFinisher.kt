package app.screenrecord

import android.app.Activity
import app.mindmap.TopicNode
import com.galtavo.transaient.ui.trtc.ConferenceInviteService
import org.commonmark.node.Code
import org.commonmark.node.Node
import org.commonmark.node.Text

/**
 * What the incoming-call screens do before they finish: the invite's notification and vibration
 * are released, so nothing keeps ringing once the call is answered or declined. Its instances carry
 * a kind, as the screens that hand one on construct it; the companion also builds the offline
 * note's mind map nodes from a markdown summary.
 */
class ActivityFinisher(@JvmField val kind: Int) {

    companion object {
        @JvmStatic
        fun release(activity: Activity) {
            ConferenceInviteService.instance?.dismissInvite()
        }

        /** The plain text of a markdown node: its text and inline code, in order. */
        @JvmStatic
        fun nodeText(node: Node): String {
            if (node is Text) return node.literal
            if (node is Code) return node.literal
            val text = StringBuilder()
            var child = node.firstChild
            while (child != null) {
                text.append(nodeText(child))
                child = child.next
            }
            return text.toString()
        }

        /** A topic of the node's text, or null when it has none. */
        @JvmStatic
        fun createNode(node: Node): TopicNode? {
            val text = nodeText(node)
            return if (text.isBlank()) null else TopicNode(text)
        }

        /** Sets the level and parent of the node and of all below it. */
        @JvmStatic
        fun layoutNode(node: TopicNode, level: Int, parent: TopicNode?) {
            node.level = level
            node.parent = parent
            for (child in node.children) {
                layoutNode(child, level + 1, node)
            }
        }

        /** Gives the whole branch below the node the node's colour. */
        @JvmStatic
        fun setBranchColor(node: TopicNode, color: Int) {
            node.branchColor = color
            for (child in node.children) {
                setBranchColor(child, color)
            }
        }

        /** Gives the whole branch below the node the node's text colour. */
        @JvmStatic
        fun applyNodeStyle(node: TopicNode) {
            for (child in node.children) {
                child.strokeColor = node.strokeColor
                applyNodeStyle(child)
            }
        }
    }
}
