/*
 * Acts as the login screen's MVI dispatcher. onHandle takes each LoginIntent, starts the matching
 * work and reports back through postResult, while page-state calls are forwarded to the wrapped
 * PageStateViewModel. Countdown events restart a timer kept per account type. Network events run
 * in viewModelScope through RequestHelper, and the captcha and login handlers post a failure
 * result on the UI thread when their coroutine throws. The mutable fields hold form data that the
 * event handlers read and update, and onCleared stops every timer.
 */
package com.galtavo.transaient.ui.login.login

import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher

import app.error.toAppException
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineExceptionHandler

import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView

import login.AccountType
import login.ChangeEmailEvent
import login.CountdownEvent
import login.CountdownState
import login.CountdownTimerTask
import login.DeleteAccount
import login.EmailOrPhoneLogin
import login.changeEmailCoroutine
import login.changeMobileCoroutine
import login.sendCaptchaCoroutine
import login.LogOffEvent
import login.LoginEvent2
import com.galtavo.transaient.ui.login.login.LoginIntent
import login.NewPhoneEvent
import login.PostCodeEvent
import login.VerifyCodeLogin
import login.VerifyCurrentIdentifierEvent

import app.error.RequestHelper

/**
 * pageState defaults to a new PageStateViewModel. Both the StatefulView delegation and the three
 * explicit overrides below forward to it.
 */
class LoginRequest(val pageState: PageStateViewModel = PageStateViewModel()) : MviDispatcher<LoginIntent>(),
    StatefulView by pageState {

    companion object {
        const val DEFAULT_CODE = 0
    }

    fun checkMethodInput(method: AccountType, input: String?) {
        if (input.isNullOrEmpty()) {
            return
        }
    }

    var isAgreed = false

    var emailLogin = false
    var inputCode: String = ""
    val countryCode: String = ""
    var phoneNumber: String = ""
    var emailAddress: String = ""
    var loginMethod: AccountType = AccountType.PHONE
    var previousMethod: AccountType = AccountType.PHONE

    /**
     * There is one state per account type, so phone and email countdowns run independently.
     * getValue below throws for any type missing from this map.
     */
    val countdownStates = linkedMapOf(
        AccountType.PHONE to CountdownState(),
        AccountType.EMAIL to CountdownState(),
    )

    /**
     * A 60 000 ms countdown ticked every 1 000 ms gives 60 ticks.
     */
    val countdownMillis = 60_000L
    val tickMillis = 1_000L

    override fun onHandle(inp: LoginIntent) {
        val event=inp
        when (event) {
            is CountdownEvent -> {
                val countdownState = countdownStates.getValue(event.method)

                // Cancelling first means a repeated CountdownEvent restarts the full 60 s instead
                // of leaving two timers on one state.
                countdownState.timer?.cancel()
                // The event is posted with status 1 before the new timer is created.
                event.status=1
                postResult(event)
                // The started timer is stored back into the state so a later event or onCleared
                // can cancel it.
                countdownState.timer = CountdownTimerTask(countdownState, this, event, countdownMillis, tickMillis).start()
            }


            is PostCodeEvent ->
                // A request that throws ends like a refused one: not sent, posted, dialog closed.
                RequestHelper.launchWithContext(viewModelScope, CoroutineExceptionHandler { _, _ ->
                    ThreadUtils.runOnUiThread {
                        event.sent = false
                        postResult(event)
                        LoadingDialog.dismiss()
                    }
                }) { event.sendCaptchaCoroutine(this@LoginRequest) }


            is NewPhoneEvent->
                RequestHelper.launchDefault(viewModelScope) { event.changeMobileCoroutine(this@LoginRequest) }


            is ChangeEmailEvent ->
                RequestHelper.launchDefault(viewModelScope) { event.changeEmailCoroutine(this@LoginRequest) }


            is VerifyCurrentIdentifierEvent ->
                RequestHelper.launchDefault(viewModelScope) { VerifyCodeLogin(event, this@LoginRequest)() }


            is LogOffEvent ->
                RequestHelper.launchDefault(viewModelScope) { DeleteAccount(event, this@LoginRequest)() }

            is LoginEvent2 ->
                // A login that throws ends the sending state with the error's message.
                RequestHelper.launchWithContext(viewModelScope, CoroutineExceptionHandler { _, throwable ->
                    val exception = throwable.toAppException()
                    // The UI-thread hop keeps the event change and post on the main thread,
                    // whatever thread the failure came from.
                    ThreadUtils.runOnUiThread {
                        event.sending = false
                        // A null error message becomes an empty string.
                        event.message = exception.message ?: ""
                        postResult(event)
                    }
                }) { EmailOrPhoneLogin(event, this@LoginRequest)() }


           else->{}
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Each timer is cancelled and cleared and isRunning is reset, so no countdown keeps
        // running or stays referenced after the view model ends.
        countdownStates.values.forEach {
            it.isRunning = false
            it.timer?.cancel()
            it.timer = null
        }
    }

    override fun showEmptyPage(input: EmptyPageState) {
        pageState.showEmptyPage(input)
    }

    override fun showError(input: ErrorPageState) {
        pageState.showError(input)
    }

    override fun showLoading(input: LoadingPageState) {
        pageState.showLoading(input)
    }


}
