/*
 * Shows a note's images in a horizontal swipe pager with an "n/total" position title. The note
 * arrives as JSON in an intent extra, and its image list feeds a MultiTypeAdapter that renders
 * each ElneZoImageBean through PreviewImageAdapter. The page-change callback keeps currentPosition
 * and the title in step as the user swipes. Image views recorded in imageViews have their Glide
 * loads cleared when the activity is destroyed.
 */
package com.galtavo.transaient.ui.flash_record.preview

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.databinding.ActivityPreviewImageViewBinding
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.preview.ActivityPreviewImageViewInflater
import app.preview.PreviewClickListener
import app.preview.PreviewImageAdapter
import app.preview.PreviewSource

class PreviewImageViewActivity : BaseDataBindActivity<ActivityPreviewImageViewBinding>(ActivityPreviewImageViewInflater) {

    companion object {
        const val INITIAL_INDEX = 0

        fun createImageModel(bean: ElneZoImageBean): PreviewSource {
            // 去掉 OSS 图片处理参数，使用原图地址
            var optimizedUrl = bean.url
            // The URL is cut at the first "?x-oss-process", so "a.jpg?x-oss-process=image/resize"
            // becomes "a.jpg". A URL without the marker (-1), or one starting with it (0), is kept
            // unchanged.
            val index = optimizedUrl.indexOf("?x-oss-process", 0,)
            if (index > 0) {
                optimizedUrl = optimizedUrl.substring(0, index)
            }
            return PreviewSource(optimizedUrl)
        }
    }

    lateinit var noteInfo: NoteInfo
    /**
     * Zero-based, while the title shows it plus one.
     */
    var currentPosition = 0
    val adapter = MultiTypeAdapter()
    val images = mutableListOf<ElneZoImageBean>()
    /**
     * Keys are the image views whose Glide requests onDestroy clears.
     */
    @JvmField
    val imageViews = mutableMapOf<ImageView, Any>()
    @JvmField
    var firstSelect = true

    override fun initView() {
        // 1. 解析图片数据
        images.addAll((try {
            // A missing extra or bad JSON lands in the catch and leaves an empty list, with
            // noteInfo still uninitialized.
            val imageUrlsString = intent.getStringExtra("key_image_urls")
            noteInfo = GsonHelper.gson.fromJson(imageUrlsString, NoteInfo::class.java)
            noteInfo.images
        } catch (e: Exception) {
            emptyList()
        })!!)

        // 2. 注册适配器
        adapter.register(
            ElneZoImageBean::class.java,
            PreviewImageAdapter(this@PreviewImageViewActivity)
        )

        binding.viewPager.adapter = adapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        adapter.setItems(images)

        // 3. 分页回调
        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                updatePageIndicator()
            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // Opens on the image that was tapped, once the pager has its pages.
        binding.viewPager.post {
            // With no position extra the pager opens on index 0, jumping there without scroll
            // animation.
            binding.viewPager.setCurrentItem(intent.getIntExtra("key_current_position", INITIAL_INDEX), false)
            updatePageIndicator()
        }

        binding.toolbar.setup();
    }

    fun updatePageIndicator() {
        val list = images
        // At position 2 of 5 images the title reads "3/5". With one image or none, both indicator
        // and title are hidden.
        if (list.size > 1) {
            binding.indicator.showView()
            binding.textViewToolbarTitle.showView()
            binding.textViewToolbarTitle.text = "${currentPosition + 1}/${list.size}"
        } else {
            binding.indicator.hideView()
            binding.textViewToolbarTitle.hideView()
        }
    }

    override fun onDestroy() {
        val context = applicationContext
        for (imageView in imageViews.keys) {
            // runCatching lets one failing clear pass without stopping the loop or skipping
            // super.onDestroy.
            runCatching {
                Glide.with(context).clear(imageView)
            }
        }
        imageViews.clear()
        super.onDestroy()
    }

    override fun setListener() {
        super.setListener()
        // Taps are throttled to one per 200 ms.
        binding.activityPreviewImageDelete.setThrottledClickListener(200, PreviewClickListener(0, this))
    }

}
