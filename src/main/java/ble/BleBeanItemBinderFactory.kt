/*
 * Inflates the BLE item binding without attaching it to the parent. A shared instance is exposed
 * as a static FACTORY field for Java callers.
 */
package ble

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtavo.transaient.databinding.ItemBleBeanItemViewBinderBinding

class BleBeanItemBinderFactory : (LayoutInflater, ViewGroup) -> ItemBleBeanItemViewBinderBinding {
  override fun invoke(inflater: LayoutInflater, p: ViewGroup) =
      ItemBleBeanItemViewBinderBinding.inflate(inflater, p, false)

  companion object {
    @JvmField
    val FACTORY = BleBeanItemBinderFactory()
  }
}
