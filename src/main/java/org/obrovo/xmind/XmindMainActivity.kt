/*
 * Sets up a demo screen for MindMapView. onCreate inflates the layout, registers the activity as a
 * node click listener, and wires two buttons to ToolbarClickListener with indexes 0 and 1. It then
 * builds a fixed node tree rooted at A and hands it to the view with Bezier lines.
 */
package org.obrovo.xmind

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.holder2.NamedHolder
import app.mindmap.LineStyle
import app.mindmap.NodeClickListener
import app.mindmap.ToolbarClickListener
import com.galtavo.xmind.R

class XmindMainActivity : AppCompatActivity(), NodeClickListener {
    /**
     * 思维导图视图
     */
    lateinit var mindMapView: MindMapView
    lateinit var btnLineStyle: Button
    lateinit var btnSwitchBtn: Button

    /**
     * 是否支持拖拽
     */
    @JvmField
    var dragSupported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xmind_main)

        mindMapView = requireViewById(R.id.mindMapView)
        mindMapView.clickListeners.add(this)

        // 设置样式按钮
        btnLineStyle = requireViewById(R.id.btnLineStyle)
        btnSwitchBtn = requireViewById(R.id.btnLineStyle3)
        // The label is chosen once, from the value dragSupported holds when onCreate runs.
        btnSwitchBtn.text = if(dragSupported) "拖拽支持" else "拖拽不支持"
        // Each ToolbarClickListener receives this activity and its own index: 0 for the drag
        // button, 1 for the line style button.
        btnSwitchBtn.setOnClickListener(ToolbarClickListener(this, 0))
        btnLineStyle.setOnClickListener(ToolbarClickListener(this, 1))

        // 创建测试数据
        val a = NamedHolder("A").node.also { it.level = 0; it.strokeColor = Color.YELLOW }
        val b = NamedHolder("B").node.also { it.level = 1 }
        val c = NamedHolder("C").node.also { it.level = 2 }
        val d = NamedHolder("D").node.also { it.level = 2 }

        // These two level-3 children of D carry labels far longer than any other node's.
        val  l = NamedHolder("布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2").node.also { it.level = 3 }
        val  l2 = NamedHolder("布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2布局优化2").node.also { it.level = 3 }


        val anim = NamedHolder("动画效果").node.also { it.level = 2 }
        val page = NamedHolder("页面导航").node.also { it.level = 2 }
        val customView = NamedHolder("自定义View").node.also { it.level = 3 }
        val viewGroup = NamedHolder("ViewGroup").node.also { it.level = 3 }

        val design = NamedHolder("架构设计").node.also { it.level = 1 }
        val mvvm = NamedHolder("MVVM").node.also { it.level = 2 }
        val lifecycle = NamedHolder("生命周期").node.also { it.level = 2 }
        val viewModel = NamedHolder("ViewModel").node.also { it.level = 3 }
        val liveData = NamedHolder("LiveData").node.also { it.level = 3 }
        val liveData2 = NamedHolder("LiveData2").node.also { it.level = 3 }
        val liveData3 = NamedHolder("LiveData3").node.also { it.level = 3 }
        val activity = NamedHolder("Activity").node.also { it.level = 3 }
        val activity1 = NamedHolder("Activity1").node.also { it.level = 3 }
        val fragment = NamedHolder("Fragment").node.also { it.level = 3 }

        // After these calls: A has B and design; B has C, D and anim; C has customView and
        // viewGroup; D has l and l2; design has mvvm, lifecycle and page; mvvm has four leaves;
        // lifecycle has three.
        a.addChild(b)
        a.addChild(design)

        b.addChild(c)
        b.addChild(d)
        b.addChild(anim)

        d.addChild(l)
        d.addChild(l2)

        c.addChild(customView)
        c.addChild(viewGroup)

        design.addChild(mvvm)
        design.addChild(lifecycle)
        design.addChild(page)

        mvvm.addChild(viewModel)
        mvvm.addChild(liveData)
        mvvm.addChild(liveData2)
        mvvm.addChild(liveData3)

        lifecycle.addChild(activity)
        lifecycle.addChild(activity1)
        lifecycle.addChild(fragment)

        // The root is assigned only after the whole tree is linked, and the line style is set
        // after that.
        mindMapView.rootNode = a
        mindMapView.setLineStyle(LineStyle.BEZIER)
    }

    companion object {
        /**
         * 默认模式
         */
        const val DEFAULT_MODE = 0
    }

}
