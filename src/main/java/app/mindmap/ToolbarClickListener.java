/*
 * Handles clicks on two mind-map toolbar buttons, chosen by the action code given at construction.
 * Action 0 toggles node drag support; any other value toggles the connector line style. Each
 * branch writes the new state to the activity's MindMapView and updates the matching button label.
 */
package app.mindmap;

import android.view.View;
import android.widget.TextView;

import org.obrovo.xmind.MindMapView;
import org.obrovo.xmind.XmindMainActivity;

public final class ToolbarClickListener implements View.OnClickListener {

    /**
     * 0 selects the drag toggle; every other value, not only 1, runs the line-style branch.
     */
    public final int action;
    public final XmindMainActivity activity;

    public ToolbarClickListener(XmindMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        XmindMainActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = XmindMainActivity.DEFAULT_MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The activity flag is flipped before the view is checked. It keeps the new value
                // even when mindMapView or btnSwitchBtn is null and the method throws
                // UninitializedPropertyAccessException.
                boolean newState = !activity.dragSupported;
                activity.dragSupported = newState;
                MindMapView mindMapView = activity.mindMapView;
                if (mindMapView != null) {
                    mindMapView.setSupportDragNode(newState);
                    TextView tvSwitchBtn = activity.btnSwitchBtn;
                    if (tvSwitchBtn != null) {
                        // The label reads drag supported or drag not supported, matching the state
                        // just set.
                        tvSwitchBtn.setText(newState ? "拖拽支持" : "拖拽不支持");
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSwitchBtn");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mindMapView");
                    throw null;
                }
            default:
                int i2 = XmindMainActivity.DEFAULT_MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                MindMapView mindMapView2 = activity.mindMapView;
                if (mindMapView2 != null) {
                    // BEZIER switches to STRAIGHT and any other style switches to BEZIER. The
                    // label then shows curve or straight for the new style.
                    LineStyle newStyle = mindMapView2.getLineStyle() == LineStyle.BEZIER ? LineStyle.STRAIGHT : LineStyle.BEZIER;
                    MindMapView mindMapView3 = activity.mindMapView;
                    if (mindMapView3 != null) {
                        mindMapView3.setLineStyle(newStyle);
                        TextView tvLineStyle = activity.btnLineStyle;
                        if (tvLineStyle != null) {
                            tvLineStyle.setText(newStyle == LineStyle.BEZIER ? "当前：曲线" : "当前：直线");
                            return;
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnLineStyle");
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mindMapView");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mindMapView");
                    throw null;
                }
        }
    }
}
