package com.galtavo.transaient

import com.galtavo.transaient.proider.net.HttpInterface

/** The app's HTTP services, as the pay flow's loaders reach them. */
fun getHttp(): HttpInterface = ServiceHub.getHttp()
