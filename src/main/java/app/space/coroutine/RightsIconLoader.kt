/*
 * Fetches the global configuration and shows a rights icon in the view's equityMap image. The icon
 * comes first from the mode info and then from the bean's icon field. If neither is present, the
 * bundled VIP preview drawable is shown instead.
 */
package app.space.coroutine

import android.widget.ImageView

import com.galtavo.transaient.ServiceHub

import app.beauty.toGlobalModeInfo
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.ResourceDisplayKt.getDrawable

import com.galtavo.entity.general.GlobalBean
import com.galtavo.transaient.R
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.main.my.view.UserRightsAndInterestsView

class RightsIconLoader(private val view: UserRightsAndInterestsView) {

    suspend operator fun invoke() {

        val globalInfoRepI: GeneralInteractor = ServiceHub.http.general()
        var result = globalInfoRepI.global(true)
        var result1: GlobalBean?
        if(result.isFailure){
            result1 = null

        }else{
            result1 = result.getOrNull() as GlobalBean?

        }

        var modeInfo = toGlobalModeInfo(result1)
        var rightsIcon = modeInfo?.rightsIcon

        // Blank counts the same as null here, so an empty mode icon still falls back to the bean's
        // icon.
        if (rightsIcon.isNullOrBlank()) {
            // 如果权益图标为空，则尝试从 globalBean 获取
            var icon = result1?.icon
            if( icon != null ){
                rightsIcon = icon.home_my_space_rights_icon
            }

        }


        // Null or blank after both lookups takes the else branch, which sets the preview drawable
        // directly without the image loader.
        if (!rightsIcon.isNullOrBlank()) {

            view.binding.equityMap.scaleType = ImageView.ScaleType.FIT_START
            loadImageFromSource(view.binding.equityMap) {
                // The icon string goes in as placeholder, and the preview drawable is the error
                // image, so a load failure still shows the preview.
                it.apply {
                    placeholder = rightsIcon
                    error = getDrawable(R.drawable.icon_my_vip_preview, view.context)
                }
            }



        }else{
            view.binding.equityMap.scaleType = ImageView.ScaleType.FIT_START

            var imageDrawable = getDrawable(R.drawable.icon_my_vip_preview, view.context)
            view.binding.equityMap.setImageDrawable(imageDrawable)
        }

    }
}
