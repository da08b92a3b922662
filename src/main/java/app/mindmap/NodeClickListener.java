package app.mindmap;

/**
 * A page that listens for taps on the mind map's nodes; MindMapView keeps them in its clickListeners and tells
 * each of them the tapped node's text.
 */
public interface NodeClickListener {
}
