/*
 * Builds a new list from the manager's current options plus the two extra names from Primitives,
 * and stores that list through setOptions.
 */
package type.render

import type.builtins.Primitives

internal object OptionsConfigurer : (DeviceManager) -> Unit {
    override fun invoke(p: DeviceManager) {
        p.setOptions(p.options + listOf(Primitives.firstExtraName, Primitives.secondExtraName))
    }
}
