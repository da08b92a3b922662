package wuqi.tool.android.sdk

/** `sn` 为 **u16**；可变引用，值在 [v]。 */
class SnRef(var v: UShort = 0u)
