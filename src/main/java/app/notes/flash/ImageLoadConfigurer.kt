package app.notes.flash

import app.image.ImageRequestOptions
import app.image.ImageUtilsKt.createFallbackDrawable
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.ElneZoImageBean

typealias ImageLoadConfigurer = ImageRequestOptions.() -> Unit

/**
 * The image URL is stored in placeholder. The fallback drawable and the corner radius use 16pt here.
 */
fun getElneZoImageLoadConfig(bean: ElneZoImageBean): ImageLoadConfigurer = {
    this.placeholder = bean.url
    this.error = createFallbackDrawable(AdaptScreenUtils.pt2Px(16f))
    this.radius = AdaptScreenUtils.pt2Px(16f)
}

/**
 * Same as the config above but with 8pt for both the fallback and the corner radius.
 */
fun getElneZoBigImageLoadConfig(bean: ElneZoImageBean): ImageLoadConfigurer = {
    this.placeholder = bean.url
    this.error = createFallbackDrawable(AdaptScreenUtils.pt2Px(8f))
    this.radius = AdaptScreenUtils.pt2Px(8f)
}

// Matches images that share the id of the given one
fun getSameImageMatcher(bean: ElneZoImageBean): (ElneZoImageBean) -> Boolean = {
    it.id == bean.id
}
