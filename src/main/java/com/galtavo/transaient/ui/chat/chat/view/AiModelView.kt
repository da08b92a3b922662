/*
 * A horizontal row of skill tags that loads its skills in the background when created and redraws
 * whenever setSkills supplies a list. updateSkills cancels any earlier load and starts
 * LoadChatSkillsTask on the IO dispatcher in the hosting activity's lifecycle scope. setSkills
 * stores a list, cancels the load and renders the list, and the row is hidden when the list is
 * null or empty.
 */
package com.galtavo.transaient.ui.chat.chat.view

import kotlinx.coroutines.Job

import android.content.Context
import android.util.AttributeSet
import android.widget.Space
import androidx.fragment.app.FragmentActivity
import app.chat.ui.LoadChatSkillsTask
import app.chat.ui.SkillTagLayoutBuilder
import app.insets.addHorizontalLinearLayout
import app.insets.getActivity
import app.insets.hideView
import app.insets.showView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.general.ChatSkill
import com.galtavo.transaient.ui.view.DbLinerLayout
import androidx.lifecycle.lifecycleScope
import app.error.launchWithContext
import kotlinx.coroutines.Dispatchers

class AiModelView (context: Context, attrs: AttributeSet?) : DbLinerLayout(context, attrs) {
    private var skillsJob: Job? = null
    var skillCallback: Function1<ChatSkill, Unit>? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @JvmField
    var skills: List<ChatSkill>? = null

    init {

        updateSkills()
    }


    /**
     * Clears skills first, so they read as null until a new list arrives. When the context does
     * not resolve to a FragmentActivity, no load starts and skillsJob becomes null.
     */
    fun updateSkills() {
        skills = null
        skillsJob?.also { it ->
            it.cancel(null)
        }
        skillsJob = (context.getActivity() as? FragmentActivity)?.run {
             lifecycleScope.launchWithContext(Dispatchers.IO, LoadChatSkillsTask(this@AiModelView))

        }
    }


    /**
     * Rebuilds the row from scratch on each call. A 4 by 1 pt spacer goes only between
     * neighbouring tags, so three skills give tag, space, tag, space, tag.
     */
    fun renderSkills(list: List<ChatSkill>?) {
        removeAllViews()
        if (!list.isNullOrEmpty()) {
            showView()
            list.forEachIndexed { index, chatSkill ->
                addHorizontalLinearLayout(-2, SkillTagLayoutBuilder(chatSkill, this))
                if (index < list.size - 1) {
                    addView(
                        Space(context),
                        AdaptScreenUtils.pt2Px(4f), AdaptScreenUtils.pt2Px(1f)
                    )
                }
            }
        } else {
            hideView()
        }
    }

    /**
     * Storing the list and then cancelling means a load started by an earlier updateSkills call
     * stops running once a list is set here.
     */
    fun setSkills(list: List<ChatSkill>?) {
        skills = list
        skillsJob?.cancel(null)
        renderSkills(list)
    }
}
