/*
 * Flattens a markdown node tree into plain text in builder, which must be assigned before any
 * visit. Text is appended verbatim, soft breaks become a space, hard breaks a newline, inline code
 * keeps its backticks, and strong and emphasis spans add only their children's text.
 */
package app.beauty;

import common.ChatCancelFlag;

import io.noties.markwon.core.spans.CodeSpan;
import io.noties.markwon.core.spans.EmphasisSpan;
import markdown.HardBreak;
import markdown.Node;
import markdown.SoftBreak;
import markdown.StrongSpan;

public final class PlainTextVisitor extends ChatCancelFlag {
    public StringBuilder builder;

    @Override // common.ChatCancelFlag
    public final void visitStrong(StrongSpan span) {
        visitChildren(span);
    }

    @Override // common.ChatCancelFlag
    public final void visitText(Node node) {
        this.builder.append(node.literal);
    }

    @Override // common.ChatCancelFlag
    public final void visitSoftBreak(SoftBreak softBreak) {
        this.builder.append(" ");
    }

    @Override // common.ChatCancelFlag
    public final void visitCode(CodeSpan codeSpan) {
        this.builder.append("`").append(codeSpan.literal).append("`");
    }

    @Override // common.ChatCancelFlag
    public final void visitEmphasis(EmphasisSpan span) {
        visitChildren(span);
    }

    @Override // common.ChatCancelFlag
    public final void visitHardBreak(HardBreak hardBreak) {
        this.builder.append("\n");
    }
}
