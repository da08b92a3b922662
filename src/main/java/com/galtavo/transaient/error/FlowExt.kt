package com.galtavo.transaient.error

class FlowExt
