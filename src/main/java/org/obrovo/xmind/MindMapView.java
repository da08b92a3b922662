/*
 * Custom Android view that draws a TopicNode tree over a dot grid and lets the user pan, zoom and
 * tap it. onSizeChanged lays the tree out from the root and fits it to the view by setting
 * scaleFactor and offsetX/offsetY. onDraw paints the grid in screen space, then applies that
 * offset and scale and recurses through drawNode. Node rectangles are rebuilt from a StaticLayout
 * by one padding formula shared by drawNode, getNodeBounds and hitTestNode, and each first resets
 * the shared textPaint's size. Touches go to both gesture detectors, whose listeners receive this
 * view.
 */
package org.obrovo.xmind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;


import com.blankj.utilcode.util.AdaptScreenUtils;

import java.util.ArrayList;

import app.mindmap.LineStyle;
import app.mindmap.MindMapScaleListener;
import app.mindmap.NodeClickListener;
import app.mindmap.OnNodeClickListener;
import app.mindmap.TopicNode;
import app.mindmap.layout.TreeLayout;
import beginner.guide.MindMapGestureListener;

/**
 * MindMapView 是一个自定义视图组件，用于渲染和交互思维导图。
 * 它支持节点层级展示、缩放、拖动、点击事件监听等功能。
 */
public class MindMapView extends View {

    /**
     * Null until setRootNode is called; while it is null, onDraw draws only the grid and
     * onSizeChanged skips layout.
     */
    public TopicNode rootNode;                              // 思维导图根节点
    /**
     * drawNode compares nodes by reference to decide which one gets the blue outline, and
     * performClick reports this node.
     */
    public TopicNode selectedNode = null;                   // 当前被选中的节点
    public boolean dragging = false;                        // 是否正在拖拽画布
    /**
     * onDraw translates by the offset and then scales, so a tree point x appears at offsetX + x *
     * scaleFactor on screen; offset 100, scale 2 and x 30 give 160.
     */
    public float scaleFactor = 1.0f;                        // 缩放因子，用于整体视图放大或缩小
    public float offsetX = 0f, offsetY = 0f;                // 画布平移偏移量
    public float downX, downY, lastX, lastY;                // 用于记录触摸事件中的坐标位置
    /**
     * performClick casts every entry to XmindMainActivity, so only instances of that activity may
     * be added.
     */
    public final ArrayList<NodeClickListener> clickListeners = new ArrayList<>(); // 节点点击事件监听器列表

    public final Paint shadowPaint;                         // 用于节点阴影绘制的画笔
    public final Paint borderPaint;                         // 用于绘制节点边框的画笔
    /**
     * Reused by every drawNode call; nested calls overwrite it, which is why the selection border
     * is drawn before the children.
     */
    public final RectF nodeBounds = new RectF();            // 节点的临时边界矩形，用于绘制节点区域

    public boolean nodeDragged = false;                     // 当前节点是否正在被拖拽
    public boolean longPressed = false;                     // 是否长按事件已经被触发
    public boolean dragNodeEnabled = false;                 // 是否启用节点拖拽功能
    public LineStyle lineStyle = LineStyle.BEZIER;          // 连接线样式，默认使用贝塞尔曲线
    public final Path linePath = new Path();                // 用于绘制连接线路径的路径对象
    /**
     * Set only in onSizeChanged. Before the first size change its width and height are 0, so
     * onDraw draws no grid dots.
     */
    public final RectF viewBounds = new RectF();            // 当前视图的边界矩形，用于布局和变换计算
    public final GestureDetector gestureDetector;           // 手势识别器，用于检测点击、长按等手势
    public final Paint linePaint;                           // 用于绘制节点连接线的画笔
    /**
     * Only its nodeSeparation is read, as the gap handed to TreeLayout in onSizeChanged.
     */
    public final TreeLayout.Spacing springAnimation;
    /**
     * Each measuring method sets the node's font size on this paint before building a layout, and
     * drawNode sets the text colour afterwards.
     */
    public final TextPaint textPaint;
    public final ScaleGestureDetector scaleDetector;        // 缩放手势检测器

    public MindMapView(Context context) {
        this(context, null);
    }

    public MindMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MindMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化手势检测器
        gestureDetector = new GestureDetector(getContext(), new MindMapGestureListener(this, 1));
        springAnimation = new TreeLayout.Spacing(300f, 150f, 2);
        // 初始化文本画笔
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);               // 启用抗锯齿
        textPaint.setColor(Color.WHITE);           // 设置文字颜色为白色
        textPaint.setTextAlign(Paint.Align.LEFT);        // 文本左对齐
        // 初始化节点背景画笔
        Paint nodePaint = new Paint();
        nodePaint.setAntiAlias(true);               // 启用抗锯齿
        nodePaint.setStyle(Paint.Style.FILL);            // 填充样式
        nodePaint.setColor(Color.WHITE);           // 设置填充颜色为白色
        // 初始化连接线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);               // 启用抗锯齿
        linePaint.setStyle(Paint.Style.STROKE);          // 描边样式
        linePaint.setStrokeWidth(3f);              // 线宽设置为3像素
        linePaint.setColor(0x99FFFFFF);            // 设置颜色为半透明白色
        linePaint.setStrokeCap(Paint.Cap.ROUND);         // 线帽样式为圆形
        linePaint.setStrokeJoin(Paint.Join.ROUND);       // 线条连接处为圆角
        // 153 matches the 0x99 alpha already set in the colour above.
        linePaint.setAlpha(153);                           // 可选，调整透明度
        // 初始化缩放手势检测器
        scaleDetector = new ScaleGestureDetector(getContext(), new MindMapScaleListener(this));
        // 初始化阴影画笔
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);             // 启用抗锯齿
        shadowPaint.setStyle(Paint.Style.FILL);          // 填充样式
        shadowPaint.setShadowLayer(15f, 0f, 8f, 0x40000000); // 设置阴影效果
        setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 启用软件层以支持阴影效果
        // 初始化边框画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);             // 启用抗锯齿
        borderPaint.setStyle(Paint.Style.FILL);          // 填充样式
        borderPaint.setColor(0xFF42A5F5);          // 设置边框颜色为蓝色
        setClickable(true);
        setFocusable(true);
    }

    /**
     * Returns an empty rectangle when there is no root; otherwise returns the union of every
     * node's box in tree coordinates.
     */
    public final RectF computeTreeBounds() {
        RectF bounds = new RectF();
        if (rootNode != null) {
            unionNodeBounds(rootNode, bounds);
        }
        return bounds;
    }

    public final void unionNodeBounds(TopicNode node, RectF bounds) {
        RectF nodeRect = getNodeBounds(node);
        // Seeding with the first node's box keeps the initial zero rectangle, and so the origin,
        // out of the union.
        if (bounds.isEmpty()) {
            bounds.set(nodeRect);
        } else {
            bounds.union(nodeRect);
        }
        if (node.children != null) {
            for (TopicNode child : node.children) {
                unionNodeBounds(child, bounds);
            }
        }
    }

    /**
     * Measures with textPaint but lays out with the given paint, which every caller here passes as
     * textPaint. Width is capped at getMaxWidth and rounded up, so longer text wraps: a 250-pixel
     * string with a 200 maximum gives a 200-wide layout of two or more lines and a taller box.
     * Null or empty text gives a zero-width layout.
     */
    public final StaticLayout buildLayout(final TopicNode node, final TextPaint paint) {
        String text = node.text;
        if (TextUtils.isEmpty(text)) text = "";
        float textWidth = textPaint.measureText(text);
        textWidth = Math.min(textWidth, node.getMaxWidth());

        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) Math.ceil(textWidth))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(1.2f,1.2f) // 设置行间距和额外间距
                .setIncludePad(false) // 避免额外顶部空间
                .build();
    }

    public final void drawNode(Canvas canvas, TopicNode node) {
        float cx = node.x, cy = node.y;
        // 设置文本画笔的属性
        textPaint.setTextSize(node.getFontSize());

        // 构建文本布局对象
        StaticLayout layout = buildLayout(node, textPaint);

        // 获取布局的宽高
        float textWidth = layout.getWidth();
        float textHeight = layout.getHeight();
        // The box pads the text by 30 on every side, with node.x as the text's left edge: a node
        // at (100, 200) with 80x40 text spans (70, 150) to (210, 250).
        textWidth = Math.min(textWidth, node.getMaxWidth());
        // 定义节点边界矩形
        nodeBounds.set(cx - 30f, cy - 30f - textHeight / 2f, cx + 30f + textWidth, cy + 30f + textHeight / 2f);
        // 设置文字颜色，未设置时按层级取默认颜色
        if (node.strokeColor == -2) {
            if (node.level == 0 || node.level == 1) {
                node.strokeColor = Color.BLACK;
            } else {
                node.strokeColor = Color.WHITE;
            }
        }
        // The layout keeps a reference to textPaint, so this colour still applies when the layout
        // draws below.
        textPaint.setColor(node.strokeColor);
        // 设置背景色
        int bgColor = node.getBranchColor();
        shadowPaint.setColor(bgColor);
        shadowPaint.setShader(null);
        canvas.drawRoundRect(nodeBounds, 25f, 25f, shadowPaint);
        // 绘制文本
        canvas.save();
        canvas.translate(cx, cy - textHeight / 2f);
        layout.draw(canvas);
        canvas.restore();
        // 绘制选中状态的边框
        if (node == selectedNode) {
            // Growing the box by 4 and raising the corner radius from 25 to 29 keeps the outline
            // parallel to the node's rounded corners.
            RectF expandedBounds = new RectF(
                nodeBounds.left - 4f,
                nodeBounds.top - 4f,
                nodeBounds.right + 4f,
                nodeBounds.bottom + 4f
            );

            // 创建边框画笔
            Paint boldBorderPaint = new Paint(shadowPaint);
            boldBorderPaint.setStyle(Paint.Style.STROKE);
            boldBorderPaint.setStrokeWidth(4f);
            boldBorderPaint.setColor(0xFF42A5F5);
            boldBorderPaint.setPathEffect(null);
            // 移除节点本身的阴影，让边框更突出
            boldBorderPaint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
            // 绘制扩展的矩形边框
            canvas.drawRoundRect(expandedBounds, 29f, 29f, boldBorderPaint);
        }
        // 绘制子节点和连接线
        if (node.children != null) {
            for (TopicNode child : node.children) {
                // 确定线起点（父节点侧）
                TopicNode source = node; // 这里假设线总是从父指向子
                RectF startBounds = getNodeBounds(source);
                RectF endBounds = getNodeBounds(child);
                float[] startPoint = new float[2];
                float[] endPoint = new float[2];
                // 根据子节点相对位置选择左侧或右侧边的连接点
                float sourceCenterX = startBounds.centerX();
                float sourceCenterY = startBounds.centerY();
                float targetCenterX = endBounds.centerX();
                float targetCenterY = endBounds.centerY();
                // A child whose centre has the same x as the parent's centre counts as being on
                // the left.
                if (targetCenterX > sourceCenterX) {
                    // 子在右侧，连接父节点右边中点与子节点左边中点
                    startPoint[0] = startBounds.right;
                    startPoint[1] = startBounds.centerY();
                    endPoint[0] = endBounds.left;
                    endPoint[1] = endBounds.centerY();
                } else {
                    // 子在左侧，连接父节点左边中点与子节点右边中点
                    startPoint[0] = startBounds.left;
                    startPoint[1] = startBounds.centerY();
                    endPoint[0] = endBounds.right;
                    endPoint[1] = endBounds.centerY();
                }
                // 获取起止点坐标
                float x1 = startPoint[0];
                float y1 = startPoint[1];
                float x2 = endPoint[0];
                float y2 = endPoint[1];
                // Lines from the root take each child's branch colour; deeper lines take the
                // parent's.
                if (node.parent == null) { // 一层根节点
                    linePaint.setColor(child.getBranchColor());
                } else {
                    linePaint.setColor(node.getBranchColor());
                }
                // setColor replaces the alpha too, so 153 is applied again each time to keep the
                // lines translucent.
                linePaint.setAlpha(153);
                linePath.reset();
                // Both styles start at the parent's edge point. The straight style turns 30 units
                // to the right of that point; the curve first runs 15 units straight and then
                // bends, with both control points at that same x.
                if (lineStyle == LineStyle.STRAIGHT) {
                    // 绘制直角连线
                    linePath.moveTo(x1, y1);
                    linePath.lineTo(x1 + 30f, y1);
                    linePath.lineTo(x1 + 30f, y2);
                    linePath.lineTo(x2, y2);
                } else {
                    // 绘制贝塞尔曲线
                    linePath.moveTo(x1, y1);
                    linePath.lineTo(x1 + 15, y1);
                    float controlOffsetX = 30f;
                    linePath.cubicTo(
                        x1 + controlOffsetX, y1,
                        x1 + controlOffsetX, y2,
                        x2, y2
                    );
                }
                canvas.drawPath(linePath, linePaint);
                // 递归绘制子节点
                drawNode(canvas, child);
            }
        }
    }

    /**
     * x and y must be in tree coordinates, that is, the screen point minus the offset, divided by
     * scaleFactor; with offset 100 and scale 2, a touch at 160 tests x 30. Parents are tested
     * before their children, the first hit in depth-first order wins, and the result is null when
     * no box contains the point.
     */
    public final TopicNode hitTestNode(TopicNode node, float x, float y) {
        if (node == null) return null;
        textPaint.setTextSize(node.getFontSize());
        StaticLayout layout = buildLayout(node, textPaint);
        float textWidth = layout.getWidth();
        float textHeight = layout.getHeight();
        textWidth = Math.min(textWidth, node.getMaxWidth());
        RectF rect = new RectF(node.x - 30f, node.y - 30f - textHeight / 2f, node.x + textWidth + 30f, node.y + 30f + textHeight / 2f);
        if (rect.contains(x, y)) return node;
        if(node.children == null) return null;
        for (TopicNode child : node.children) {
            TopicNode hit = hitTestNode(child, x, y);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /**
     * Returns the same box drawNode draws, as a new rectangle, and leaves textPaint at this node's
     * font size.
     */
    public final RectF getNodeBounds(TopicNode node) {
        textPaint.setTextSize(node.getFontSize());
        StaticLayout layout = buildLayout(node, textPaint);
        float textWidth = layout.getWidth();
        float textHeight = layout.getHeight();
        textWidth = Math.min(textWidth, node.getMaxWidth());
        return new RectF(node.x - 30f, node.y - 30f - textHeight / 2f, node.x + textWidth + 30f, node.y + 30f + textHeight / 2f);
    }

    /**
     * 获取viewOffset
     */
    public float[] getViewOffset() {
        // Returns a new array, so changing it does not move the view.
        return new float[]{offsetX, offsetY};
    }

    /**
     * 获取当前线条样式
     */
    public LineStyle getLineStyle() {
        return lineStyle;
    }

    /**
     * 获取scaleFactor
     */
    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * 设置线条样式：直线 or 贝塞尔
     */
    public void setLineStyle(LineStyle newLineStyle) {
        // Repaints only when the style actually changes.
        if (lineStyle != newLineStyle) {
            lineStyle = newLineStyle;
            invalidate(); // 触发重绘
        }
    }

    /**
     * 传入的监听器不会被保存
     */
    public void setOnNodeClickListener(OnNodeClickListener mindNodeClickListener) {
    }

    /**
     * 设置是否启用节点拖拽功能
     */
    public void setSupportDragNode(boolean enabled) {
        dragNodeEnabled = enabled;
        invalidate();
    }

    /**
     * 设置根节点并触发重绘
     */
    public void setRootNode(TopicNode rootNode) {
        // Does not lay out the tree: node positions and the fit to the view are computed only in
        // onSizeChanged.
        this.rootNode = rootNode;
        invalidate();
    }

    /**
     * 自定义绘制逻辑，包括背景网格、节点、连接线等
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // The grid is drawn before the canvas transform, so it stays fixed on screen while the map
        // pans and zooms.
        final float w = viewBounds.width();
        final float h = viewBounds.height();
        // 创建实际的画笔用于绘制网格点
        Paint gridDotPaint = new Paint();
        gridDotPaint.setAntiAlias(true);
        gridDotPaint.setColor(Color.parseColor("#33FFFFFF"));
        gridDotPaint.setStyle(Paint.Style.FILL);
        // 获取屏幕尺寸的缩放因子
        final float displayWidth = getResources().getDisplayMetrics().widthPixels;
        final float displayHeight = getResources().getDisplayMetrics().heightPixels;
        // 调整网格间距
        float baseSpacing = AdaptScreenUtils.pt2Px(20);
        // 网格点的大小
        float baseDotSize = AdaptScreenUtils.pt2Px(2);
        // 根据屏幕尺寸调整网格密度和大小
        float screenScaleFactor = Math.min(displayWidth, displayHeight) / 1080f; // 基准设计稿尺寸
        // 取宽高中较小值来计算当前数值
        float currentScale = Math.min(w, h) / 1080f;
        // Example: if pt2Px(20) gives 40 pixels on a 1080x2400 display and the view is 1080x1920,
        // both ratios are 1, density becomes 1.1 and the dots sit 44 pixels apart. The spacing is
        // always clamped to the range 5 to 60.
        float adaptiveDensity = screenScaleFactor < 0.7f ? 0.8f : (screenScaleFactor > 1.2f ? 1.3f : 1.0f);
        if (currentScale < 0.3f) {
            adaptiveDensity *= 0.7f;
        } else if (currentScale > 0.8f) {
            adaptiveDensity *= 1.1f;
        }
        // 计算自适应的网格间距
        float gridSpacing = Math.max(5f, Math.min(60f, baseSpacing * adaptiveDensity));
        // Dots start at the view's top-left corner, and rounding up adds the row and column that
        // reach the far edges.
        int xCount = (int) Math.ceil(w / gridSpacing);
        int yCount = (int) Math.ceil(h / gridSpacing);
        // 绘制网格点
        for (int y = 0; y < yCount; y++) {
            for (int x = 0; x < xCount; x++) {
                float cx = x * gridSpacing;
                float cy = y * gridSpacing;
                canvas.drawCircle(cx, cy, baseDotSize / 2f, gridDotPaint);
            }
        }
        // 应用缩放和平移变换并绘制思维导图节点
        canvas.save();
        // Translating before scaling keeps the offset in screen pixels, unaffected by zoom.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scaleFactor, scaleFactor);
        if (rootNode != null) {
            drawNode(canvas, rootNode);
        }
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewBounds.set(0f, 0f, w, h);
        // Layout and fitting run only for a non-empty view with a root, and they discard any
        // earlier pan or zoom.
        if (w > 0 && h > 0 && rootNode != null) {
            scaleFactor = 1.0f;
            offsetX = 0f;
            offsetY = 0f;
            float nodeSeparation = springAnimation.nodeSeparation;
            TreeLayout layout = new TreeLayout(nodeSeparation);
            float viewWidth = viewBounds.width();
            float viewHeight = viewBounds.height();
            float screenCenterX = viewWidth / 2f;
            float initialRootY = viewHeight / 2f;
            TopicNode currentRoot = rootNode;
            float rootTargetX = 30f;
            float rootTargetY = initialRootY;
            if (currentRoot != null) {
                layout.measureTree(currentRoot);
                currentRoot.x = rootTargetX;
                currentRoot.y = rootTargetY;
                // The root's left edge sits 30 units in from the view's left at mid-height, and
                // its children start one root width plus nodeSeparation to the right.
                float leftStartX = rootTargetX + currentRoot.width + nodeSeparation;
                layout.placeChildren(currentRoot, leftStartX, rootTargetY);
            }
            if (rootNode != null) {
                // Example: a 1500x600 tree in a 1080x1920 view gives min(0.72, 3.2) * 0.9 = 0.648,
                // which is inside the 0.5 to 2 clamp. The offsets then put the tree's centre at
                // the view's centre.
                RectF bounds = computeTreeBounds();
                float screenWidth = viewBounds.width();
                float screenHeight = viewBounds.height();
                // 计算缩放因子，限制在 0.5 到 2 之间
                scaleFactor = Math.max(0.5f, Math.min(
                    Math.min(
                        screenWidth / bounds.width(), screenHeight / bounds.height()
                    ) * 0.9f, 2f));
                float newOffsetX = viewBounds.centerX() - ((bounds.left + bounds.right) / 2f) * scaleFactor;
                float newOffsetY = viewBounds.centerY() - ((bounds.top + bounds.bottom) / 2f) * scaleFactor;
                offsetX = newOffsetX;
                offsetY = newOffsetY;
                invalidate();
            }
            invalidate();
        }
    }

    /**
     * 处理触摸事件，转发给 ScaleGestureDetector 和 GestureDetector 处理
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, even during a pinch, so their state stays in step.
        boolean scaled = scaleDetector.onTouchEvent(event);
        boolean gesture = gestureDetector.onTouchEvent(event);
        // Lifting the finger or a cancel ends any canvas drag, node drag or long press.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            nodeDragged = false;
            longPressed = false;
        }
        // While a scale is in progress the pinch detector's result decides, otherwise the tap
        // detector's does. The base View handles anything neither of them claims.
        return scaleDetector.isInProgress() ? (scaled || super.onTouchEvent(event)) : (gesture || super.onTouchEvent(event));
    }

    @Override
    public final boolean performClick() {
        // The base click runs first. If a node is selected, the method then returns true and shows
        // one toast with the node's text for each listener.
        boolean state = super.performClick();
        TopicNode node = this.selectedNode;
        if (node != null) {
            for (NodeClickListener listener : clickListeners) {
                XmindMainActivity activity = (XmindMainActivity) listener;
                Toast.makeText(activity, "点击了: " + node.text, Toast.LENGTH_SHORT).show();
            }
            state = true;
        }
        return state;
    }
}
