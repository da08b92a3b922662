package app.imagesource

import app.image.ImageFileSource
import app.image.ImageRequestOptions
import kotlin.jvm.internal.Lambda

/**
 * The image screen's load options: source 0 loads [url] as given (a link), any other source loads
 * it as a file on this phone. [arity] is the lambda's, as in the project's other option lambdas.
 */
class ImageSource(private val source: Int, arity: Int, private val url: String) : Lambda<Unit>(arity),
    Function1<ImageRequestOptions, Unit> {

    override fun invoke(options: ImageRequestOptions) {
        options.placeholder = if (source == 0) url else ImageFileSource(url)
    }
}
