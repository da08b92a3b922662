/*
 * A text view that launches a greeting prompt task as soon as it is constructed, handing the task
 * itself as its view and running it on a chat cancel scope.
 */
package com.galtavo.transaient.ui.main.chat.view

import android.content.Context
import android.util.AttributeSet

import com.galtavo.transaient.ui.view.DbTextView

import app.utils.j0_2

import app.greetings.GreetingPromptTask

import app.error.RequestHelper

import scope.ChatCancelFlag

class GreetingsTv(
    context: Context,
    attrs: AttributeSet?
) : DbTextView(context, attrs) {

    init {
        RequestHelper.launchDefault(
            ChatCancelFlag.createScope(j0_2.a),
            GreetingPromptTask(this, null)
        )
    }
}
