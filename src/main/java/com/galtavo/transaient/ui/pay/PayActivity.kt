/*
 * Hosts the paid-product page: it asks NoteDetailsRequest for the product groups, then shows one
 * tab and one VipListFragment per group. A purchase runs as a chain of states through the
 * request's output. toPayAction sends GoodsModelState, and its result sends GoodsListState with
 * the order info. The channel chosen in the dialog sends PaySelectionState, and a result carrying
 * submitBean launches the Alipay or WeChat submission. A LoadingDialog covers these steps and is
 * closed with dismissAll on failures and on destroy. mNoteDetailsRequest is lateinit, so initView
 * must run before loadData, setListener or toPayAction use it.
 */
package com.galtavo.transaient.ui.pay

import app.order.ActionLambda
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.loadsir.PayResultCallback as BarConfig
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.entity.general.VipTabBg
import com.galtavo.entity.pay.ProductsGroupBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityPayBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm
import com.galtavo.transaient.ui.pay.dialog.PayChannelDialog
import com.galtavo.transaient.ui.pay.view.PayBtnView
import com.zenderex.atmosphere.protocol.ann.IBackActivity
import com.zenderex.atmosphere.statistics.StatisticsManager
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.zenderex.loading.dialog.LoadingDialog
import app.error.RequestHelper.launchWithContext
import app.error.toAppException
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.beauty.FragmentSwitcher
import app.beauty.showTabFragment
import callbacks.LoadShowCallback as TypedHandler
import kotlinx.coroutines.Dispatchers
import app.loadstate.LoadingDefault
import app.ui.click.PaySuccessLayoutState
import app.pay2.GoodsListState
import app.pay2.GoodsModelState
import app.pay2.ListState
import app.pay2.PayActivityHandler
import app.pay2.PayAlipaySubmitter
import app.pay2.PayFlowState
import app.pay2.PaySelectionState
import app.pay2.wxPayCoroutine
import app.reflect.getStringRes as stringRes
import app.viewstate.showEmpty as handleEmpty
import loading.LoadingStyle

class PayActivity : BaseDataBindActivity<ActivityPayBinding>(ActivityPayBinding::inflate, BarConfig(true)),
    FragmentSwitcher, IBackActivity {
    /**
     * These are per-package top backgrounds read from the global cache in initView. While this is
     * null, showFragment falls back to the bundled images.
     */
    private var tabBgList: List<VipTabBg>? = null
    private var mBaseFragment: Fragment? = null
    /**
     * This is the group whose fragment is showing. createFragment dereferences it with !!, so
     * showFragment sets it before calling showTabFragment.
     */
    private var currentProductsGroupBean: ProductsGroupBean? = null

    private lateinit var mNoteDetailsRequest: NoteDetailsRequest
    /**
     * JvmField exposes this as a plain field. It holds the latest dialog created by toPayAction or
     * after a channel choice, and dismissAll closes it together with any others.
     */
    @JvmField
    var mLoadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatisticsManager.payDetailPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any loading dialog still open, so none outlives the activity.
        LoadingDialog.dismissAll()
    }

    override fun initView() {
        // The request is scoped to this activity. Observing its pageState lets the loaders'
        // StatefulView calls reach the load-state layouts registered on the root below.
        mNoteDetailsRequest = getScopeViewModel(this, NoteDetailsRequest::class.java)
        mNoteDetailsRequest.pageState.observe(this, observer)
        registerLoadSirByView(binding.root, null, PayActivityHandler(this, 0))
        currentPageState?.layout?.let {
            it.setIShowCallback(TypedHandler(5))
        }
        // The loading state stays until the ListState result arrives in output.
        showLoading(LoadingDefault.INSTANCE)

        binding.titleLayout.setup()

        // 顶部留出状态栏高度
        binding.titleLayout.post {
            (binding.titleLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                BarUtils.getStatusBarHeight()
        }
        tabBgList = ServiceHub.cacheInterface.getGlobal().productPck
    }

    override fun loadData() {
        super.loadData()
        // An empty ListState starts the product-group request, and the filled ListState comes back
        // through output in setListener.
        val send = ListState()
        send.items = emptyList()
        mNoteDetailsRequest.input(send)
    }

    override fun setListener() {
        super.setListener()
        // Taps closer together than 200 ms are ignored before the order record page is opened.
        binding.activityPayRecord.setThrottledClickListener(200L) {
            ServiceHub.router.startLauncher(this, "transaient://com.dalsaria.earphone/order")
        }

        // OrderSynchronousEvent is handled on the main thread, and only while this activity is at
        // least STARTED.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this, OrderSynchronousEvent::class.java.name, Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, PayActivityHandler(this, 1)
        )
        mNoteDetailsRequest.output(this) { state: PayFlowState ->
            when (state) {
                is ListState -> {
                    // With no product groups, the page shows the empty state instead of tabs.
                    if (state.items.isEmpty()) {
                        handleEmpty()
                    } else {
                        initTabAndFragment(state.items)
                        // With select_item "1", the tab holding the group whose id is 2 is picked.
                        // For ids [1, 2], position is 1 and selectSecondTab runs. Only positions 0
                        // and 1 are handled, so a later position, -1 for no match, or null tabData
                        // leaves the first tab that initTabAndFragment already showed.
                        if (TextUtils.equals(intent.getStringExtra("select_item"), "1")) {
                            val tabView = binding.vipTab
                            val position: Int? = tabView.tabData?.indexOfFirst { it.id == 2 }
                            when (position) {
                                0 -> tabView.selectFirstTab()
                                1 -> tabView.selectSecondTab()
                            }
                        }
                    }
                }

                is PaySelectionState -> {
                    // A null submitBean means the sub-order step gave nothing to submit, so the
                    // user gets a failure toast and loading is closed.
                    if (state.submitBean != null) {
                        val bean = state.channel
                        when {
                            // The channel's flags decide which submitter runs, and both share
                            // payErrorHandler. A channel that is neither Alipay nor WeChat only
                            // shows the channel error toast.
                            bean.isAliPay -> {
                                launchWithContext(
                                    this.lifecycleScope, payErrorHandler(),
                                    { PayAlipaySubmitter(this@PayActivity, state).submit() }
                                )
                            }

                            bean.isWxPay -> {
                                launchWithContext(
                                    this.lifecycleScope, payErrorHandler(),
                                    { wxPayCoroutine(this@PayActivity, state) }
                                )
                            }

                            else -> showToast(stringRes(StringR.string.payment_channel_error_1059c1))
                        }

                    } else {
                        showToast(stringRes(StringR.string.payment_failed_please_try_again_52781a))
                        LoadingDialog.dismissAll()
                    }
                }

                is GoodsModelState -> {
                    // Order creation ends here, so its loading dialog closes. The channel list is
                    // requested only when orderInfo is present; otherwise the flow stops.
                    LoadingDialog.dismissAll()
                    state.orderInfo?.let {
                        mNoteDetailsRequest.input(
                            GoodsListState(state.model, it)
                        )
                    }
                }

                is GoodsListState -> {
                    val content = state.goodsList
                    // A null list and an empty list are told apart: null toasts that the function
                    // is not open and closes loading, while empty only toasts that no channel is
                    // open.
                    if (content == null) {
                        showToast(stringRes(StringR.string.function_not_open_ece6b1))
                        LoadingDialog.dismissAll()
                    } else if (content.isEmpty()) {
                        showToast(stringRes(StringR.string.payment_channel_not_open_afded3))
                    } else {
                        PayChannelDialog(
                            this,
                            state.model,
                            state.orderInfo,
                            content
                        ).also { dialog ->
                            dialog.setOnDismissListener {
                                // The choice is read when the dialog closes. If it was dismissed
                                // without choosing, channel is null and the flow ends quietly.
                                val channelBean = dialog.channel
                                if (channelBean != null) {
                                    // A fresh loading dialog covers the sub-order and submission
                                    // steps. The statistics call records the pay attempt for this
                                    // goods model.
                                    mLoadingDialog = LoadingDialog.create(
                                        this, LoadingStyle.DEFAULT
                                    )
                                    mLoadingDialog?.show()
                                    StatisticsManager.gotoPay(ActionLambda(state.model, 4))
                                    mNoteDetailsRequest.input(
                                        PaySelectionState(
                                            state.model,
                                            channelBean,
                                            state.orderInfo
                                        )
                                    )
                                }
                            }
                        }.show()
                    }
                }

            }
        }
    }

    /** A failed pay submission closes the loading dialog and tells why. */
    private fun payErrorHandler() = ErrorCoroutineExceptionHandler { _, e ->
        LoadingDialog.dismissAll()
        showToast(e.toAppException().message)
    }

    /**
     * This is the container view id where the tab fragments are placed.
     */
    override fun context(): Int {
        return R.id.vip_content
    }

    override fun createFragment(tag: String?): Fragment {
        // Builds the fragment for the current group. It throws if called before showFragment has
        // set currentProductsGroupBean.
        return VipListFragment().also {
            it.productsGroupBean = currentProductsGroupBean!!
        }
    }

    override fun selectFragment(mBaseFragment: Fragment?) {
        this@PayActivity.mBaseFragment = mBaseFragment
    }

    /**
     * This is the bottom pay bar; each VipListFragment binds its goods list to it.
     */
    val bottomOperateView: PayBtnView
        get() = binding.itemBottomLayout

    /**
     * Clears the root padding. With a non-empty list, each tab index maps to the group at the same
     * index, and the first group is shown straight away.
     */
    private fun initTabAndFragment(items: List<ProductsGroupBean>?) {
        binding.root.setPadding(0, 0, 0, 0)
        if (items!=null&&items.isNotEmpty()){
            binding.vipTab.onSelectTabCallback = {
                showFragment(items[it])
            }
            binding.vipTab.tabData = items
            showFragment(items[0])
        }
    }

    /**
     * Makes the given group current and sets its top image. The loop has no break, so when several
     * backgrounds share the group's packageId, the last one wins. On a match, the URL is loaded
     * with a bundled image as the error fallback. Without a match, the bundled image is set
     * directly: group id 1 gets the member image, and any other id gets the data image.
     */
    fun showFragment(productsGroupBean: ProductsGroupBean) {
        currentProductsGroupBean = productsGroupBean
        var tabBg: VipTabBg? = null
        val bgList = tabBgList
        if (bgList != null) {
            for (item in bgList) {
                if (item.packageId == productsGroupBean.id) {
                    tabBg = item
                }
            }
        }
        when {
            null != tabBg -> Glide.with(this).load(tabBg.topPackageBgUrl)
                .error(if (productsGroupBean.id == 1) R.drawable.img_vip_member_bg else R.drawable.img_vip_data_bg).into(
                    binding.ivTopBg
                )
            productsGroupBean.id == 1 -> binding.ivTopBg.setImageResource(R.drawable.img_vip_member_bg)
            else -> binding.ivTopBg.setImageResource(R.drawable.img_vip_data_bg)
        }
        showTabFragment(supportFragmentManager, productsGroupBean.title, this)
        // Subtitle and description are only written when non-null, so a group lacking them keeps
        // the text of the previously shown group.
        if (currentProductsGroupBean != null && currentProductsGroupBean!!.subTitle != null) {
            binding.tvSubTitle.text = currentProductsGroupBean!!.subTitle
        }
        if (currentProductsGroupBean != null && currentProductsGroupBean!!.desc != null) {
            binding.tvDesc.text = currentProductsGroupBean!!.desc
        }
    }

    /**
     * Starts a purchase for the chosen goods item by showing loading and sending GoodsModelState;
     * the result is handled in output.
     */
    fun toPayAction(vm: GoodsGroupCoBeanVm) {
          mLoadingDialog =
              LoadingDialog.create(this@PayActivity, LoadingStyle.DEFAULT)
          mLoadingDialog?.show()
          mNoteDetailsRequest.input(
              GoodsModelState(vm)
          )
    }

    override fun finish() {
        // Returns resultCode as the activity result; it stays 0 unless a caller sets it.
        setResult(resultCode)
        super.finish()
    }

    var resultCode = 0

    override fun onBackEvent() {
        // When back is pressed on the pay-success layout and vip_auto_back is "1", showSuccess
        // runs instead of closing. A missing extra counts as "", so the activity finishes, as it
        // also does on every other layout.
        val currentCallback = currentPageState?.layout?.currentCallback
        if (currentCallback == PaySuccessLayoutState::class.java) {
            if (TextUtils.equals(intent.getStringExtra("vip_auto_back") ?: "", "1")) {
                showSuccess()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }
}
