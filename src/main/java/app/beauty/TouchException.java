/*
 * Subclass of TopicNode whose constructor only passes its string to the superclass.
 */
package app.beauty;

import app.mindmap.TopicNode;

public final class TouchException extends TopicNode {
    public TouchException(String str) {
        super(str);
    }
}
