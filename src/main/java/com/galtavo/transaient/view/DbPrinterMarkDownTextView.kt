/*
 * A markdown printer text view whose init builds its whole rendering setup. It sets MarkdownTheme
 * fields from skin colours and gets the base plugin list from createMarkdownPlugins. It then
 * appends a MarkdownPlugin, a ConfigurablePlugin and a LatexPlugin, and configures every plugin as
 * a PluginStage. The resulting RenderStyles are given to both the MarkdownRendererSetup and its
 * PluginChain before the chain's build() yields the renderer. Only AfmPlugin entries also go into
 * the setup's own plugin list. setMarkdownText prints any Exception from rendering instead of
 * passing it to the caller.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.MarkdownRendererSetup
import app.insets.ResourceDisplayKt.getColor
import app.markdown.config.RenderConfig
import app.markdown.core.PluginChain
import app.markdown.core.PluginStage
import app.markdown.host.PluginHost
import app.markdown.latex.LatexPlugin
import app.markdown.latex.LatexRenderers
import app.markdown.plugin.ConfigurablePlugin
import app.markdown.render.MarkdownPlugin
import app.markdown.render.RenderStyles
import app.asyncdrawable.AsyncDrawableLoaderBuilder
import app.asyncdrawable.ImageDrawable
import app.asyncdrawable.ImageRequestBuilder
import fetch.ImageFetcher
import loader.ContextHolder
import metrics.ScreenMetrics
import java.lang.ref.WeakReference
import app.richtext.IconTagHandler
import com.fluid.afm.markdown.iconlink.IconLinkHandler
import renderer.MarkdownRenderer
import text.span.ImageHandler
import text.span.LinkHandler
import text.span.MarkdownParserBuilder
import text.span.StyleConfig
import markdown.MarkdownTheme
import app.utils.AppUtils2
import com.blankj.utilcode.util.AdaptScreenUtils
import com.fluid.afm.MovementMethodWrapper
import com.fluid.afm.AfmPlugin
import com.fluid.afm.markdown.widget.PrinterMarkDownTextView
import com.zenderex.atmosphere.skin.R
import highlight.ListDepth
import highlight.ListPlugin
import highlight.TokenSource
import lists.ListPluginEntry
import io.noties.prism4j.Prism4j
import markdown.AppContextHolder
import markdown.tables.MarkwonTablesPlugin
// The task list's box: drawn in the link colour when ticked, its tick in the background colour.
import io.noties.markwon.ext.tasklist.TaskListDrawable as LinkColors
import kotlin.math.max

open class DbPrinterMarkDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PrinterMarkDownTextView(context, attrs, defStyleAttr) {
    init {
        val theme = MarkdownTheme.createDefault()
        theme.quoteStyle.align = getColor(R.color.colorbgcomponentborder, null)
        // max(0, …) keeps the quote width from going below zero.
        theme.quoteStyle.width = max(0, AdaptScreenUtils.pt2Px(0.5f))
        theme.textStyle.align = getColor(R.color.colortextprimary, null)
        // All six heading levels, indices 0 to 5, get the same primary text colour.
        theme.headingStyles[0].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[1].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[2].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[3].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[4].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.headingStyles[5].textStyle.align = getColor(R.color.colortextprimary, null)
        theme.listItemStyle.span.color = getColor(R.color.colortextprimary, null)
        val host = PluginHost(this, 17)
        b = host
        val viewContext = getContext()
        val plugins = createMarkdownPlugins(viewContext, this, host)
        // 组装插件并构建 Markdown 渲染器
        val builder = MarkdownRendererSetup(0)
        builder.plugins = ArrayList<Any>()
        builder.textView = this
        builder.theme = theme
        // The application context is stored only when none is set yet, so later views reuse the
        // first one.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = viewContext.applicationContext.applicationContext
        }
        val allPlugins = ArrayList<Any>()
        allPlugins.addAll(plugins)
        // Only AfmPlugin plugins go into builder.plugins. All plugins still stay in allPlugins.
        for (plugin in allPlugins) {
            if (plugin is AfmPlugin) {
                @Suppress("UNCHECKED_CAST")
                (builder.plugins as MutableList<Any>).add(plugin)
            }
        }
        // The elapsed time taken here covers only the creation of the three extra plugins below.
        val startTime = SystemClock.elapsedRealtime()
        val extraPlugins = ArrayList<Any>(4)
        extraPlugins.add(MarkdownPlugin(viewContext))
        extraPlugins.add(ConfigurablePlugin(builder, 0))
        val latexRenderer = LatexRenderers.create()
        extraPlugins.add(LatexPlugin(latexRenderer))
        com.bumptech.glide.c.g(
            "MarkdownParser",
            "addPlugin costTime=" + (SystemClock.elapsedRealtime() - startTime)
        )
        // The extra plugins go after the list from createMarkdownPlugins, so the chain sees them
        // last.
        allPlugins.addAll(extraPlugins)
        builder.pluginChain = PluginChain(allPlugins)
        val config = RenderConfig(7, 0)
        config.theme = builder.theme as MarkdownTheme
        config.textView = builder.textView as PrinterMarkDownTextView
        // Every entry is cast to PluginStage, so any plugin that is not one ends the constructor
        // with a ClassCastException.
        for (plugin in allPlugins) {
            (plugin as PluginStage).configure()
        }
        // The same RenderStyles instance goes into the setup and the chain before build(), so the
        // renderer is built with these styles.
        val styles = RenderStyles(config)
        builder.styles = styles
        val chain = builder.pluginChain as PluginChain
        chain.renderStyles = styles
        builder.renderer = chain.build()
        builder.applyTheme(builder.theme as MarkdownTheme)
        this.a = builder
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // minHeight is reset to 0 before every measure, so the view can shrink to fit short text.
        minHeight = 0
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setMarkdownText(markdown: String) {
        // A failing markdown string is printed to the stack trace and does not crash the caller.
        try {
            super.setMarkdownText(markdown)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Returns the plugins in a fixed order: the ImageRequestBuilder, the MarkdownParserBuilder when tv
 * is not null, the movement-method ConfigurablePlugin, ListPlugin, ListPluginEntry, the task-list
 * colour plugin and MarkwonTablesPlugin.
 */
private fun createMarkdownPlugins(context: Context, tv: PrinterMarkDownTextView?, host: PluginHost): ArrayList<Any> {
    val plugins = ArrayList<Any>()

    val executorService = androidx.core.app.g_2(host, 15)
    val imageLoaderBuilder = ImageRequestBuilder(executorService)

    val contextHolder = ContextHolder()
    // A WeakReference keeps the loader from holding the context alive.
    contextHolder.contextRef = WeakReference(context)
    val sync: AsyncDrawableLoaderBuilder = imageLoaderBuilder.loaderBuilder
    sync.addLoader(contextHolder)

    // The screen width is cached once in ScreenMetrics, and later calls reuse the first value even
    // if the display changes.
    if (ScreenMetrics.widthPixels == null) {
        ScreenMetrics.widthPixels = context.resources.displayMetrics.widthPixels
    }
    // The placeholder width is the screen width less 16 dp on each side. For example, 1080 px at
    // 3x density gives 1080 - 48 * 2 = 984.
    val placeholder = ImageDrawable(
        Resources.getSystem(),
        ScreenMetrics.widthPixels!! - ScreenMetrics.dpToPx(context, 16F) * 2
    )

    // =================================
    // add placeholder for any defined urls
    // =================================
    for (url in setOf<String>()) {
        sync.placeholders.put(url, placeholder)
    }

    val imageFetcher = ImageFetcher(context)
    sync.callbackFactory = imageFetcher
    plugins.add(imageLoaderBuilder)

    // The parser builder and its handlers are added only with a text view, because IconLinkHandler
    // and IconTagHandler take it.
    if (tv != null) {
        val markdownParserBuilder: MarkdownRenderer = MarkdownParserBuilder()
        markdownParserBuilder.add(LinkHandler(context, host))

        val styleConfig = StyleConfig()
        styleConfig.color = -3405
        styleConfig.size = 30
        styleConfig.fontWeight = "normal"

        markdownParserBuilder.add(styleConfig)
        markdownParserBuilder.add(ImageHandler(context))
        markdownParserBuilder.add(IconLinkHandler(tv, host))
        markdownParserBuilder.add(IconTagHandler(tv))
        plugins.add(markdownParserBuilder)
    }

    run {
        // LinkMovementMethod makes link spans in the text respond to taps.
        val movementMethodWrapper = MovementMethodWrapper(LinkMovementMethod.getInstance())
        plugins.add(ConfigurablePlugin(movementMethodWrapper, 3, 0))
    }

    // Save application context for jLatexMath methods
    AppUtils2.appContext = context.applicationContext

    // 获取代码语法Grammar
    val function = Prism4j(TokenSource())
    plugins.add(ListPlugin(function, ListDepth(4)))

    plugins.add(ListPluginEntry())

    // 链接的颜色
    val linkColorAttribute = TypedValue()
    val linkColorTypedArray = context.obtainStyledAttributes(
        linkColorAttribute.data,
        intArrayOf(android.R.attr.textColorLink)
    )
    // getColor(0, 0) gives 0 when the attribute is unset, and the finally block recycles the
    // TypedArray even if reading throws.
    val linkColor = try {
        linkColorTypedArray.getColor(0, 0)
    } finally {
        linkColorTypedArray.recycle()
    }

    val backgroundAttribute = TypedValue()
    val background = context.obtainStyledAttributes(
        backgroundAttribute.data,
        intArrayOf(android.R.attr.colorBackground)
    )
    // The same read as for the link colour, with 0 when the attribute is unset and the array
    // recycled either way.
    val colorBackground = try {
        background.getColor(0, 0)
    } finally {
        background.recycle()
    }

    plugins.add(
        ConfigurablePlugin(
            LinkColors(
                linkColor,
                linkColor, colorBackground
            ), 2, 0
        )
    )

    plugins.add(MarkwonTablesPlugin(context))

    return plugins
}
