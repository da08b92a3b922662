/*
 * Shows the user's personal words and lets the user add words through an edit dialog, then select
 * and delete them in an edit mode. All page state reaches the views through the
 * PersonalWordViewModel flows collected in setListener: the word list, the selection count, the
 * loading and error flags and the edit state. Clicks and the back key never set the edit state
 * directly. They call updateEditState, and the collector then calls editTvState, which updates the
 * views and records currentEditState. Loading, error, no-network and empty placeholders are
 * registered on llContainer through LoadSir.
 */
package com.galtavo.transaient.ui.words

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import app.ui.click.ErrorLayoutState
import app.ui.click.LoadingLayoutState
import app.ui.click.NoNetworkLayoutState
import app.ui.click.WordsEmptyLayoutState
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityPersonalWordsBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.zenderex.gamma.callback.SuccessCallback
import com.zenderex.gamma.core.LoadSir
import com.zenderex.atmosphere.protocol.ann.IBackActivity
import app.error.RequestHelper
import app.insets.WindowInsetsUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.gamma.load.GammaLoader
import app.loadstate.ConstantCallback
import app.loadstate.LoadingDefault
import app.words.personal.loadPersonalWords
import app.words.personal.updateHotWord
import app.reflect.getStringRes
import com.galtavo.transaient.ui.words.state.EditState
import app.viewstate.showError

/**
 * 个人单词页：展示、新增、批量选择与删除个人单词。
 */
class PersonalWordsActivity : BaseDataBindActivity<ActivityPersonalWordsBinding>(ActivityPersonalWordsBinding::inflate),
    IBackActivity {

    /**
     * Text offered again in the next edit dialog; it is replaced with whatever the dialog hands
     * back on every close.
     */
    var lastEditContent: String? = null


    /**
     * Starts as HIDE and changes only in editTvState, so it lags behind an updateEditState call
     * until the flow delivers. The toolbar click and the back handler branch on it.
     */
    private var currentEditState: EditState = EditState.HIDE

    /**
     * Fetched through ViewModelProvider on first use, so the same instance, with its replayed
     * flows, survives configuration changes.
     */
    val mPersonalWordViewModel: PersonalWordViewModel by lazy {
        ViewModelProvider(this).get(PersonalWordViewModel::class.java)
    }

    /**
     * 编辑态切换入口。
     *
     * 统一处理隐藏、普通、编辑、全选四种状态下各控件的显示与文案。
     */
    fun editTvState(state: EditState) {
        currentEditState = state
        when (state) {
            EditState.HIDE -> {
                binding.flexInput.setEditMode(false)
                binding.textViewToolbarEdit.hideView()
                binding.tvConfirm.hideView()
                binding.addLayoutContainer.showView()
                binding.wordsApp.exitEditMode()
                showExPage(ConstantCallback.FIRST)
            }
            EditState.NORMAL -> {
                binding.flexInput.setEditMode(false)
                // Leaving edit mode clears any selection.
                binding.flexInput.selectAll(false)
                binding.textViewToolbarEdit.text = getStringRes(R.string.personal_words_edit)
                binding.textViewToolbarEdit.showView()
                binding.tvConfirm.hideView()
                binding.addLayoutContainer.showView()
                binding.wordsApp.exitEditMode()
            }
            // The selection is left as it is here; the toolbar click clears it before requesting
            // this state.
            EditState.EDITABLE -> {
                binding.flexInput.setEditMode(true)
                binding.textViewToolbarEdit.showView()
                binding.textViewToolbarEdit.text = getStringRes(R.string.select_all)
                binding.wordsApp.enterEditMode()
                binding.addLayoutContainer.hideView()
                binding.tvConfirm.showView()
            }

            EditState.EDIT_SELECT_ALL -> {
                binding.flexInput.setEditMode(true)
                binding.flexInput.selectAll(true)
                binding.textViewToolbarEdit.showView()
                binding.textViewToolbarEdit.text = getStringRes(R.string.deselect_all_a04144)
                binding.wordsApp.enterEditMode()
                binding.addLayoutContainer.hideView()
                binding.tvConfirm.showView()
            }

            else -> {}
        }
    }

    /**
     * 处理“新增单词”输入。
     *
     * 1. 允许一次输入多个词，使用英文逗号拆分；
     * 2. 去掉每个词两端的多余空格，并丢弃空词；
     * 3. 只有单词数为 1 时，才检查当前已有列表里是否重复；
     * 4. 校验通过后将多个词重新拼成一个字符串统一提交。
     */
    fun processAddWords(content: String) {
        // Example: " apple, ,pear " becomes "apple" and "pear". Only ASCII commas separate words.
        val words = content
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        if (words.isEmpty()) {
            showToast(getStringRes(R.string.please_enter_content_a11cc7))
            return
        }

        // A batch of several words skips the duplicate check, repeats inside the batch included:
        // "a,a" is submitted as it is.
        if (words.size == 1) {
            val word = words.first()
            // Exact, case-sensitive match against the list last stored in the ViewModel's words
            // field.
            val exists = mPersonalWordViewModel.words.any { it.word == word }
            if (exists) {
                showWarningTip(this, getStringRes(R.string.this_vocabulary_already_exists))
                return
            }
        }

        val viewModel = mPersonalWordViewModel
        val joinedWords = words.joinToString(",")
        RequestHelper.launchDefault(viewModel.viewModelScope) {
            // A null old word means the content is added rather than replacing an existing entry.
            updateHotWord(joinedWords, null, viewModel)
        }
    }
    /**
     * 删除选中单词前弹出确认弹窗。
     */
    private fun processDelete() {
        // An empty selection does nothing; otherwise this list is what the confirm callback
        // deletes.
        val removeList = binding.flexInput.selectWordList
        if (removeList.isNotEmpty()) {
            val deleteDialog = DeleteConfirmDialog(this,
                getStringRes(R.string.texts_confirm_deletion_are_you_sure_delete_successfully_delete_successfully_631cd2), "", { confirmed ->
                    // Only the confirm button deletes; the dialog closes itself either way.
                    if (confirmed) {
                        mPersonalWordViewModel.deleteHotWord(removeList)
                    }
                })
            deleteDialog.show()
        }
    }

    /**
     * 更新“当前词数/上限”文案，数量部分单独着色。
     */
    fun setCountTv(wordCount: Int) {
        val countStr = getStringRes(R.string.personal_words_count)
        // Example: 12 words gives the count label followed by " 12/100". The span colours from the
        // end of the label to the end of the text, leading space included. The 100 is only
        // displayed here.
        val countStr1 = " $wordCount/100"
        val spannableString: Spannable = SpannableStringBuilder("$countStr$countStr1")
        spannableString.setSpan(
            ForegroundColorSpan(getColor(com.zenderex.atmosphere.skin.R.color.colortextprimary,null)),
            countStr.length,
            countStr.length + countStr1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvWordCount.text = spannableString
    }

    /**
     * 根据当前选择数量同步底部删除按钮的可用态。
     */
    fun setSelectCountTv(wordCount: Int) {
        // Example: 3 selected enables the container, switches to the enabled colour and icon, and
        // shows the delete label plus "(3)". A count of 0 disables it and shows the plain label.
        binding.bottomDeleteBtnContainer.isEnabled = wordCount > 0

        if (wordCount > 0) {
            binding.tvDelete.setTextColor(Color.parseColor("#6B120E"))
            binding.ivDelete.setImageResource(com.galtavo.transaient.R.drawable.icon_delete_enable)
            binding.tvDelete.text = getStringRes(R.string.delete) + "($wordCount)"
        } else {
            binding.tvDelete.text = getStringRes(R.string.delete)
            binding.tvDelete.setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colortextquaternary,null))
            binding.ivDelete.setImageResource(com.galtavo.transaient.R.drawable.icon_delete_disable)
        }
    }

    /** 弹出单词编辑弹窗，带入上一次输入的内容。*/
    fun showWordEditDialog() {
        WordEditDialog(this, lastEditContent, null) { confirmed, raw ->
            // Only a confirm adds; cancel hands back an empty text.
            if (confirmed) {
                processAddWords(raw)
            }
            // Stored after every close, confirm or not, so the next dialog opens with this text.
            lastEditContent = raw
        }.show()
    }

    /** 弹出单词说明弹窗。*/
    private fun showWordTipsDialog() {
        // The tips dialog's callback leads straight into the edit dialog.
        WordTipsDialog(this) {
            showWordEditDialog()
        }.show()
    }

    override fun initView() {
        WindowInsetsUtils.applyBottomPadding(this,binding.root)

        // 注册加载、错误、无网络、空列表几种占位布局
        val loadSir = LoadSir.beginBuilder()
            .setDefaultCallback(SuccessCallback::class.java)
            .addCallback(LoadingLayoutState())
            .addCallback(ErrorLayoutState())
            .addCallback(NoNetworkLayoutState())
            .addCallback(WordsEmptyLayoutState())
            .build()
        // The load layout that LoadSir builds around llContainer is handed to registerLoadSir
        // through a GammaLoader.
        registerLoadSir(GammaLoader().apply { layout = loadSir.register(binding.llContainer) { }.loadLayout }, null, null)
        // flexInput shares the activity's ViewModel instance.
        binding.flexInput.viewModel = mPersonalWordViewModel
    }

    /**
     * 页面首次加载时先展示 loading 态，再拉取单词列表。
     */
    override fun loadData() {
        super.loadData()
        // The loading placeholder appears before the request starts; results arrive only through
        // the flows collected in setListener.
        showLoading(LoadingDefault.INSTANCE)
        val viewModel = mPersonalWordViewModel
        RequestHelper.launchDefault(viewModel.viewModelScope) {
            loadPersonalWords(viewModel)
        }
    }

    /**
     * 编辑模式下返回时先退出编辑态，否则关闭页面。
     */
    override fun onBackEvent() {
        // In either edit state, back returns to NORMAL through the flow instead of closing; in
        // HIDE and NORMAL it closes the page.
        if(currentEditState == EditState.EDITABLE||currentEditState == EditState.EDIT_SELECT_ALL){
            mPersonalWordViewModel.updateEditState(EditState.NORMAL)
            return
        } else{
            finish()
        }
    }

    /**
     * 设置按钮点击，并订阅 ViewModel 中的各组 Flow。
     */
    override fun setListener() {
        setThrottledClickListener(binding.bottomWordsTipContainer, 200L) {
            showWordTipsDialog()
        }
        // 普通态或全选态进入编辑态，编辑态切到全选
        setThrottledClickListener(binding.textViewToolbarEdit, 200L) {
            // Each click alternates between EDITABLE and EDIT_SELECT_ALL, NORMAL enters EDITABLE,
            // and HIDE ignores the click. The selection changes right away instead of waiting for
            // the edit-state flow.
            when (currentEditState) {
                EditState.EDITABLE -> {
                    mPersonalWordViewModel.updateEditState(EditState.EDIT_SELECT_ALL)
                    binding.flexInput.selectAll(true)
                }
                EditState.NORMAL,
                EditState.EDIT_SELECT_ALL -> {
                    mPersonalWordViewModel.updateEditState(EditState.EDITABLE)
                    binding.flexInput.selectAll(false)
                }
                else -> {}
            }
        }
        setThrottledClickListener(binding.addBtn, 200L) {
            showWordEditDialog()
        }
        setThrottledClickListener(binding.bottomDeleteBtnContainer, 200L) {
            processDelete()
        }
        setThrottledClickListener(binding.bottomDeleteCancel, 200L) {
            mPersonalWordViewModel.updateEditState(EditState.NORMAL)
        }
        // The flows are emitted on Default; these collectors update the views, so they run on Main.
        //1. 订阅单词列表Flow，更新数量显示
        RequestHelper.launchWithContext(lifecycleScope, Dispatchers.Main) {
            // wordsEvents replays its last list, so a list emitted before this collector starts is
            // still delivered.
            mPersonalWordViewModel.wordsEventsFlow.collect { words ->
                binding.flexInput.setData(words)
                setCountTv(words.size)
            }
        }

        //2. 订阅页面选中变化Flow，置灰移除按钮或设置高亮
        RequestHelper.launchWithContext(lifecycleScope, Dispatchers.Main)  {
            // This flow has no replay, so only counts emitted while this collector runs arrive.
            mPersonalWordViewModel.selectionCountFlow.collect { selectCount ->
               setSelectCountTv(selectCount)
            }
        }

        //3. 订阅加载状态Flow
        RequestHelper.launchWithContext(lifecycleScope, Dispatchers.Main)  {
            // Only true shows loading; false and null both show the content.
            mPersonalWordViewModel.loadingStateFlow.collect { loadingFlow ->
                if(loadingFlow == true){
                    showLoading(LoadingDefault.INSTANCE)
                }else{
                    showSuccess()
                }
            }
        }

        //4. 订阅异常状态Flow
        RequestHelper.launchWithContext(lifecycleScope, Dispatchers.Main)  {
            mPersonalWordViewModel.errorStateFlow.collect { errorFlow ->
                //如果出现异常状态，必须停止加载
                showSuccess()
                // Success is always shown first, so a false error value only ends the loading
                // state.
                if(errorFlow){
                    showError()
                }
            }
        }

        //5. 订阅编辑态Flow，切换页面控件显示
        RequestHelper.launchWithContext(lifecycleScope, Dispatchers.Main)  {
            // The edit-state flow replays its last value, so a collector that starts late still
            // receives the current state.
            mPersonalWordViewModel.editStateFlowView.collect { editFlow ->
                editTvState(editFlow)
            }
        }
    }

}
