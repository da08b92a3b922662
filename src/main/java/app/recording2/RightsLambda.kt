/*
 * Applies a rights-related setting to the value it receives. Kind 0 adds select_item to a link
 * builder, with "1" for VIP users and "0" otherwise, and any other kind sets a UserRightsEvent's
 * operate source to 2. The companion holds one shared instance per kind.
 */
package app.recording2

import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.router.link.LinkBuilder

class RightsLambda(private val kind: Int) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val builder = value as LinkBuilder
                builder.jumpConfig.addParameter("select_item", if (ServiceHub.userService().isVipUser()) "1" else "0")
            }
            else -> {
                val event = value as UserRightsEvent
                event.setOperateFrom(2)
            }
        }
    }

    companion object {
        @JvmField
        val SELECT_VIP_ITEM = RightsLambda(0)

        @JvmField
        val OPERATE_FROM_RIGHTS = RightsLambda(1)
    }
}
