package markdownnode

import org.commonmark.node.CustomBlock

/**
 * A summary's block of references, which the mind map shows under the references title; a parser
 * extension adds it to the markdown tree.
 */
class ReferenceNode : CustomBlock()
