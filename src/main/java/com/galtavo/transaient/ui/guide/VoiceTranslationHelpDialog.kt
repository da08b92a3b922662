/*
 * Shows a two-page help dialog for voice translation, where each page is a HelpPage holding a
 * title string, a description string and a drawable resource. onCreate inflates the binding, wires
 * the close, continue and tab views, routes touches on the image and description into one
 * GestureDetector, and finally calls selectTab with INITIAL_TAB. selectTab is the single place
 * that turns currentTab into view state: tab selection and text colours, page text, image and
 * indicator dots. Because it reads binding, it must run only after onCreate has assigned it.
 */
package com.galtavo.transaient.ui.guide

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import com.talrefen.base.R as BaseR
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogVoiceTranslationHelpBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.skin.R as SkinR
import app.reflect.CompatUtils
import app.drawable.DrawableBuilder
import beginner.guide.HelpPage
import beginner.guide.MindMapGestureListener
import app.image.ImageUtilsKt.loadImage
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener

class VoiceTranslationHelpDialog(context: Context) : BaseDialog(context, BaseR.style.ViewerDialogBase) {

	/**
	 * Assigned in onCreate; reading it earlier, for example through selectTab, throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var binding: DialogVoiceTranslationHelpBinding

	@JvmField
	var currentTab = INITIAL_TAB

	/**
	 * Order matters: index 0 is paired with the TabTscy view and indicator 0, and index 1 with
	 * TabAv and indicator 1, as hard-coded in selectTab.
	 */
	val tabs = listOf(
		HelpPage(
			CompatUtils.getStringRes(StringR.string.entity_simultaneous_interpretation),
			CompatUtils.getStringRes(StringR.string.select_the_source_language_to_be_received_and_the_target_cfecfa),
			R.drawable.icon_bg_tscy
		),
		HelpPage(
			CompatUtils.getStringRes(StringR.string.voice_translation_help_av_title),
			CompatUtils.getStringRes(StringR.string.voice_translation_help_av_desc),
			R.drawable.icon_yspfy
		)
	)

	/**
	 * Clamps the request before use, so selectTab(5) shows page 1 and selectTab(-1) shows page 0.
	 */
	fun selectTab(index: Int) {
		currentTab = index.coerceIn(0, tabs.lastIndex)
		val page = tabs[currentTab]
		// Only indices 0 and 1 are mapped to views, so a third page would get no selected tab or
		// indicator.
		binding.dialogVoiceTranslationHelpTabTscy.isSelected = currentTab == 0
		binding.dialogVoiceTranslationHelpTabAv.isSelected = currentTab == 1
		binding.dialogVoiceTranslationHelpTabTscy.setTextColor(if (currentTab == 0) getColor(SkinR.color.colorprimary, context) else getColor(SkinR.color.colortextprimary, context))
		binding.dialogVoiceTranslationHelpTabAv.setTextColor(if (currentTab == 1) getColor(SkinR.color.colorprimary, context) else getColor(SkinR.color.colortextprimary, context))
		binding.dialogVoiceTranslationHelpTitle.text = page.title
		binding.dialogVoiceTranslationHelpDesc.text = page.desc
		// Placeholder pages clear the image and paint a fixed background colour. The else branch
		// resets that colour to transparent so it does not stay behind a loaded image.
		if (page.usePlaceholder) {
			binding.dialogVoiceTranslationHelpImage.setImageDrawable(null)
			binding.dialogVoiceTranslationHelpImage.setBackgroundColor(Color.parseColor("#FF3B30"))
		} else {
			binding.dialogVoiceTranslationHelpImage.setBackgroundColor(Color.TRANSPARENT)
			loadImage(binding.dialogVoiceTranslationHelpImage) { page.imageRes }
		}
		// Each indicator gets a state-list background whose selected and normal drawables differ
		// only in solid colour, so the isSelected assignments at the end decide which colour
		// shows. The backgrounds are rebuilt on every call.
		binding.dialogVoiceTranslationHelpIndicator0.setBackground(DrawableBuilder().apply {
			val selected = DrawableBuilder().apply {
				shape = 2
				solidColor = getColor(SkinR.color.colortextprimary, context)
			}.build()
			useStateList = true
			selectedDrawable = selected
			val normal = DrawableBuilder().apply {
				shape = 2
				solidColor = getColor(SkinR.color.colortextsecondary, context)
			}.build()
			useStateList = true
			normalDrawable = normal
		}.build())
		binding.dialogVoiceTranslationHelpIndicator1.setBackground(DrawableBuilder().apply {
			val selected = DrawableBuilder().apply {
				shape = 2
				solidColor = getColor(SkinR.color.colortextprimary, context)
			}.build()
			useStateList = true
			selectedDrawable = selected
			val normal = DrawableBuilder().apply {
				shape = 2
				solidColor = getColor(SkinR.color.colortextsecondary, context)
			}.build()
			useStateList = true
			normalDrawable = normal
		}.build())
		binding.dialogVoiceTranslationHelpIndicator0.isSelected = currentTab == 0
		binding.dialogVoiceTranslationHelpIndicator1.isSelected = currentTab == 1
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Inflate and set the content before anything reads binding or selects a tab.
		binding = DialogVoiceTranslationHelpBinding.inflate(layoutInflater)
		setContentView(binding.root)
		applyFullColorBackground()
		applyPanelInset(getColor(SkinR.color.colorbgcontainer, context), binding.dialogVoiceTranslationHelpContainer)
		binding.layoutSeekBarView.seekBarView.bindTargetView(binding.dialogVoiceTranslationHelpContainer)
		// When the seek bar's height stops changing, the image and description scroll back to
		// their origin.
		binding.layoutSeekBarView.seekBarView.onHeightStopChangeListener = { _ ->
			binding.dialogVoiceTranslationHelpImage.scrollTo(0, 0)
			binding.dialogVoiceTranslationHelpDesc.scrollTo(0, 0)
		}
		binding.dialogVoiceTranslationHelpClose.setThrottledClickListener(200L) {
			dismiss()
		}
		binding.dialogVoiceTranslationHelpContinue.setThrottledClickListener(200L) {
			dismiss()
		}
		binding.dialogVoiceTranslationHelpTabTscy.setThrottledClickListener(200L) {
			selectTab(0)
		}
		binding.dialogVoiceTranslationHelpTabAv.setThrottledClickListener(200L) {
			selectTab(1)
		}
		// One detector serves both views, so its gesture state is shared between them; its
		// listener receives this dialog and 0.
		val pageGestureDetector = GestureDetector(context, MindMapGestureListener(this, 0))
		binding.dialogVoiceTranslationHelpImage.setOnTouchListener { _, event ->
			pageGestureDetector.onTouchEvent(event)
		}
		binding.dialogVoiceTranslationHelpDesc.setOnTouchListener { _, event ->
			pageGestureDetector.onTouchEvent(event)
		}
		// Runs last so that every view it updates already exists.
		selectTab(INITIAL_TAB)
	}

	companion object {
		const val INITIAL_TAB = 0
	}
}
