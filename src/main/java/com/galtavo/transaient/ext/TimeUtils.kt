package com.galtavo.transaient.ext

class TimeUtils
