package com.galtavo.transaient.ui.base

import androidx.fragment.app.Fragment
import com.galtavo.transaient.proider.event.IBaseViewModelScope
import com.galtavo.transaient.proider.event.IBaseViewModelScopeImpl

/**
 * 基础 Fragment 类，实现 IBaseViewModelScope 提供 ViewModel 作用域获取。
 */
open class BaseFragment : Fragment(), IBaseViewModelScope by IBaseViewModelScopeImpl() {

}
