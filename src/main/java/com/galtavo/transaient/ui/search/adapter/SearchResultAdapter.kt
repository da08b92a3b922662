/*
 * Multi-type adapter carrying a search keyword; reading keyWord before assigning it throws.
 */
package com.galtavo.transaient.ui.search.adapter

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter

/**
 * <pre>
 *     desc   : SearchResultAdapter
 * </pre>
 */
class SearchResultAdapter : MultiTypeAdapter() {
    lateinit var keyWord: String
}
