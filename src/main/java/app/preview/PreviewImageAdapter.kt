/*
 * Binds each preview image into a full-screen ImageView created per page and loads it with Glide.
 * Each view is tagged with a key in the activity's imageViews map, and the load listener receives
 * that key together with the item and view. In debug builds it also logs bind and layout details
 * and probes remote URLs.
 */
package app.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewImageAdapter(private val activity: PreviewImageViewActivity) :
	ItemViewBinder<ElneZoImageBean, BaseViewHolder>() {

	override fun onBindViewHolder(holder: BaseViewHolder, item: ElneZoImageBean) {
		// Holders are always built in onCreateViewHolder around a bare ImageView, so this cast
		// holds.
		val iv = holder.itemView as ImageView
		iv.scaleType = ImageView.ScaleType.FIT_CENTER

		val model = PreviewImageViewActivity.createImageModel(item)
		if (ProviderApplicationInfo.isDebug) {
			val url = item.url
			val vw = iv.width
			val vh = iv.height
			val scale = iv.scaleType
			Log.d(
				"ElneZoPreview",
				"bind url=$url local=${model.isLocal} sourcePath=${model.value} view=${vw}x${vh} scaleType=$scale"
			)
			if (!model.isLocal) {
				val url2 = item.url
				if (ProviderApplicationInfo.isDebug) {
					// Probing blocks on the network, so it runs on Dispatchers.IO in the
					// activity's lifecycle scope, which cancels it when the activity is destroyed.
					activity.lifecycleScope.launch(Dispatchers.IO) {
						UrlProbe(url2).check()
					}
				}
			}
			val url3 = item.url
			if (ProviderApplicationInfo.isDebug) {
				// Posting defers this log until after the pending layout pass, so width and height
				// show the measured size rather than the zeros a freshly bound view can report.
				iv.post {
					Log.d(
						"ElneZoPreview",
						"layout url=$url3 handler=${iv.drawable != null} success=${iv.drawable != null} w=${iv.width} h=${iv.height} visibility=${iv.visibility}"
					)
				}
			}
		}

		val source = PreviewImageViewActivity.createImageModel(item)
		// For example, item id 7 with source value "a.jpg" gives "7_a.jpg", and the same id with a
		// different source gives a different key.
		val key = "${item.id}_${source.value}"
		activity.imageViews[iv] = key
		// Clearing cancels any request still running for a recycled view, so an older image cannot
		// land on top of this one.
		Glide.with(iv).clear(iv)
		if (activity.imageViews[iv] == key) {
			// SIZE_ORIGINAL on both axes decodes at full resolution instead of the view's size,
			// and ARGB_8888 is preferred over lower-precision formats, which trades memory for
			// detail.
			val request = Glide.with(iv)
				.load(source.value)
				.apply(
					RequestOptions()
						.format(DecodeFormat.PREFER_ARGB_8888)
						.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
				)
			request
				.listener(
					PreviewImageLoadListener(
						item,
						source,
						activity,
						iv,
						key
					)
				)
				.into(iv)
		}

		iv.setOnClickListener(
			PreviewClickListener(
				1,
				activity
			)
		)

	}

	override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
		val iv = ImageView(parent.context)
		// -1 is MATCH_PARENT for both dimensions, and -0x1000000 is opaque black (0xFF000000),
		// which shows around images that FIT_CENTER letterboxes.
		iv.layoutParams = ViewGroup.LayoutParams(-1, -1)
		iv.setBackgroundColor(-0x1000000)
		iv.scaleType = ImageView.ScaleType.FIT_CENTER
		return BaseViewHolder(iv)
	}

}
