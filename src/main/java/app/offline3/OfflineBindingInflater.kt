/*
 * Inflates two layouts by hand and binds their child views into generated binding objects, using
 * one shared instance per layout: the offline content page and the multiple-language item. Each
 * instance is a two-argument function that takes a LayoutInflater and an optional parent and
 * returns the binding as Any. Every required child is looked up by id under the inflated root. A
 * missing child throws NullPointerException naming the resource, so a layout that drops or renames
 * a view fails at inflation time. The inflated root is never attached to the parent here.
 */
package app.offline3

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiTextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentOfflineContentBinding
import com.galtavo.transaient.databinding.OfflineItemMultipleLanguageBinding
import com.galtavo.transaient.ui.language.view.MultipleLanguageSelectView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView

/**
 * bindingType chooses the layout: 0 gives the content page, and any other value, not only 1, falls
 * through to the item layout.
 */
class OfflineBindingInflater private constructor(
    private val bindingType: Int
): Function2<LayoutInflater, ViewGroup?, Any> {
    /**
     * The constructor is private, so these two fields are the only instances, and their values 0
     * and 1 select the branches in invoke.
     */
    companion object {
        @JvmField
        val offlineContentInflater = OfflineBindingInflater(0)
        @JvmField
        val offlineItemInflater = OfflineBindingInflater(1)
    }

    /**
     * Each call inflates and returns a new binding typed as Any, so callers must cast it to the
     * binding class that matches the instance they used.
     */
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): Any =
        when(bindingType) {
            // Passing false to inflate keeps the view detached, and this branch accepts a null
            // viewGroup, so the content page can be inflated without a parent.
            0 -> {
                //离线资源包页
                val root = layoutInflater.inflate(
                    R.layout.fragment_offline_content,
                    viewGroup,
                    false
                )
                // Each view is checked before the binding is built, so the binding constructor
                // receives only non-null views.
                val fragmentOfflineContentConfirmButton: DbTextView? =
                    ViewBindings.findChildViewById(root, R.id.fragment_offline_content_confirm_button)
                if (fragmentOfflineContentConfirmButton == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.fragment_offline_content_confirm_button))
                }

                // The cast assumes the layout root is a FrameLayout; any other root type throws
                // ClassCastException, after the confirm button lookup has already passed.
                val root_ = root as FrameLayout
                val fragmentOfflineContentMultipleSelectView: MultipleLanguageSelectView? =
                    ViewBindings.findChildViewById(root, R.id.fragment_offline_content_multiple_select_view)
                if (fragmentOfflineContentMultipleSelectView == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.fragment_offline_content_multiple_select_view))
                }

                val fragmentOfflineContentRecyclerView: DbRecyclerView? =
                    ViewBindings.findChildViewById(root, R.id.fragment_offline_content_recycler_view)
                if (fragmentOfflineContentRecyclerView == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.fragment_offline_content_recycler_view))
                }

                // fragment_offline_content_root is a child LinearLayout found by id, separate from
                // the inflated root view held in root_.
                val fragmentOfflineContentRoot: LinearLayout? =
                    ViewBindings.findChildViewById(root, R.id.fragment_offline_content_root)
                if (fragmentOfflineContentRoot == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.fragment_offline_content_root))
                }
                // Argument order must match the binding constructor: root, confirm button,
                // multiple select view, recycler view, then the inner root layout.
                FragmentOfflineContentBinding(
                    root_,
                    fragmentOfflineContentConfirmButton,
                    fragmentOfflineContentMultipleSelectView,
                    fragmentOfflineContentRecyclerView,
                    fragmentOfflineContentRoot
                )
            }
            else -> {
                //离线多语言条目
                val root = layoutInflater.inflate(
                    R.layout.offline_item_multiple_language,
                    viewGroup!!,
                    false
                )
                // Unlike the content branch, the item branch applies viewGroup!! above, so a null
                // parent throws NullPointerException before any lookup; for example,
                // offlineItemInflater(inflater, null) fails at once.
                val offlineItemMultipleLanguageEt: EmojiTextView? =
                    ViewBindings.findChildViewById(root, R.id.offline_item_multiple_language_et)
                if (offlineItemMultipleLanguageEt == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.offline_item_multiple_language_et))
                }

                val offlineItemMultipleLanguageNationalFlag: DbTextView? =
                    ViewBindings.findChildViewById(root, R.id.offline_item_multiple_language_national_flag)
                if (offlineItemMultipleLanguageNationalFlag == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.offline_item_multiple_language_national_flag))
                }

                // Item rows must be rooted in a DbLinerLayout, and the cast runs only after the
                // first two lookups have passed.
                val root_ = root as DbLinerLayout
                // This FrameLayout must exist in the layout or inflation throws, even though the
                // binding built below takes only five child views.
                val offlineItemMultipleLanguageSelectContent: FrameLayout? =
                    ViewBindings.findChildViewById(root, R.id.offline_item_multiple_language_select_content)
                if (offlineItemMultipleLanguageSelectContent == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.offline_item_multiple_language_select_content))
                }

                val offlineItemMultipleLanguageSelectIcon: ImageView? =
                    ViewBindings.findChildViewById(root, R.id.offline_item_multiple_language_select_icon)
                if (offlineItemMultipleLanguageSelectIcon == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.offline_item_multiple_language_select_icon))
                }

                val offlineItemMultipleLanguageText: DbTextView? =
                    ViewBindings.findChildViewById(root, R.id.offline_item_multiple_language_text)
                if (offlineItemMultipleLanguageText == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.offline_item_multiple_language_text))
                }

                val offlineItemMultipleLanguageTv: DbTextView? =
                    ViewBindings.findChildViewById(root, R.id.offline_item_multiple_language_tv)
                if (offlineItemMultipleLanguageTv == null) {
                    throw NullPointerException("Missing required view with ID: " +
                            root.resources.getResourceName(R.id.offline_item_multiple_language_tv))
                }
                // Five children follow root_ in the order et, national flag, select icon, text,
                // tv, and this order must match the binding constructor.
                OfflineItemMultipleLanguageBinding(
                    root_,
                    offlineItemMultipleLanguageEt,
                    offlineItemMultipleLanguageNationalFlag,
                    offlineItemMultipleLanguageSelectIcon,
                    offlineItemMultipleLanguageText,
                    offlineItemMultipleLanguageTv
                )
            }
        }
}
