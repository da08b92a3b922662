/*
 * Binds to StarrySkyService through the application context and holds the returned binder as
 * recordService until the service disconnects or unBindService runs. bindService registers a fresh
 * connection and releases the previous one only once the new bind is accepted.
 * bindServiceAndWaitBinder runs that call on the main thread and polls until the binder is set or
 * time runs out. Separately, one observer held in lifecycleObserver runs a callback once when its
 * owner is destroyed, and adding or removing it is moved onto the main thread.
 */
package com.galtavo.transaient.funs.record.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.interfaces.IRecordService
import com.galtavo.transaient.funs.record.service.StarrySkyService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.reflect.getStringRes

class StarrySkyInitImpl : StarrySkyInit {
    /**
     * Written only by the connection callbacks and unBindService, so readers see null both before
     * connection and after disconnection.
     */
    override var recordService: IRecordService? = null
        private set

    private var lifecycleObserver: LifecycleObserverImpl? = null
    private var serviceConnection: ServiceConnection? = null
    private fun setService(iRecordService: IRecordService?) {
        this.recordService = iRecordService
    }


    /**
     * lifecycle.addObserver/removeObserver 需在主线程。
     */
    override fun bindLifecycle(l: LifecycleOwner?, onDestroyCallBack: () -> Unit) {
        // A null owner is ignored and leaves any earlier observer reference untouched.
        l ?: return
        // Replaces the stored observer, so removeLifecycle can only reach the most recently bound
        // one.
        val observer = LifecycleObserverImpl(onDestroyCallBack).also { lifecycleObserver = it }
        val runnable = Runnable { l.lifecycle.addObserver(observer) }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            ThreadUtils.runOnUiThread(runnable)
        }
    }


    override fun bindService(): Boolean {
        val context = Utils.getApp()
        val intent = Intent(context, StarrySkyService::class.java)
        val conn = object : ServiceConnection {
            // Service connection callbacks arrive on the main thread, the same thread the waiting
            // loop below polls from.
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                setService(service as IRecordService)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                //服务断连时将service置空
                setService(null)
            }
        }
        val success = context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        if (success) {
            // The old connection is unbound only after the new bind succeeds, so a failed bind
            // keeps the previous connection and binder in place.
            serviceConnection?.let { old ->
                runCatching { context.unbindService(old) }
                    .onFailure { Log.w("StarrySky", "unbindService ignored: ${it.message}") }
            }
            serviceConnection = conn
        }
        return success

    }

    override suspend fun bindServiceAndWaitBinder(timeoutMillis: Long, checkInterval: Long): Result<Boolean> {
        // The main dispatcher keeps the bind call and the polling on the thread where the
        // connection callbacks write recordService.
        return withContext(Dispatchers.Main) {
            try {
                val bindResult = bindService()
                if (!bindResult) {
                    return@withContext Result.failure(RuntimeException(getStringRes(R.string.failed_to_execute_bindservice_8d6aed)))
                }

                // 等待binder加载完成
                val binderResult = withTimeoutOrNull(timeoutMillis) {
                    // With the defaults the condition is checked at t = 0, 200, …, 4800 ms, about
                    // 25 times, before the 5000 ms timeout cancels the loop.
                    while (!(serviceConnection != null && recordService != null)) {
                        delay(checkInterval)
                    }
                    true
                }

                // Null means the timeout fired before the loop finished.
                if (binderResult != null) {
                    Result.success(true)
                } else {
                    Result.failure(RuntimeException(getStringRes(R.string.waiting_for_binder_timeout_9f1f86)))
                }
            } catch (e: Exception) {
                // An exception from binding or from the string lookup is returned as a failure
                // instead of being thrown.
                Result.failure(e)
            }
        }
    }


    override fun removeLifecycle(l: LifecycleOwner) {
        lifecycleObserver?.let { obs ->
            val runnable = Runnable {
                runCatching { l.lifecycle.removeObserver(obs) }
                    .onFailure { Log.w("StarrySky", "removeLifecycle ignored: ${it.message}") }
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                ThreadUtils.runOnUiThread(runnable)
            }
        }
        // Cleared at once even when removal was posted to the UI thread, because the runnable
        // keeps its own reference to the observer.
        lifecycleObserver = null
    }


    /**
     * Removes itself on destroy and clears its callback before invoking it, so the callback runs
     * at most once.
     */
    class LifecycleObserverImpl(private var onDestroyCallback: (() -> Unit)?) : DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            super.onDestroy(owner)

            //页面关闭时执行一次回调
            val callback = onDestroyCallback
            onDestroyCallback = null
            Log.e(
                "StarrySky",
                "onDestroy 页面关闭owner:${owner} hasCallback=${callback != null}"
            )
            callback?.invoke()
        }
    }

    override fun unBindService() {
        val context = Utils.getApp()
        try {
            serviceConnection?.let {
                runCatching { context.unbindService(it) }
                    .onFailure { Log.w("StarrySky", "unbindService ignored: ${it.message}") }
            }
        } finally {
            // The finally block resets both fields even if unbinding threw, so a later bindService
            // finds no old connection to release.
            serviceConnection = null
            setService(null)
        }
    }
}
