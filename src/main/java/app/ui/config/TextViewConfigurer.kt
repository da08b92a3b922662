/*
 * Sets up a text view as either the title or the subtitle row of a switch item. The view is stored
 * on the item, given wrap-content linear params and a text style, and then shows the text held in
 * the shared reference.
 */
package app.ui.config

import android.text.TextUtils
import android.view.ViewGroup
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.talrefen.base.R
import com.galtavo.transaient.ui.device.set.view.SwitchItemView
import com.galtavo.transaient.ui.view.DbTextView
import kotlin.jvm.internal.Ref

internal class TextViewConfigurer(
    private val itemView: SwitchItemView,
    private val textData: Ref.ObjectRef<*>,
    private val kind: Int, // 0 = titleTextView, else subTextView
) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView) {
        when (kind) {
            0 -> {
                // The title gets no extra params, a single line and an end ellipsis, so long text
                // is cut rather than wrapped.
                itemView.titleTextView = view
                view.setLinearLayoutParams(
                    width = ViewGroup.LayoutParams.WRAP_CONTENT,
                    height = ViewGroup.LayoutParams.WRAP_CONTENT,
                    paramsConfigurator = null,
                )
                view.ellipsize = TextUtils.TruncateAt.END
                view.setTextAppearance(R.style.title_medium)
                // The reference is read when invoke runs, so the view shows whatever it holds at
                // that moment; a null element is allowed by the cast.
                view.text = textData.element as CharSequence?
                view.setLines(1)
            }
            else -> {
                itemView.subTextView = view
                // The subtitle uses the shared margin configurer, giving it 3pt above and 5pt to
                // the right.
                view.setLinearLayoutParams(
                    width = ViewGroup.LayoutParams.WRAP_CONTENT,
                    height = ViewGroup.LayoutParams.WRAP_CONTENT,
                    paramsConfigurator = ParamsConfigurer.marginParams,
                )
                view.setTextAppearance(R.style.subtitle_medium)
                view.text = textData.element as CharSequence?
            }
        }
    }
}
