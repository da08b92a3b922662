package agreement

import com.zenderex.atmosphere.protocol.IAppInterface

/** Hands out the app interface (agreement, permissions, earbud addresses) to code outside the UI. */
object AgreementUpdater {
    @JvmStatic
    fun getAppInterface(): IAppInterface = IAppInterface.getInstance()

    @JvmStatic
    fun getInstance(): IAppInterface = IAppInterface.getInstance()
}
