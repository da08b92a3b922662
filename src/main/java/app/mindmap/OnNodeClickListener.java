package app.mindmap;

/** The listener that MindMapView.setOnNodeClickListener takes (the view does not keep it). */
public interface OnNodeClickListener {
}
