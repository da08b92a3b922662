/*
 * Adapter type for the audio device list; AudioRecyclerView registers its binder on it.
 */
package com.galtavo.transaient.ui.test

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter

class AudioDeviceAdapter : MultiTypeAdapter()
