/*
 * Sets the app state to NORMAL through the handler's sendScope.
 */
package headset.state

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue

/** 将应用状态置为正常。 */
suspend fun applyNormalState(stateHolder: TranslationResultHandler) {
    stateHolder.sendScope(AppStateValue.NORMAL)
}
