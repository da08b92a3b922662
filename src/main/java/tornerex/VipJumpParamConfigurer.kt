/*
 * Link-builder hook that adds a select_item jump parameter, "1" for VIP users and "0" otherwise;
 * nothing is added when jumpConfig is null.
 */
package tornerex

import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.router.link.LinkBuilder

private object VipJumpParamConfigurer : (LinkBuilder) -> Unit {
    override fun invoke(builder: LinkBuilder) {
        builder.jumpConfig?.addParameter(
            "select_item",
            if (ServiceHub.getUser().isVipUser) "1" else "0"
        )
    }
}
