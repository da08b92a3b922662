/*
 * Login prompt page built from a LoginLayout in code; tapping it asks the router from ServiceHub
 * to start login for the activity behind the context. Both onBuildView and onViewCreate attach a
 * click handler to the view, and both companion helpers end in the same router call, so either
 * path leads to the same login start.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.view.View
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.getActivityFromContext
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.page.view.LoginLayout
import com.zenderex.gamma.callback.Callback

class LoginCallback : Callback() {
    override fun onCreateView() = 0
    override fun onAttach(context: Context?, view: View) {
        super.onAttach(context, view)
    }

    override fun onBuildView(context: Context): View {
        return LoginLayout(context).also { instance ->
            instance.onClick { startLoginFromBuild(context, instance) }
        }
    }

    override fun onViewCreate(context: Context?, view: View?) {
        super.onViewCreate(context, view)
        view?.onClick {
            startLoginFromViewCreate(
                    context,
                    view
            )
        }
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }

    companion object {
        private fun Companion.startLoginFromBuild(context: Context, instance: View?) {
            // The context here is the non-null one handed to onBuildView and captured by the click
            // lambda.
            ServiceHub.getRouter().startLogin(context.getActivityFromContext())
        }

        private fun Companion.startLoginFromViewCreate(
                context: Context?,
                view: View
        ) {
            // Here the context is the nullable one passed to onViewCreate, and it goes straight to
            // getActivityFromContext.
            ServiceHub.getRouter().startLogin(context.getActivityFromContext())
        }
    }
}
