/*
 * Holds one captured string and, depending on kind, returns it, tests a TipMessage token against
 * it, fills image request options, re-copies matching earphone rows, styles a title label, builds
 * a tip column, or hands it to methods of a p_2 argument. invoke casts its argument to the type
 * each branch needs. Kinds 3 to 8 and 12 go through configureImageLoadOptions, which switches on
 * kind again.
 */
package app.loader

import app.insets.addDbImageView
import app.insets.addTextView
import app.insets.setLinearLayoutParams
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem
import earphone.CollectionSetter
import earphone.storage.state.EarphoneListState
import app.image.ImageFileSource
import app.image.ImageRequestOptions
import kotlin.jvm.internal.Lambda
import predicate.TipMessage
import app.reflect.CompatUtils
import app.ui.statepage.LayoutParamsConfigurer
import app.words.personal.WordLayoutInitializer
import app.words.personal.WordTipsTextStyle

/** Several one-argument lambda bodies sharing one class; [kind] selects the body. */
class ViewConfigurator(private val text: String?, private val kind: Int) : Lambda<Any?>(1), kotlin.jvm.functions.Function1<Any?, Any?> {

  /**
   * An argument of the wrong type for the kind fails at its cast with ClassCastException, and kind
   * 0 ignores the argument.
   */
  override operator fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> return text
      // Kinds 1 and 2 are the same predicate, true when the tip's uniqueToken equals the captured
      // text under Kotlin equality.
      1 -> return (p1 as TipMessage).uniqueToken == text
      2 -> return (p1 as TipMessage).uniqueToken == text
      3, 4, 5, 6, 7, 8, 12 -> {
        configureImageLoadOptions(p1 as ImageRequestOptions)
        return kotlin.Unit
      }
      9 -> {
        val state = p1 as EarphoneListState
        // Rebuilds the list so that a row whose rowId equals text is swapped for item.copy() and
        // every other row is kept as is; with rowIds a and b and text b, only the second entry is
        // replaced.
        val retainedItems = state.items.map {
          val item = it as CollectionSetter
          if ((item.model as EarphoneRecordingRowItem).rowId == text) item.copy()
          else item
        }
        return state.copy(items = retainedItems)
      }
      10 -> {
        val label = p1 as DbTextView
        label.text = text
        CompatUtils.setTextSizePtRes(label, 18)
        label.setTextAppearance(com.talrefen.base.R.style.title_large)
        // The value 1 is Gravity.CENTER_HORIZONTAL, and -2 for both sizes below is WRAP_CONTENT,
        // with the top margin taken from LayoutParamsConfigurer.
        label.gravity = 1
        label.setLinearLayoutParams(-2, -2, LayoutParamsConfigurer.linearTopMargin16)
        return kotlin.Unit
      }
      11 -> {
        val column = p1 as LinearLayout
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, and the icon is added before the
        // text view, so it comes first in the column.
        column.setLinearLayoutParams(-1, -2, WordLayoutInitializer.topSideMargins)
        column.addDbImageView(WordLayoutInitializer.iconImageInitializer)
        column.addTextView(-1, WordTipsTextStyle(text))
        return kotlin.Unit
      }
      // From here on each kind only passes text to methods of the p_2 argument, differing in which
      // methods, how many calls and which j_2 values; the pairs 13 and 22, 20 and 21, and 24 and
      // 25 are identical.
      13 -> {
        (p1 as uh.p_2).a(text, uh.j_2.b, uh.j_2.b)
        return kotlin.Unit
      }
      14 -> {
        (p1 as uh.p_2).a(text, uh.j_2.b)
        return kotlin.Unit
      }
      15 -> {
        val builder = p1 as uh.p_2
        builder.a(text, uh.j_2.b)
        builder.a(text, uh.j_2.b)
        return kotlin.Unit
      }
      16 -> {
        val builder = p1 as uh.p_2
        builder.a(text, uh.j_2.b)
        builder.b(text, uh.j_2.b)
        return kotlin.Unit
      }
      17 -> {
        val b = uh.j_2.b
        val builder = p1 as uh.p_2
        builder.a(text, b)
        builder.a(text, b)
        builder.b(text, b)
        return kotlin.Unit
      }
      18 -> {
        (p1 as uh.p_2).b(text, uh.j_2.b)
        return kotlin.Unit
      }
      19 -> {
        val b = uh.j_2.b
        val builder = p1 as uh.p_2
        builder.a(text, b, b)
        builder.c(ki.c.BOOLEAN)
        return kotlin.Unit
      }
      20 -> {
        (p1 as uh.p_2).b(text, uh.j_2.b, uh.j_2.b)
        return kotlin.Unit
      }
      21 -> {
        (p1 as uh.p_2).b(text, uh.j_2.b, uh.j_2.b)
        return kotlin.Unit
      }
      22 -> {
        (p1 as uh.p_2).a(text, uh.j_2.b, uh.j_2.b)
        return kotlin.Unit
      }
      23 -> {
        val b = uh.j_2.b
        (p1 as uh.p_2).a(text, b, b, b)
        return kotlin.Unit
      }
      24 -> {
        val builder = p1 as uh.p_2
        builder.a(text, uh.j_2.b)
        builder.a(text, uh.j_2.b)
        builder.b(text, uh.j_2.a)
        return kotlin.Unit
      }
      25 -> {
        val builder = p1 as uh.p_2
        builder.a(text, uh.j_2.b)
        builder.a(text, uh.j_2.b)
        builder.b(text, uh.j_2.a)
        return kotlin.Unit
      }
      26 -> {
        val b = uh.j_2.b
        val builder = p1 as uh.p_2
        builder.a(text, b)
        builder.a(text, b)
        builder.a(text, b)
        builder.c(ki.c.BOOLEAN)
        return kotlin.Unit
      }
      27 -> {
        (p1 as uh.p_2).a(text, uh.j_2.b, uh.j_2.b, uh.j_2.b, uh.j_2.b)
        return kotlin.Unit
      }
      // Kind 28 and the fallback both use j_2.c, and the fallback also takes every kind above 28
      // and any negative kind.
      28 -> {
        (p1 as uh.p_2).b(text, uh.j_2.b, uh.j_2.c)
        return kotlin.Unit
      }
      else -> {
        (p1 as uh.p_2).b(text, uh.j_2.c)
        return kotlin.Unit
      }
    }
  }

  /**
   * From invoke, the else branch is reached only by kind 12, and kinds 3, 7 and 8 only set the
   * placeholder to text.
   */
  fun configureImageLoadOptions(options: ImageRequestOptions) {
    when (kind) {
      3 -> {
        options.placeholder = text
      }
      4 -> {
        options.placeholder = text
        // Sizes here and below are given in pt and converted to pixels by pt2Px.
        options.width = AdaptScreenUtils.pt2Px(8f)
      }
      5 -> {
        // A null text becomes an empty path here, while kind 6 passes text through unchanged.
        options.placeholder = ImageFileSource(text ?: "")
        options.error = com.galtavo.transaient.R.drawable.icon_wallpaper_preview_bg
      }
      6 -> {
        options.placeholder = ImageFileSource(text)
        options.width = AdaptScreenUtils.pt2Px(50f)
      }
      7 -> {
        options.placeholder = text
      }
      8 -> {
        options.placeholder = text
      }
      else -> {
        options.placeholder = text
        options.radius = AdaptScreenUtils.pt2Px(24f)
        options.height = AdaptScreenUtils.pt2Px(78f)
      }
    }
  }
}
