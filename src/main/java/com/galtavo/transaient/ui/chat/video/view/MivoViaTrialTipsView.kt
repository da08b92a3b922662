/*
 * A TrialTipsView subclass that adds no behaviour of its own and hands its context and attributes
 * straight to the parent.
 */
package com.galtavo.transaient.ui.chat.video.view

import android.content.Context
import android.util.AttributeSet
import com.galtavo.transaient.view.TrialTipsView

class MivoViaTrialTipsView(
    context: Context,
    attrs: AttributeSet?
) : TrialTipsView(context, attrs)
