/*
 * Exposes the generated inflate function of the AI video page binding as a value.
 */
package mivovia

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivityMivoViaBinding

object ActivityMivoViaBindingInflater {

/** AI 视频页的视图绑定加载函数。 */
val INFLATER: (LayoutInflater) -> ActivityMivoViaBinding = ActivityMivoViaBinding::inflate
}
