// Stand-in for the player SDK's GL video filters (app.filter): with no GL renderer here a filter
// changes no frame; it is only held by the renderer and released with it.
package app.filter

interface VideoFilter {
    fun release()
}

class NoneFilter : VideoFilter {
    override fun release() = Unit
}

class ContrastFilter : VideoFilter {
    var intensity: Float = 1.0f
    override fun release() = Unit
}
