/*
 * Closed set of special page variants taken by IPageState.showExPage. Most are parameterless
 * singletons, while the permission, summarize-error and dialog-error variants carry text.
 */
package com.galtavo.transaient.ui.page

/**
 * 特殊页面类型
 */
sealed class ExtraPageType {

    data class NoPermissionCallback(val description: String) : ExtraPageType()

    object TranscriptionEmptyCallback : ExtraPageType()

    object TranscriptionErrorCallback : ExtraPageType()

    object SummarizeWaitCallback : ExtraPageType()

    object EmptyWordsCallback : ExtraPageType()

    /**
     * msg is nullable and defaults to an empty string, whereas DialogErrorCallback requires a
     * non-null msg.
     */
    data class SummarizeErrorCallback(val msg: String? = "") : ExtraPageType()

    data class DialogErrorCallback(val msg: String) : ExtraPageType()

    object PaySuccessCallback : ExtraPageType()

    object UserFeedbackSuccessCallback : ExtraPageType()

    object LoginCallback : ExtraPageType()

    object EditPageCallback : ExtraPageType()

    object ShowTorneRex : ExtraPageType()

    object ShowAiNarration : ExtraPageType()
}
