/*
 * Drives a page's LoadSir LoadService from PageStateType values: each state is turned into a
 * callback page, and the state is stored on the load layout's tag under R.id.state_page_tag. A
 * retry click on a registered view reads that tag back and hands the state to the retry handler.
 * registerLoadSir or registerLoadSirByView must run before any show call, because each show method
 * works through the nullable mLoadSir and skips its LoadSir work while it is null. Most show
 * methods also install a Transport that passes the callback's view to an open hook for subclasses,
 * then report the shown state through mOnShowCallback.
 */
package com.galtavo.transaient.ui.page

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.talrefen.base.R
import com.galtavo.transaient.error.isNetError
import com.galtavo.transaient.ext.getActivityFromContext
import com.galtavo.transaient.ui.page.callback.DialogErrorCallback
import com.galtavo.transaient.ui.page.callback.EmptyCallback
import com.galtavo.transaient.ui.page.callback.ErrorCallback
import com.galtavo.transaient.ui.page.callback.LoadingCallback
import com.galtavo.transaient.ui.page.callback.LoginCallback
import com.galtavo.transaient.ui.page.callback.NetErrorCallback
import com.galtavo.transaient.ui.page.callback.NoPermissionCallback
import com.galtavo.transaient.ui.page.callback.PaySuccessCallBack
import com.galtavo.transaient.ui.page.callback.PersonalWordsEmptyCallback
import com.galtavo.transaient.ui.page.callback.SearchEmptyCallback
import com.galtavo.transaient.ui.page.callback.SubmitCallBack
import com.galtavo.transaient.ui.page.callback.TranscriptionEmptyCallback
import com.galtavo.transaient.ui.page.callback.TranscriptionErrorCallback
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.zenderex.gamma.callback.Callback
import com.zenderex.gamma.core.LoadSir
import com.zenderex.gamma.core.LoadService
import com.zenderex.gamma.core.Transport

open class PageStateView : IPageStateView {

    /**
     * Null until setLoadSir runs; while null, every show method skips its LoadSir calls, but
     * several still notify mOnShowCallback.
     */
    var mLoadSir: LoadService<*>? = null

    /**
     * Retry handler, reached only through onTryLoadData with the state read from the layout tag.
     */
    private var mOnTryLoadData: ((PageStateType) -> Unit)? = null
    /**
     * Called with the shown state by the show methods except showFinish and showIdle, so a
     * listener never sees those two.
     */
    var mOnShowCallback: ((PageStateType) -> Unit)? = null

    /**
     * Lets a LiveData of PageStateType drive the page directly; each emitted value goes through
     * the same dispatch as a manual showView call.
     */
    override var observer: Observer<PageStateType> = Observer { showView(it) }

    override fun showView(page: PageStateType) {
        // Empty, Error and Loading must carry a non-null type here, since the !! throws before the
        // target method runs, even though those methods accept null.
        when (page) {
            is PageStateType.Empty -> showEmptyPage(page.type!!)
            is PageStateType.Error -> showError(page.type!!)
            is PageStateType.Loading -> showLoading(page.type!!)
            is PageStateType.Success -> showSuccess()
            is PageStateType.Extra -> showExPage(page.data)
            is PageStateType.Idle -> showIdle()
            PageStateType.FINSIH -> showFinish()
        }
    }

    /**
     * The tag stores m rather than the callback class, so a later retry receives the caller's
     * state, not the page that was shown.
     */
    override fun <T : Callback> showView(page: Class<T>, m: PageStateType) {
        mLoadSir?.showCallback(page)
        mLoadSir?.loadLayout?.setTag(R.id.state_page_tag, m)
    }

    /**
     * The Bundle goes to the load layout's showCallback, which this overload uses in place of the
     * service's showCallback.
     */
    override fun <T : Callback> showView(page: Class<T>, m: PageStateType, bundle: Bundle) {
        mLoadSir?.loadLayout?.showCallback(page, bundle)
        mLoadSir?.loadLayout?.setTag(R.id.state_page_tag, m)
    }

    fun onTryLoadData(type: PageStateType) {
        mOnTryLoadData?.invoke(type)
    }

    override fun getCurrentPageState(): LoadService<*>? {
        return mLoadSir
    }

    /**
     * Both handlers are stored before setLoadSir, so an override of setLoadSir can already use
     * them.
     */
    override fun registerLoadSir(
        mLoadSir: LoadService<*>,
        mOnShowCallback: ((PageStateType) -> Unit)?,
        mOnTryLoadData: ((PageStateType) -> Unit)?
    ) {
        this.mOnTryLoadData = mOnTryLoadData
        this.mOnShowCallback = mOnShowCallback
        setLoadSir(mLoadSir)
    }

    override fun registerLoadSirByView(
        view: Any,
        mOnShowCallback: ((PageStateType) -> Unit)?,
        mOnTryLoadData: ((PageStateType) -> Unit)?
    ) {
        this.mOnTryLoadData = mOnTryLoadData
        this.mOnShowCallback = mOnShowCallback
        try {
            // The reload lambda reads mLoadSir, which is assigned only after register returns and
            // registerLoadSir runs. If the tag holds no PageStateType, for example after
            // showSuccess on a fresh page, the click does nothing.
            val loadService = LoadSir.getDefault().register(view) {
                // Reload with the page state stored on the layout's tag
                val type = mLoadSir?.loadLayout?.getTag(R.id.state_page_tag) as? PageStateType
                if (type != null) {
                    onTryLoadData(type)
                }
            }
            registerLoadSir(loadService!!, mOnShowCallback, mOnTryLoadData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun setLoadSir(mLoadSir: LoadService<*>) {
        this.mLoadSir = mLoadSir
    }

    override fun showEmptyPage(type: PageEmptyStateType?) {
        // Only the page switch is posted to the UI thread. The tag below is set on the calling
        // thread, so off the main thread it can change before the empty page appears.
        ThreadUtils.runOnUiThread {
            when (type) {
                is PageEmptyStateType.EMPTY_DEAFULT -> {
                    mLoadSir?.showCallback(EmptyCallback::class.java)
                    // The Transport targets the view of the callback just shown, so that view gets
                    // the tip and the hook.
                    mLoadSir?.setCallBack(EmptyCallback::class.java, object : Transport {
                        override fun order(context: Context, view: View) {
                            // Only an EmptyLayout is retitled; an empty or null tip leaves the
                            // layout's own title.
                            if (!TextUtils.isEmpty(type.tip) && view is EmptyLayout) {
                                view.setTitle(type.tip ?: "")
                            }
                            // Only the default empty page reaches this hook; the search variant
                            // sets its title and stops.
                            showEmptySuccessView(type, view)
                        }
                    })
                }

                is PageEmptyStateType.EMPTY_SEARCH -> {
                    mLoadSir?.showCallback(SearchEmptyCallback::class.java)
                    mLoadSir?.setCallBack(SearchEmptyCallback::class.java, object : Transport {
                        override fun order(context: Context, view: View) {
                            if (!TextUtils.isEmpty(type.tip) && view is EmptyLayout) {
                                view.setTitle(type.tip ?: "")
                            }
                        }
                    })
                }

                // A null type switches no page but still notifies and tags Empty(null), so a retry
                // receives that value.
                null -> {}
            }
            mOnShowCallback?.invoke(PageStateType.Empty(type))
        }
        mLoadSir?.loadLayout?.setTag(R.id.state_page_tag, PageStateType.Empty(type))
    }

    open fun showEmptySuccessView(type: PageEmptyStateType, view: View) {

    }

    override fun showError(type: PageErrorStateType?) {
        Log.e("showError", "type:" + type)
        // The tag is written before the post here, so a retry during the switch already sees the
        // error state.
        if (type is PageErrorStateType.ERROR_NET) {
            mLoadSir?.loadLayout?.setTag(R.id.state_page_tag, PageStateType.Error(type))
            ThreadUtils.runOnUiThread {
                mLoadSir?.showCallback(NetErrorCallback::class.java)
                mLoadSir?.setCallBack(
                    NetErrorCallback::class.java,
                    Transport { _, view -> showErrorResultView(type, view) }
                )
                mOnShowCallback?.invoke(PageStateType.Error(type))
            }
        } else if (type is PageErrorStateType.ERROR_DEAFULT) {
            // isNetError yields null when e is null, and only an explicit true takes the network
            // path. For example, ERROR_DEAFULT wrapping a network failure ends as
            // showError(ERROR_NET), so its tip is not shown and the tag holds ERROR_NET.
            val isNetError = type.e?.isNetError()
            if (isNetError != null && isNetError) {
                showNetError()
            } else {
                mLoadSir?.loadLayout?.setTag(R.id.state_page_tag, PageStateType.Error(type))
                ThreadUtils.runOnUiThread {
                    mLoadSir?.showCallback(ErrorCallback::class.java)
                    mLoadSir?.setCallBack(
                        ErrorCallback::class.java,
                        Transport { _, view -> showErrorResultView(type, view) }
                    )
                    mOnShowCallback?.invoke(PageStateType.Error(type))
                }
            }
        } else {
            // Any other error type, including null, falls back to the generic ErrorCallback with
            // no title change.
            mLoadSir?.loadLayout?.setTag(R.id.state_page_tag, PageStateType.Error(type))
            ThreadUtils.runOnUiThread {
                mLoadSir?.showCallback(ErrorCallback::class.java)
                mLoadSir?.setCallBack(ErrorCallback::class.java, Transport { _, view -> showErrorResultView(type, view) })
                mOnShowCallback?.invoke(PageStateType.Error(type))
            }
        }
    }

    /**
     * Open hook run by the Transport; by default only ERROR_DEAFULT writes its tip onto an
     * ErrorLayout, and a null tip clears the title to "".
     */
    open fun showErrorResultView(type: PageErrorStateType?, view: View) {
        if (view is ErrorLayout) {
            if (type is PageErrorStateType.ERROR_DEAFULT) {
                view.setTitle(type.tip ?: "")
            } else if (type is PageErrorStateType.ERROR_NET) {

            }
        }
    }

    /**
     * Unlike the empty, error and loading methods, nothing here is posted to the UI thread, so the
     * caller's thread performs the switch.
     */
    override fun showExPage(t: ExtraPageType) {
        mLoadSir?.loadLayout?.setTag(R.id.state_page_tag, PageStateType.Extra(t))
        when (t) {
            is ExtraPageType.LoginCallback -> {
                mLoadSir?.showCallback(LoginCallback::class.java)
            }

            is ExtraPageType.NoPermissionCallback -> {
                // The description travels in the Bundle under "data" for the callback to read.
                mLoadSir?.loadLayout?.showCallback(NoPermissionCallback::class.java, Bundle().apply {
                    putString("data", t.description)
                })
                mLoadSir?.setCallBack(NoPermissionCallback::class.java, object : Transport {
                    override fun order(context: Context, view: View) {
                        showNoPermissionResultView(PageStateType.Extra(t), view)
                    }
                })
            }

            ExtraPageType.PaySuccessCallback -> {
                mLoadSir?.showCallback(PaySuccessCallBack::class.java)
                mLoadSir?.setCallBack(PaySuccessCallBack::class.java, object : Transport {
                    override fun order(context: Context, view: View) {
                        showPaySuccessView(PageStateType.Extra(t), view)
                    }
                })
            }

            // Branches like this one switch no page, yet the tag and mOnShowCallback are still
            // updated after the when.
            ExtraPageType.ShowAiNarration -> {

            }

            ExtraPageType.ShowTorneRex -> {

            }

            ExtraPageType.TranscriptionErrorCallback -> {
                mLoadSir?.showCallback(TranscriptionErrorCallback::class.java)
            }

            ExtraPageType.TranscriptionEmptyCallback -> {
                mLoadSir?.showCallback(TranscriptionEmptyCallback::class.java)
            }

            ExtraPageType.UserFeedbackSuccessCallback -> {
                mLoadSir?.showCallback(SubmitCallBack::class.java)
            }

            is ExtraPageType.SummarizeWaitCallback -> {

            }

            is ExtraPageType.SummarizeErrorCallback -> {

            }

            is ExtraPageType.DialogErrorCallback -> {
                // The message travels under the same "data" key, and no Transport hook is
                // installed.
                mLoadSir?.loadLayout?.showCallback(DialogErrorCallback::class.java, Bundle().apply {
                    putString("data", t.msg)
                })
            }

            ExtraPageType.EditPageCallback -> {
            }

            ExtraPageType.EmptyWordsCallback -> {
                mLoadSir?.loadLayout?.showCallback(PersonalWordsEmptyCallback::class.java)
            }
        }
        mOnShowCallback?.invoke(PageStateType.Extra(t))
    }

    override fun showFinish() {
        // Closes the activity resolved from the layout's context; nothing happens when mLoadSir is
        // null or no activity is found, and the tag is left unchanged.
        mLoadSir?.loadLayout?.context?.getActivityFromContext()?.finish()
    }

    /**
     * Idle changes nothing: no page switch, no tag and no notification.
     */
    override fun showIdle() {

    }

    override fun showLoading(type: PageLoadingStateType?) {
        ThreadUtils.runOnUiThread {
            mLoadSir?.showCallback(LoadingCallback::class.java)
            mLoadSir?.setCallBack(LoadingCallback::class.java, object : Transport {
                override fun order(context: Context, view: View) {
                    showLoadingResultView(type, view)
                }
            })
            // Here the tag is set inside the posted block, after the loading page is shown.
            mLoadSir?.loadLayout?.setTag(R.id.state_page_tag, PageStateType.Loading(type))
            mOnShowCallback?.invoke(PageStateType.Loading(type))
        }
    }

    open fun showLoadingResultView(type: PageLoadingStateType?, view: View) {

    }

    override fun showNetError() {
        ThreadUtils.runOnUiThread {
            // showError posts to the UI thread again, so the error page is shown one more post
            // later.
            showError(PageErrorStateType.ERROR_NET)
        }
    }

    open fun showNoPermissionResultView(type: PageStateType.Extra, view: View) {

    }

    open fun showPaySuccessView(type: PageStateType.Extra, view: View) {

    }

    override fun showSuccess() {
        // The tag keeps the previous state, so a retry after success would replay it.
        mLoadSir?.showSuccess()
        mOnShowCallback?.invoke(PageStateType.Success)
    }

    companion object
}
