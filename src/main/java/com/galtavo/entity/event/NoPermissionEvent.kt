package com.galtavo.entity.event

import java.io.Serializable

/**
 * 权限提示弹窗
 */
class NoPermissionEvent(val msg: String) : PostEvent(), Serializable
