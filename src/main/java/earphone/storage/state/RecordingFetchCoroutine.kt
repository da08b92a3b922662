/*
 * Streams one recording from the device manager into a file, using size and source type from the
 * view model's row when present.
 */
package earphone.storage.state

import com.galtavo.entity.VM
import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.IDeviceManagerV2
import com.zenderex.atmosphere.headset.Result2
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The buffered stream is closed by use after the fetch returns or throws, flushing the file.
 */
internal suspend fun fetchRecording(
    outputFile: File,
    recordingId: Int,
    recordingName: String,
    viewModel: VM<*>?,
): Result2 = BufferedOutputStream(FileOutputStream(outputFile)).use { out ->
    val manager: IDeviceManagerV2 = IDeviceManager.get()
    // A null view model or model leaves size and source type at 0; a model of another type throws
    // ClassCastException.
    val row = viewModel?.model as EarphoneRecordingRowItem?
    manager.fetchMelraNexBytesStream(
        recordingId,
        recordingName,
        row?.fileSizeBytes ?: 0L,
        row?.offlineRecordSourceType ?: 0,
        WriteBytesCoroutine(out),
    )
}
