package com.dalsaria.aw01.services.bluetooth.core.pack.entity

/**
 * Empty common supertype for pack records; BusinessPackInfo.dataInfo holds any of them.
 */
open class BasePackInfo
