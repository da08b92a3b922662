/*
 * Shows the AI summary of a note in a panel with two rounded corners, with a button to start
 * summarizing and a button to copy the result. The content area is registered with
 * MultiTypeWrapper, whose loader switches it between loading, error, no-network and result states.
 * startSummarize checks the network first and then the note's summary content, showing a state and
 * stopping at the first failure. Only when both checks pass does it hand
 * AiSummarizeLaunchCoroutine to f_2.n0 with the activity's lifecycle scope.
 */
package com.galtavo.transaient.ui.note.view


import app.reflect.getStringRes
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.audio.dialog.ActionClickListener
import app.core.TypedHandler
import app.drawable.DrawableBuilder
import app.gamma.load.GammaLoader
import app.gamma.load.MultiTypeWrapper
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.note.ui.AiSummarizeActionListener
import app.note.ui.AiSummarizeClickListener
import app.note.ui.AiSummarizeLaunchCoroutine
import app.lifecycle.LifecycleScopes
import app.ui.click.ErrorLayoutState
import app.ui.click.NoNetworkLayoutState
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.f_2
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R.string
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.databinding.LayoutAiSummarizeViewBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R

@SuppressLint("ClickableViewAccessibility")
 class AiSummarizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbLinerLayout(context, attrs) {


    /**
     * The layout is inflated directly into this view, so this view is its parent.
     */
    private val binding = LayoutAiSummarizeViewBinding.bind(View.inflate(context, layout.layout_ai_summarize_view, this))
    lateinit var  activity: FragmentActivity
     lateinit var noteInfo: NoteInfo
    /**
     * Set once in init, from the registration of the content view.
     */
    private val loadingHelper: GammaLoader?

    init {
        // Consumes clicks on the root so they do not reach views below.
        binding.root.setThrottledClickListener(200L, ActionClickListener(13))

        orientation = VERTICAL
        val drawableBuilder = DrawableBuilder()
        // Two of the four radii are 24pt and two are zero, giving rounded corners on one side
        // only.
        drawableBuilder.cornerRadii(
            AdaptScreenUtils.pt2Px(0F), 0f, AdaptScreenUtils.pt2Px(24F), AdaptScreenUtils.pt2Px(24F)
        )
        drawableBuilder.color = getColor(R.color.colorbgcontainer, null)
        background = drawableBuilder.build()

        // Both buttons are throttled to one click per 200 ms; the index given to
        // AiSummarizeClickListener tells the two actions apart.
        binding.layoutAiSummarizeBtn.setThrottledClickListener(200L, AiSummarizeClickListener(this, 0))
        loadingHelper = MultiTypeWrapper.getInstance().register(binding.layoutAiSummarizeContentV, AiSummarizeActionListener(this, 0))

        binding.layoutAiSummarizeCopyBtn.setThrottledClickListener(200L, AiSummarizeClickListener(this, 1))

        // Throws if registration gave no loader.
        val loadLayout = loadingHelper!!.layout
        loadLayout?.setIShowCallback(TypedHandler(2))
    }

    fun startSummarize(
        activity: FragmentActivity,
        noteInfo: NoteInfo
    ) {

        // With no connection, the no-network state is shown and nothing is launched.
        if (!NetworkUtils.isConnected()) {
            loadingHelper?.showDefaultState(NoNetworkLayoutState::class.java)
            return
        }
        // TextUtils.isEmpty treats null as empty, so a null summary also ends here with an error
        // state.
        if (TextUtils.isEmpty(noteInfo.summarizeContent)) {
            val loadLayout = loadingHelper?.layout
            if (loadLayout != null) {
                val extras = Bundle()
                // The message is passed under the "error" key for the error state to read.
                extras.putString("error", getStringRes(string.summary_content_cannot_be_empty_a17d57))
                loadLayout.showCallback(ErrorLayoutState::class.java, extras)
            }
            return
        }
        // The coroutine is built with the activity, the note and this view, and tied to the
        // activity's lifecycle scope.
        f_2.n0(LifecycleScopes.getLifecycleScope(activity), null, 0, AiSummarizeLaunchCoroutine(activity, noteInfo, this, null), 3)


    }

}
