package com.galtavo.transaient.ui.update

import android.text.TextUtils
import app.download.CanceledEvent
import app.download.CompleteEvent
import app.download.DownloadCallback
import app.download.DownloadingEvent
import app.download.ErrorEvent
import app.download.TaskEvent
import app.insets.hideView
import app.insets.showToast
import app.insets.showView
import app.reflect.getStringRes
import app.updates.CancelState
import app.updates.ErrorState
import app.updates.IdleState
import app.updates.LoadingState
import app.updates.ProgressState
import app.updates.StartState
import app.updates.SuccessState
import app.updates.UpdateClickListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.d_2
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.entity.general.UpdateBean
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityUpdatesBinding
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindActivity

/**
 * The app-update screen that the `update` route opens: IUpdate hands it the offered release as
 * UpdateBean JSON in "data". It shows the version and its notes, downloads the package
 * (UpdateClickListener), checks its MD5 and hands it to the installer. Written from its callers
 * (UpdateClickListener, DelayedTask, DispatchRunnable's case 24 for the states' texts).
 */
class UpdateActivity : BaseDataBindActivity<ActivityUpdatesBinding>(ActivityUpdatesBinding::inflate),
    DownloadCallback {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /** The downloaded package; null until a download completes. */
    @JvmField
    var downloadPath: String? = null

    /** The running download, which the cancel button cancels. */
    @JvmField
    var downloadParent: DownloadParent? = null

    var updateBean: UpdateBean? = null

    override fun initView() {
        val bean = GsonHelper.gson.fromJson(intent.getStringExtra("data"), UpdateBean::class.java)
        if (bean == null) {
            finish()
            return
        }
        updateBean = bean
        binding.tvUpdateContent.text = bean.updateDesc
        binding.btnUpdateConfirm.setOnClickListener(UpdateClickListener(this, bean))
        dispatchState(IdleState.INSTANCE)
    }

    private fun bindCancelClick(bean: UpdateBean) {
        binding.btnUpdateCancel.setOnClickListener(UpdateClickListener(bean, this))
    }

    /** Shows a state of the update: the buttons' texts, the progress and the title. */
    fun dispatchState(state: d_2) {
        with(binding) {
            // While downloading the secondary button cancels; in every other state it ignores.
            btnUpdateCancel.text = getStringRes(if (state is ProgressState) R.string.cancel else R.string.ignore)
            btnUpdateConfirm.text = getStringRes(
                when (state) {
                    is StartState -> R.string.start_update_6f80db
                    is ProgressState -> R.string.downloading_2d455c
                    is CancelState -> R.string.verifying_46f973
                    is SuccessState -> R.string.installing_and_restarting_app_c5feb0
                    is LoadingState -> R.string.download_complete_fc227d
                    is ErrorState -> if (TextUtils.isEmpty(downloadPath)) R.string.re_download_754569 else R.string.install_e655a4
                    else -> R.string.start_update_6f80db
                }
            )
            when (state) {
                is ProgressState -> {
                    tvUpdateTitle.text = "${getStringRes(R.string.downloaded_9719fe)}${state.progres}%"
                    btnUpdateCancel.showView()
                    btnUpdateConfirm.hideView()
                    updatesProgressBar.showView()
                    updatesProgressBar.progress = state.progres.toInt()
                }
                is LoadingState -> {
                    tvUpdateTitle.text = getStringRes(R.string.waiting_for_installation_5db429)
                    btnUpdateCancel.hideView()
                    updatesProgressBar.hideView()
                    btnUpdateConfirm.showView()
                }
                is ErrorState, is IdleState -> {
                    updatesProgressBar.hideView()
                    btnUpdateCancel.showView()
                    btnUpdateConfirm.showView()
                    if (state is ErrorState) state.msg.showToast()
                    updateBean?.let {
                        if (state is IdleState) tvUpdateTitle.text = "${getStringRes(R.string.update_title)} ${it.vname}"
                        bindCancelClick(it)
                    }
                }
                // Start, verifying and installing: only the install keeps the secondary button.
                is SuccessState -> updatesProgressBar.hideView()
                else -> {
                    updatesProgressBar.hideView()
                    btnUpdateCancel.hideView()
                }
            }
        }
    }

    /** Download events arrive here (DownloadManager.download(downloadParent, this)). */
    override fun onUpdate(info: TaskEvent) {
        runOnUiThread {
            when (info) {
                is DownloadingEvent -> dispatchState(ProgressState().apply { progres = info.task.progress })
                is CompleteEvent -> {
                    // The finished task carries the saved file's path.
                    downloadPath = info.task.errorMessage
                    dispatchState(LoadingState.INSTANCE)
                }
                is ErrorEvent -> dispatchState(ErrorState(info.message ?: ""))
                is CanceledEvent -> dispatchState(IdleState.INSTANCE)
            }
        }
    }

    /** Installs the downloaded package when its MD5 is the one offered; else drops it. */
    fun verifyAndInstall() {
        val path = downloadPath ?: return
        val bean = updateBean ?: return
        dispatchState(CancelState.INSTANCE)
        if (!EncryptUtils.encryptMD5File2String(path).equals(bean.apkMd5, ignoreCase = true)) {
            FileUtils.delete(path)
            downloadPath = null
            dispatchState(ErrorState(getStringRes(R.string.update_package_damaged)))
            return
        }
        dispatchState(SuccessState.INSTANCE)
        AppUtils.installApp(path)
    }
}
