package com.galtavo.transaient.funs.synchronous
