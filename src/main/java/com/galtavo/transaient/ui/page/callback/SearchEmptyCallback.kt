/*
 * Empty search-results page: builds an EmptyLayout in code and, once the view is created, fills it
 * with the search-empty icon, a localized no-content title and a change-keyword subtitle.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.view.View
import com.talrefen.base.R
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.zenderex.gamma.callback.Callback

class SearchEmptyCallback : Callback() {
    override fun onCreateView() = 0
    override fun onBuildView(context: Context): View {
        return EmptyLayout(context)
    }

    override fun onViewCreate(context: Context?, view: View) {
        super.onViewCreate(context, view)
        // This smart-cast gives access to the setters below; it holds because onBuildView returns
        // an EmptyLayout.
        view as EmptyLayout
        view.setIconRes(R.drawable.icon_bg_empty_search)
        view.setSubTitle(com.galtavo.string.R.string.search_change_keyword_and_try.getString())
        view.setTitle(com.galtavo.string.R.string.search_no_content.getString())
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
