/*
 * Turns Markdown text into a MindNode tree. The text is parsed into a g9 node tree, top-level
 * headings are nested by their level under a temporary root, and every other top-level block
 * becomes a child of the most recent heading. A single top-level child is then promoted to root;
 * otherwise a new container root adopts them all. Levels and parents are rewritten recursively,
 * and background and text colours are assigned by depth. Node labels come from
 * TextContentConverter, and TempMindNode marks list results whose items are merged under the
 * heading instead of added as one node.
 */
package com.galtavo.transaient.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.galtavo.string.R;
import com.galtavo.transaient.TranslateExt;

import g9.AbstractVisitor;
import g9.BlockQuote;
import g9.BulletList;
import g9.CodeNode;
import g9.ContainerNode;
import g9.EmphasisNode;
import g9.Heading;
import g9.HardBreak;
import g9.ListItem;
import g9.Node;
import g9.OrderedList;
import g9.Paragraph;
import g9.SoftBreak;
import g9.TextNode;

import h9.Parser;

import ha.MindNode;

import java.util.ArrayList;
import java.util.List;

public class OptimizedMarkdownToMindMapConverter {

    /**
     * 将Markdown文本转换为MindMap结构
     */
    public MindNode convertMarkdownToMindMap(String markdownText) {
        // Null or empty input skips parsing and returns a lone root titled with the translated
        // overview string, with no colours set.
        if (TextUtils.isEmpty(markdownText)) {
            MindNode rootNode = new MindNode(TranslateExt.INSTANCE.getTranslate(R.string.document_overview_0dddda));
            rootNode.setLevel(0);
            return rootNode;
        }

        Parser parser = Parser.builder().build();
        Node document = parser.parse(markdownText);

        // 创建根节点
        MindNode rootNode = new MindNode(TranslateExt.INSTANCE.getTranslate(R.string.document_overview_0dddda));
        rootNode.setLevel(0);

        // 解析文档内容并构建层级结构
        convertDocumentContent(document, rootNode);

        // 检查是否需要保留多个独立的顶级节点
        List<MindNode> topLevelNodes = rootNode.getChildren();
        MindNode finalRootNode;

        // One top-level child becomes the root itself, dropping the temporary container; with zero
        // or several, a new container titled with the translated structure string adopts them in
        // their original order.
        if (topLevelNodes.size() == 1) {
            // 只有一个顶级节点时，直接使用它作为根节点
            finalRootNode = topLevelNodes.get(0);
            // 设置为真正的根节点（无父节点，层级为0）
            finalRootNode.setParent(null);
            finalRootNode.setLevel(0);
        } else {
            // 有多个独立的顶级节点时，保留并创建根节点作为容器
            finalRootNode = new MindNode(TranslateExt.INSTANCE.getTranslate(R.string.document_structure_dfa9db));
            finalRootNode.setLevel(0);
            for (MindNode topLevelNode : topLevelNodes) {
                finalRootNode.addChild(topLevelNode);
            }
        }

        // 确保所有节点的层级和父子关系正确
        resetNodeLevelsAndParent(finalRootNode, 0, null);

        // Colouring runs only after the tree shape and levels are final: backgrounds first, then
        // text colours, each walking down from the root.
        setNodeBackgroundColors(finalRootNode);
        setNodeTextColors(finalRootNode);

        return finalRootNode;
    }

    /**
     * The root is white; each direct child takes one of four opaque colours cycling by its index
     * among its siblings, so a fifth child reuses the first colour, and every deeper descendant
     * gets that branch colour at 20% alpha.
     */
    private void setNodeBackgroundColors(MindNode rootNode) {
        rootNode.setBackgroundColor(Color.WHITE);

        int[] levelColors = {
                0xFFFFF0B8, // 浅黄色
                0xFFCBFFB8, // 浅绿色
                0xFFDB8FFF, // 浅紫色
                0xFF8ABEFF  // 浅蓝色
        };

        for (int i = 0; i < rootNode.getChildren().size(); i++) {
            MindNode childNode = rootNode.getChildren().get(i);
            int bgColor = levelColors[i % levelColors.length];
            childNode.setBackgroundColor(bgColor);
            setChildNodeColorsWithTransparency(childNode, bgColor);
        }
    }

    /**
     * The root and its direct children get black text; every deeper node gets white, which
     * setChildNodeTextColors passes down unchanged.
     */
    private void setNodeTextColors(MindNode rootNode) {
        rootNode.setTextColor(Color.BLACK);
        for (MindNode child : rootNode.getChildren()) {
            child.setTextColor(Color.BLACK);
            setChildNodeTextColors(child, Color.WHITE);
        }
    }

    /**
     * Each descendant's colour is recomputed from the branch's original base, not from its
     * parent's faded colour, so alpha stays at 20% at every depth instead of compounding.
     */
    private void setChildNodeColorsWithTransparency(MindNode node, int baseColor) {
        for (MindNode child : node.getChildren()) {
            int transparentColor = applyTransparency(baseColor, 0.2f);
            child.setBackgroundColor(transparentColor);
            setChildNodeColorsWithTransparency(child, baseColor);
        }
    }

    private void setChildNodeTextColors(MindNode node, int whiteColor) {
        for (MindNode child : node.getChildren()) {
            child.setTextColor(whiteColor);
            setChildNodeTextColors(child, whiteColor);
        }
    }

    /**
     * Replaces the alpha byte and keeps RGB: alpha 0.2f gives (int)(0.2f*255) = 51 (0x33), so
     * 0xFFFFF0B8 becomes 0x33FFF0B8.
     */
    private int applyTransparency(int color, float alpha) {
        int a = (int)(alpha * 255);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * 重置所有节点的层级和父子关系
     */
    private void resetNodeLevelsAndParent(MindNode node, int level, MindNode parent) {
        // Pre-order walk where level equals depth below the node passed first, so the root gets 0,
        // its children 1, and so on.
        node.setLevel(level);
        node.setParent(parent);

        // 递归处理所有子节点
        for (MindNode child : node.getChildren()) {
            resetNodeLevelsAndParent(child, level + 1, node);
        }
    }

    /**
     * 转换文档内容到根节点
     */
    private void convertDocumentContent(Node document, MindNode rootNode) {
        buildHierarchyWithProperLevelHandling(document, rootNode);
    }

    /**
     * Walks only the document's direct children in order; blocks nested inside lists or quotes are
     * reached through the content builders, not this loop.
     */
    private void buildHierarchyWithProperLevelHandling(Node document, MindNode rootNode) {
        Node currentNode = document.getFirstChild();

        // 创建一个列表来追踪每个层级的最新节点
        List<MindNode> levelNodes = new ArrayList<>();
        // Index k holds the latest heading of level k; slot 0 is the temporary root, so blocks
        // before the first heading, and headings with no shallower predecessor, attach to it.
        levelNodes.add(rootNode); // 现在rootNode是一个临时容器

        while (currentNode != null) {
            if (currentNode instanceof Heading) {
                Heading heading = (Heading) currentNode;
                String headingText = getNodeText(heading);
                int headingLevel = heading.getLevel();

                MindNode headingMindNode = new MindNode(headingText);

                // 确保levelNodes有足够的空间
                while (levelNodes.size() <= headingLevel) {
                    // Grows the list with nulls up to the heading level; for example, a level-3
                    // heading as the first heading makes the size 4, with slots 1 and 2 left null.
                    levelNodes.add(null);
                }

                // 找到父节点：从当前层级向上查找最近的非null父节点
                MindNode parentNode = null;
                // The parent is the nearest non-null shallower slot, so skipped levels are
                // tolerated: a level-3 heading right after a level-1 heading becomes its child.
                for (int i = headingLevel - 1; i >= 0; i--) {
                    if (levelNodes.get(i) != null) {
                        parentNode = levelNodes.get(i);
                        break;
                    }
                }

                // 如果找到了父节点，添加为子节点
                if (parentNode != null) {
                    parentNode.addChild(headingMindNode);
                }

                // 更新当前层级的节点
                levelNodes.set(headingLevel, headingMindNode);

                // 清空更深层级的节点（因为层级关系已重置）
                for (int i = headingLevel + 1; i < levelNodes.size(); i++) {
                    // Clearing deeper slots stops later blocks from attaching to a closed section:
                    // after headings A (level 2), B (level 3) and C (level 2), slot 3 no longer
                    // points at B.
                    levelNodes.set(i, null);
                }
            } else {
                // 处理非标题内容
                MindNode lastHeading = findLatestHeadingNode(levelNodes);
                // Content goes under the deepest non-null slot, which is the most recent open
                // heading, or the temporary root in slot 0 before any heading.
                if (lastHeading != null) {
                    MindNode contentMindNode = createDirectContentNode(currentNode);
                    if (contentMindNode != null) {
                        // 如果返回的是临时父节点，添加其子节点
                        if (contentMindNode instanceof TempMindNode) {
                            // A TempMindNode from a list is unwrapped so each item becomes a
                            // direct sibling under the heading rather than nesting under an
                            // empty-titled node.
                            for (MindNode child : contentMindNode.getChildren()) {
                                lastHeading.addChild(child);
                            }
                        } else {
                            lastHeading.addChild(contentMindNode);
                        }
                    }
                }
            }

            currentNode = currentNode.getNext();
        }
    }

    /**
     * 查找最新的标题节点
     */
    private MindNode findLatestHeadingNode(List<MindNode> levelNodes) {
        // 从后向前查找最近的标题节点
        for (int i = levelNodes.size() - 1; i >= 0; i--) {
            if (levelNodes.get(i) != null) {
                return levelNodes.get(i);
            }
        }
        return null;
    }

    /**
     * 直接创建内容节点
     */
    private MindNode createDirectContentNode(Node node) {
        // Paragraphs and every block type not listed here share createParagraphNode; only lists
        // and block quotes take other paths.
        if (node instanceof Paragraph) {
            return createParagraphNode(node);
        } else if (node instanceof BulletList || node instanceof OrderedList) {
            return createListItemsNode(node);
        } else if (node instanceof BlockQuote) {
            return createBlockQuoteNode(node);
        } else {
            return createParagraphNode(node);
        }
    }

    /**
     * 创建列表项节点集合
     */
    private MindNode createListItemsNode(Node listNode) {
        // Only direct ListItem children are read; each item's text is collected by getNodeText
        // into one node, and items that are blank after trimming are skipped.
        MindNode tempParent = new TempMindNode("");
        Node currentNode = listNode.getFirstChild();

        while (currentNode != null) {
            if (currentNode instanceof ListItem) {
                String text = getNodeText(currentNode);
                if (!text.trim().isEmpty()) {
                    MindNode listItemNode = new MindNode(text);
                    tempParent.addChild(listItemNode);
                }
            }
            currentNode = currentNode.getNext();
        }

        // Returns null rather than an empty container, so the caller adds nothing for a list with
        // no non-blank items.
        return tempParent.getChildren().size() > 0 ? tempParent : null;
    }

    /**
     * 创建段落节点
     */
    private MindNode createParagraphNode(Node paragraphNode) {
        String text = getNodeText(paragraphNode);
        if (text.trim().isEmpty()) {
            return null;
        }

        // Text longer than 50 characters is cut to 47 plus three dots, keeping labels at most 50;
        // for example, a 60-character paragraph becomes its first 47 characters followed by "...".
        String nodeText = text.length() > 50 ? text.substring(0, 47) + "..." : text;
        return new MindNode(nodeText);
    }

    /**
     * 创建引用节点
     */
    private MindNode createBlockQuoteNode(Node quoteNode) {
        // Quote text is prefixed with a translated label and, unlike paragraphs, is neither
        // truncated nor checked for blank content.
        String text = TranslateExt.INSTANCE.getTranslate(R.string.references_ca6f3b) + getNodeText(quoteNode);
        return new MindNode(text);
    }

    /**
     * 获取节点的文本内容
     */
    private String getNodeText(Node node) {
        // A fresh visitor is made per call because its buffer only accumulates; the int argument
        // is ignored.
        TextContentConverter converter = new TextContentConverter(0);
        node.accept(converter);
        return converter.getText();
    }

    /**
     * 文本内容转换访问者
     */
    public static class TextContentConverter extends AbstractVisitor {
        /**
         * Accumulates across every visit call; getText trims only the ends, so newlines from hard
         * breaks inside the text remain.
         */
        private StringBuilder text = new StringBuilder();

        // 参数未被使用
        public TextContentConverter(int unused) {
            this();
        }

        private TextContentConverter() {
        }

        @Override
        public void visit(TextNode textNode) {
            text.append(textNode.getLiteral());
        }

        /**
         * Containers and emphasis contribute only through their children, so emphasis markers do
         * not appear in the label.
         */
        @Override
        public void visit(g9.ContainerNode node) {
            visitChildren(node);
        }

        @Override
        public void visit(g9.EmphasisNode node) {
            visitChildren(node);
        }

        /**
         * Inline code keeps backticks around its literal, so an inline code span x appears as `x`
         * in the label.
         */
        @Override
        public void visit(g9.CodeNode node) {
            text.append("`").append(node.getLiteral()).append("`");
        }

        @Override
        public void visit(g9.SoftBreak node) {
            text.append(" ");
        }

        @Override
        public void visit(g9.HardBreak node) {
            text.append("\n");
        }

        public String getText() {
            return text.toString().trim();
        }
    }
}
