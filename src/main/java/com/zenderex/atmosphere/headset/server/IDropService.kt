package com.zenderex.atmosphere.headset.server

// 防掉耳服务接口
interface IDropService{
    //获取防掉耳功能
    //是否开启
    suspend fun isDropOpen():Boolean
    //关闭或开启防掉耳
    suspend fun setDropOpen(isOpen: Boolean):Boolean
}
