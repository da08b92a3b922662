/*
 * The adapter type for the pay goods list; it adds no members to MultiStateAdapter.
 */
package com.galtavo.transaient.ui.pay.view

import com.dalsaria.dbadapter.adapter.MultiStateAdapter

class PayGoodsAdapter : MultiStateAdapter() {
}
