/*
 * Builds the home screen's grid of scene cards from the mode info in the cached global
 * configuration. The list is filtered by the earphone mapper, capped at six and reduced to the
 * supported scenes, and five default cards replace it when nothing is left. refreshList folds the
 * current adaptation name, the description and each item's scene and name into a state string, and
 * skips rebuilding when that string matches the last one and rows already exist. Otherwise it
 * clears the container and splits the items into rows of at most three. It then inflates one card
 * per item with its scene's background, icon and title, and each click opens the route that
 * sceneRoute picks.
 */
package com.galtavo.transaient.ui.main.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.device.adaptation.AdaptationManager
import app.device.adaptation.HomeEarphoneMapper

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.general.HomeListItem
import com.galtavo.string.R.string
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ItemHomeFunctionBinding
import com.galtavo.transaient.databinding.LayoutHomeFunctionViewBinding
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout

import app.reflect.CompatUtils

import app.home.TextUtils2.trimToNull

import app.image.ImageUtilsKt as ImageLoaderHelper

import app.beauty.toGlobalModeInfo

import app.insets.setThrottledClickListener

class FunctionView(
    context: Context, attrs: AttributeSet?
) : DbLinerLayout(context, attrs) {

    /**
     * Bound in init to the inflated layout; refreshList writes the description text and the card
     * rows into it.
     */
    private val binding: LayoutHomeFunctionViewBinding
    /**
     * Holds the signature of the last rendered content. It starts empty, and every real signature
     * contains separator characters, so the first refresh always builds the rows.
     */
    private var lastState: String = ""

    init {
        orientation = VERTICAL
        binding = LayoutHomeFunctionViewBinding.bind(
            inflate(
                context,
                R.layout.layout_home_function_view,
                this
            )
        )
        // This call has to come after the binding assignment, because refreshList reads the
        // binding.
        refreshList()
    }

    fun refreshList() {
        val config = ServiceHub.getCacheInterface().getGlobal()
        val modeInfo = toGlobalModeInfo(config)
        // An empty description becomes null so that the fallback text on finalDesc applies.
        val desc =
            modeInfo?.homeListDesc
                ?.let { if (TextUtils.isEmpty(it)) null else it }

        // The six-item cap is applied before the supported-scene filter below, so unsupported
        // items still use up slots. For example, if two of the first six enabled items have
        // unsupported scenes, only four cards show. A missing mode info or list gives an empty
        // list.
        val list = toGlobalModeInfo(config)?.homeList
            ?.asSequence()
            ?.filter { HomeEarphoneMapper.ENABLED_SCENE(it) as Boolean }
            ?.take(6)
            ?.toList()
            ?: emptyList()

        // 首页支持的场景
        val configScenes = listOf(
            SceneType.RecordingTranscription.code,
            SceneType.SimultaneousInterpretation.code,
            SceneType.PhoneticTranslation.code,
            SceneType.AiDH.code,
            "aichat",
            SceneType.VideoTranscription.code,
            SceneType.WelnoVel.code,
        )

        // 从接口数据中过滤只保留支持的场景
        val filteredList = list.filter { item ->
            trimToNull(item.scene)?.let { it in configScenes } ?: false
        }

        //过滤后没有数据时使用默认场景
        val tmpList = if (filteredList.isEmpty()) {
            // Used when no supported scene remains: five cards flagged isCache, each with a name
            // already set. WelnoVel and aichat are not among them.
            listOf(
                HomeListItem(
                    scene = SceneType.RecordingTranscription.code,
                    name = CompatUtils.getStringRes(string.entity_recording_transcription),
                    isCache = true
                ),
                HomeListItem(
                    scene = SceneType.SimultaneousInterpretation.code,
                    name = CompatUtils.getStringRes(string.entity_simultaneous_interpretation),
                    isCache = true
                ),
                HomeListItem(
                    scene = SceneType.VideoTranscription.code,
                    name = CompatUtils.getStringRes(string.rtc_chat),
                    isCache = true
                ),
                HomeListItem(
                    scene = SceneType.PhoneticTranslation.code,
                    name = CompatUtils.getStringRes(string.face_to_face_translation),
                    isCache = true
                ),
                HomeListItem(
                    scene = SceneType.AiDH.code,
                    name = CompatUtils.getStringRes(string.ai_chat),
                    isCache = true
                )
            )
        } else {
            // Any supported list, even a single item, is used as is.
            filteredList
        }

        // A description made only of whitespace also falls back to the ai_function string.
        val finalDesc = desc?.takeIf { !it.isBlank() } ?: CompatUtils.getStringRes(string.ai_function)
        // For example: "Name|Desc|sceneA:nameA;sceneB:nameB;". Icons are not part of this string,
        // so a change in icon URL alone does not trigger a redraw.
        val nextState = buildString {
            append(AdaptationManager.getCurrentName())
            append('|')
            append(finalDesc)
            append('|')
            tmpList.forEach { item ->
                append(item.scene)
                append(':')
                append(item.name)
                append(';')
            }
        }
        // 内容未变化且已有子 View 时不重复刷新
        if (TextUtils.equals(nextState, lastState) && binding.llHomeList.childCount > 0) {
            // Skipping keeps repeated calls from onResume and the fragment's other lifecycle hooks
            // from recreating every card.
            return
        }
        // The new signature is stored before the rows are built.
        lastState = nextState

        binding.tvHomeListDesc.text = finalDesc
        binding.llHomeList.apply {

            //重置View
            removeAllViews()

            if (tmpList.isEmpty()) {
                this@FunctionView.requestLayout()
                return
            }

            // 行布局：根据条目数量设置不同的行布局
            val rows = when (tmpList.size) {
                1 -> listOf(1)
                2 -> listOf(2)
                3 -> listOf(3)
                4 -> listOf(2, 2)
                5 -> listOf(2, 3)
                else -> listOf(3, 3)
            }
            rows.forEachIndexed { rowIndex, rowCount ->
                // 计算当前行的起始索引
                val startIndex = rows.take(rowIndex).sum()
                val endIndex = startIndex + rowCount
                val rowItems = tmpList.subList(startIndex, endIndex)

                val isFirstRow = rowIndex == 0
                val row = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        if (!isFirstRow) {
                            // Only the gaps between rows get a 16pt margin.
                            topMargin = AdaptScreenUtils.pt2Px(16f)
                        }
                    }
                    setPadding(AdaptScreenUtils.pt2Px(20f), 0, AdaptScreenUtils.pt2Px(20f), 0)
                    // A single-item row gets a weight sum of 2. Its card and the trailing
                    // placeholder each weigh 1, so the card takes the left half of the row.
                    weightSum = if (rowItems.size == 1) 2f else rowItems.size.toFloat()
                }

                rowItems.forEachIndexed { index, item ->
                    val cell = ItemHomeFunctionBinding.inflate(
                        LayoutInflater.from(context),
                        this@FunctionView,
                        false
                    )

                    if (index > 0) {
                        // 间距：固定宽度占位
                        val spaceView = android.widget.Space(context)
                        // The 12pt spacer has a fixed width and no weight, so the cards share the
                        // width that remains.
                        row.addView(spaceView, LinearLayout.LayoutParams(AdaptScreenUtils.pt2Px(12f), 1))
                    }

                    val bgView: ImageView = cell.ivBg
                    val iconView: DbImageView = cell.ivIcon
                    val titleView: TextView = cell.tvTitle

                    // These are the fallback visuals and title, using the raw scene string, for
                    // any scene the when below does not match.
                    var iconRes = R.drawable.icon_home_lyzx
                    var bgRes = R.drawable.drawable_lyzx_bg
                    var title = item.scene ?: ""

                    // Matching uses the trimmed scene, the same way the support filter does.
                    when (trimToNull(item.scene)) {
                        SceneType.RecordingTranscription.code -> {
                            bgRes = R.drawable.drawable_lyzx_bg
                            iconRes = R.drawable.icon_home_lyzx
                            title =
                                CompatUtils.getStringRes(string.entity_recording_transcription)
                        }

                        SceneType.SimultaneousInterpretation.code -> {
                            bgRes = R.drawable.drawable_tscy_bg
                            iconRes = R.drawable.icon_home_tscy
                            title =
                                CompatUtils.getStringRes(string.entity_simultaneous_interpretation)
                        }

                        SceneType.PhoneticTranslation.code -> {
                            bgRes = R.drawable.drawable_f2f_bg
                            iconRes = R.drawable.icon_home_yyfy
                            title = CompatUtils.getStringRes(string.face_to_face_translation)
                        }

                        SceneType.AiDH.code,
                        "aichat" -> {
                            bgRes = R.drawable.drawable_ai_call_bg
                            iconRes = R.drawable.icon_chat_ai
                            title = CompatUtils.getStringRes(string.ai_chat)
                        }

                        // Video transcription and WelnoVel share the video call look and the
                        // rtc_chat title.
                        SceneType.VideoTranscription.code, SceneType.WelnoVel.code -> {
                            bgRes = R.drawable.drawable_video_call_bg
                            iconRes = R.drawable.icon_videocam
                            title = CompatUtils.getStringRes(string.rtc_chat)
                        }
                    }

                    bgView.setImageResource(bgRes)
                    // The item's own name wins when it is not blank; otherwise the scene's title
                    // is shown.
                    titleView.text = item.name?.let { it.ifBlank { null } ?: title } ?: title
                    val iconUrl = item.icon ?: ""
                    // A non-blank icon URL goes to the image loader, replacing the scene's bundled
                    // icon.
                    if (iconUrl.isNotBlank()) {
                        ImageLoaderHelper.loadImageFromSource(iconView) { it.placeholder = iconUrl; Unit }
                    } else {
                        iconView.setImageResource(iconRes)
                    }

                    // 仅给子卡片应用边距/间距，行容器统一提供左右 20pt 的 padding
                    row.addView(
                        cell.root,
                        LinearLayout.LayoutParams(0, AdaptScreenUtils.pt2Px(92f), 1f)
                    )

                    // Clicks are throttled to one per 200 ms, and each click opens the route for
                    // the trimmed scene.
                    cell.root.setThrottledClickListener(200L) {
                        ServiceHub.getRouter().startLauncher(context, sceneRoute(trimToNull(item.scene)))
                    }
                }

                if (rowItems.size == 1) {
                    // 添加占位 View 让卡片左对齐
                    val placeholder = android.widget.Space(context)
                    // The placeholder has the same height and weight 1 as a card, so together with
                    // the weight sum of 2 the single card stays left-aligned at half width.
                    row.addView(placeholder, LinearLayout.LayoutParams(0, AdaptScreenUtils.pt2Px(92f), 1f))
                }

                this.addView(row)
            }

            // 触发重新布局
            requestLayout()
            // The parent is also asked to re-measure, because the number of rows can change its
            // height.
            this@FunctionView.requestLayout()
        }
    }

    /** The screen that a card's scene opens. */
    private fun sceneRoute(scene: String?): String = when (scene) {
        // Recording transcription and any other scene, null included, fall through to the audio
        // transcription selection route. AiDH and "aichat" share the chat route.
        SceneType.SimultaneousInterpretation.code -> "transaient://com.dalsaria.earphone/voice_transcription_config"
        SceneType.PhoneticTranslation.code -> AtmosphereConstant.Router.ROUTER_LANGUAGE_TRANSCRIPTION
        SceneType.AiDH.code, "aichat" -> AtmosphereConstant.Router.ROUTER_AI_CHAT
        SceneType.VideoTranscription.code -> AtmosphereConstant.Router.ROUTER_AI_CONFERENCE
        SceneType.WelnoVel.code -> "transaient://com.dalsaria.earphone/call_translation_config"
        else -> AtmosphereConstant.Router.ROUTER_AUDIO_TRANSCRIPTION_SELECT
    }
}
