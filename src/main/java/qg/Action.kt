package qg

import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm

/** The pay button's tap. */
typealias Action = () -> Unit

/** The goods that the pay list hands on to be paid for. */
typealias ItemAction = (GoodsGroupCoBeanVm) -> Unit
