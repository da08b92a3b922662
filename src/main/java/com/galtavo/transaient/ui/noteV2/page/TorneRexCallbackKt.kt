package com.galtavo.transaient.ui.noteV2.page
