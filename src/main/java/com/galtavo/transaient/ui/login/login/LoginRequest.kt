package com.galtavo.transaient.ui.login.login

import androidx.lifecycle.viewModelScope

import callback.ErrorCallback

import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher

import app.tws.RequestErrorHandler

import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView

import login.AccountType
import login.ChangeEmailCoroutine
import login.ChangeEmailEvent
import login.ChangeMobileCoroutine
import login.CountdownEvent
import login.CountdownState
import login.CountdownTimerTask
import login.DeleteAccount
import login.EmailOrPhoneLogin
import login.LogOffEvent
import com.galtavo.entity.event.LoginEvent
import com.galtavo.transaient.ui.login.login.LoginIntent
import login.NewPhoneEvent
import login.PostCodeEvent
import login.SendCaptchaCoroutine
import login.VerifyCodeLogin
import login.VerifyCurrentIdentifierEvent

import app.error.RequestHelper

class LoginRequest: MviDispatcher<LoginIntent>(), StatefulView {

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun checkMethodInput(method: AccountType, input: String?) {
            if (input.isNullOrEmpty()) {
                return
            }
        }
    }

    val pageState= PageStateViewModel()

    var isAgreed = false

    var emailLogin = false
    var inputCode: String = ""
    val countryCode: String = ""
    var phoneNumber: String = ""
    var emailAddress: String = ""
    var loginMethod: AccountType = AccountType.PHONE
    var previousMethod: AccountType = AccountType.PHONE

    /**
     * One countdown per account type, so phone and email timers run independently. Only these two
     * keys exist.
     */
    val countdownStates = linkedMapOf(
        AccountType.PHONE to CountdownState(),
        AccountType.EMAIL to CountdownState(),
    )

    /**
     * 60 000 ms with a 1 000 ms tick gives about 60 ticks per countdown.
     */
    val countdownMillis = 60_000L
    val tickMillis = 1_000L

    override fun onHandle(inp: LoginIntent) {
        val event=inp
        when (event) {
            is CountdownEvent -> {
                // getValue throws NoSuchElementException for a method that has no entry above.
                val countdownState = countdownStates.getValue(event.method)

                // Cancel first so a restart never leaves two timers driving the same state.
                countdownState.timer?.cancel()
                // The event is posted once with status 1 before the timer starts.
                event.status=1
                postResult(event)
                // The started timer is kept so a restart or onCleared can cancel it.
                countdownState.timer = CountdownTimerTask(countdownState, this, event, countdownMillis, tickMillis).start()
            }


            is PostCodeEvent ->
                RequestHelper.launchWithHandler(viewModelScope, ErrorCallback(19), SendCaptchaCoroutine(event, this))


            is NewPhoneEvent->
                RequestHelper.launchDefault(viewModelScope, ChangeMobileCoroutine(event, this))


            is ChangeEmailEvent ->
                RequestHelper.launchDefault(viewModelScope, ChangeEmailCoroutine(event, this))


            is VerifyCurrentIdentifierEvent ->
                RequestHelper.launchDefault(viewModelScope, VerifyCodeLogin(event, this))


            is LogOffEvent ->
                RequestHelper.launchDefault(viewModelScope, DeleteAccount(event, this))

            is LoginEvent ->
                RequestHelper.launchWithHandler(viewModelScope, RequestErrorHandler(this, event),
                    EmailOrPhoneLogin(event, this))


           else->{}
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops every timer so none outlives the view model and posts to a cleared dispatcher.
        countdownStates.values.forEach {
            it.isRunning = false
            it.timer?.cancel()
            it.timer = null
        }
    }

    /**
     * Page state calls go straight to pageState.
     */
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
