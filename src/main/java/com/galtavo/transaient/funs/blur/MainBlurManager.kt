/*
 * Keeps a blur layout running only while input continues: each key press restarts the blur and
 * postpones pausing it, and the layout reference is dropped when its lifecycle owner is destroyed,
 * so a late pause does nothing.
 */
package com.galtavo.transaient.funs.blur

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ext.isVisibility
import io.alterac.blurkit.BlurLayout

class MainBlurManager {
    private var mBlurLayout: BlurLayout? = null
    fun bind(l: LifecycleOwner, blurLayout: BlurLayout) {
        l.lifecycle.addObserver(object :DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                mBlurLayout = null
            }
        })
        mBlurLayout = blurLayout
    }
    /**
     * Removing the pending pause before posting a new one makes presses extend the window: presses
     * at 0 ms and 1500 ms pause at 3500 ms.
     */
    private val mRun = Runnable {
        mBlurLayout?.pauseBlur() }
    /**
     * 输入模糊
     */
    fun onKeyDown() {
        if (mBlurLayout?.isVisibility() == true) {
            mBlurLayout?.startBlur()
            ThreadUtils.getMainHandler().removeCallbacks(mRun)
            ThreadUtils.runOnUiThreadDelayed(mRun,2000L)
        }else{
            mRun.run()
        }
    }

}
