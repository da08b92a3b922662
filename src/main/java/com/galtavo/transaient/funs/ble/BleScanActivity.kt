/*
 * Shows the Bluetooth devices found by `BleScan` in a list and lets the user rescan with a chosen
 * scan type. `onCreate` binds the views and creates `BleScan`, then starts watching its state
 * flow. It asks for scan permission and starts the first scan only if permission is granted.
 * `startScan` fills the shared `dalsariaDevices` list from the scan flow, and the inner
 * `DevicesAdapter` reads that same list to draw its rows. Scan state changes drive the status
 * text, the progress bar and whether the rescan button is enabled, and `onDestroy` releases the
 * scanner.
 */
package com.galtavo.transaient.funs.ble

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import com.galtavo.transaient.error.ProjectException
import com.galtavo.transaient.error.handleException
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.logE
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BleScanActivity : BaseActivity(), DialogResultListener by PermissionRequester() {

    private lateinit var deviceList: RecyclerView
    private lateinit var scanStatus: TextView
    private lateinit var scanProgress: ProgressBar
    private lateinit var btnRescan: Button
    lateinit var devicesAdapter: DevicesAdapter
    private lateinit var bleScan: BleScan
    /**
     * Read only when `startScan` runs, so changing the radio selection during a scan affects only
     * the next scan.
     */
    private var selectedScanType: ScanType = ScanType.BOTH
    /**
     * Backing list shared by `startScan` and `DevicesAdapter`; it holds at most one entry per
     * device address and is changed only from coroutines in `lifecycleScope`, which run on the
     * main thread.
     */
    val dalsariaDevices = ArrayList<BleDeviceInfo>()

    companion object {
        private const val REQUEST_BLE_PERMISSIONS = 1001
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BleScanActivity::class.java))
        }
    }

    // Observe scan state changes
    private fun observeScanState() {
        // The collection is tied to the activity lifecycle and is cancelled when the activity is
        // destroyed; each emitted state redraws the status views.
        lifecycleScope.launch {
            bleScan.scanStateFlow.collect { state ->
                updateScanStateUI(state)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startScan() {
        // Clear previous devices
        dalsariaDevices.clear()
        // The adapter must be told right after the clear, or the `RecyclerView` could bind
        // positions that no longer exist in the emptied list.
        devicesAdapter.notifyDataSetChanged()

        // Runs only for failures that escape the inner try/catch, since that block already handles
        // `CancellationException` and every other `Exception`.
        val errorCoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
            // 忽略协程取消异常
            if (exception is CancellationException || exception.cause is CancellationException) {
                return@CoroutineExceptionHandler
            }
            if (ProviderApplicationInfo.isOutLog()){
                exception.printStackTrace()
            }
            val handleException1 = exception.handleException()
            logE("ErrorCoroutineExceptionHandler","runTry error:${exception.cause?:""}  from=${handleException1.cause?:""}")
            val handleException = ProjectException(null, handleException1)
            if (handleException is CancellationException){
                showToast("扫描取消")
            }else{
                showToast("扫描失败: ${handleException.message}")
            }
        }

        lifecycleScope.launch(errorCoroutineExceptionHandler) {
            try {
                // Start scanning with selected type
                bleScan.startScan(selectedScanType)
                    .collect { deviceInfo ->
                        // Update UI with new devices
                        if (dalsariaDevices.none { it.device.address == deviceInfo.device.address }) {
                            dalsariaDevices.add(deviceInfo)
                            devicesAdapter.notifyDataSetChanged()
                        }
                    }

            } catch (_: CancellationException) {
                // 协程被取消是正常情况，不需要特殊处理
            } catch (e: Exception) {
                // 其他异常才显示给用户
                e.printStackTrace()
                showToast("扫描失败: ${e.message}")
            }
        }
    }


    // Update UI based on scan state
    private fun updateScanStateUI(state: ScanState) {
        // The rescan button is disabled only in STARTING and SCANNING, so a scan cannot be started
        // from the button while one is being prepared or running.
        when (state) {
            ScanState.IDLE -> {
                scanStatus.text = StringR.string.scan_status_idle.getString()
                scanProgress.visibility = View.GONE
                btnRescan.isEnabled = true
            }
            ScanState.STARTING -> {
                scanStatus.text = StringR.string.scan_status_prepare.getString()
                scanProgress.visibility = View.VISIBLE
                btnRescan.isEnabled = false
            }
            ScanState.SCANNING -> {
                scanStatus.text = StringR.string.scan_status_scanning.getString()
                scanProgress.visibility = View.VISIBLE
                btnRescan.isEnabled = false
            }
            ScanState.FAILED -> {
                scanStatus.text = StringR.string.scan_status_fail.getString()
                scanProgress.visibility = View.GONE
                btnRescan.isEnabled = true
            }
            ScanState.COMPLETED -> {
                // The device count comes from the list at the moment COMPLETED arrives, e.g. with
                // 3 unique devices the format placeholder receives 3.
                scanStatus.text = String.format(StringR.string.scan_status_complete.getString(), dalsariaDevices.size)
                scanProgress.visibility = View.GONE
                btnRescan.isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_scan)

        btnRescan = findViewById(R.id.btn_rescan)!!
        deviceList = findViewById(R.id.device_list)!!
        scanStatus = findViewById(R.id.scan_status)!!
        scanProgress = findViewById(R.id.scan_progress)!!

        devicesAdapter = DevicesAdapter()
        deviceList.adapter = devicesAdapter
        deviceList.layoutManager = LinearLayoutManager(this)

        bleScan = BleScan(this)
        observeScanState()

        // 扫描类型选择单选按钮组
        val scanTypeRadioGroup = findViewById<RadioGroup>(R.id.scanTypeRadioGroup)!!
        // Any checked id other than the two known radio buttons falls back to `ScanType.BOTH`.
        scanTypeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            selectedScanType = when (checkedId) {
                R.id.radioClassic -> ScanType.CLASSIC
                R.id.radioBle -> ScanType.BLE
                else -> ScanType.BOTH
            }
        }

        btnRescan.setOnClickListener { startScan() }

        // The first scan runs only when the permission request returns true;
        // `withContext(Dispatchers.Main)` keeps the list and view updates on the main thread.
        lifecycleScope.launchTry {
            if (requestBleScanPermission(this@BleScanActivity)) {
                // 权限获取成功
                withContext(Dispatchers.Main) {
                    startScan()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the scanner after the activity's own teardown; the state collector is cancelled
        // with `lifecycleScope`.
        bleScan.release()
    }

    /**
     * Inner class so it reads the activity's dalsariaDevices directly; every change to that list
     * must be followed by a notify call.
     */
    inner class DevicesAdapter : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {

        /**
         * Keeps one color per classic MAC, so every row with the same `classicMac` gets the same
         * background, and the color is computed only once.
         */
        private val macColorMap = mutableMapOf<String, Int>() // 缓存颜色
        @SuppressLint("MissingPermission")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val info = dalsariaDevices[position]
            val device = info.device
            val type = info.deviceType
            val classicMac = info.classicMac
            val name = info.name
            holder.deviceName.text = device.name ?: "未知设备"
            // Entries not flagged as classic must carry a `BluetoothType.BLE` type, because the
            // cast below assumes that.
            if (info.isClassicMac){
                holder.deviceAddress.text = "${device.address} - 经典蓝牙"
            }else{
                holder.deviceAddress.text = "${device.address} - ${(type as BluetoothType.BLE).mBleDeviceType} 经典蓝牙MAC地址: ${classicMac}"
            }
            // 如果有MAC地址，生成并设置颜色
            classicMac?.let { mac ->
                if (!macColorMap.contains(mac)) {
                    val color = generateColorFromString(mac)
                    macColorMap[mac] = color
                }
                // The cache is filled just above, so the TRANSPARENT fallback only covers a
                // missing entry.
                holder.itemView.setBackgroundColor(macColorMap[mac] ?: android.graphics.Color.TRANSPARENT)
            } ?: run {
                // A transparent background is set explicitly because row views are recycled and
                // would otherwise keep the color of a previously bound device.
                holder.itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
        }

        // 简单算法生成颜色
        private fun generateColorFromString(input: String): Int {
            val hash = input.hashCode()
            // Each byte of the hash (0..255) is halved and offset by 128, so every channel lands
            // in 128..255 and the color stays light; for example a byte of 64 gives 32 + 128 =
            // 160.
            val red = (hash and 0xFF0000 shr 16) / 2 + 128     // 保证亮度适中
            val green = (hash and 0x00FF00 shr 8) / 2 + 128
            val blue = (hash and 0x0000FF) / 2 + 128
            return android.graphics.Color.rgb(red, green, blue)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // `simple_list_item_2` supplies the `text1` and `text2` views that `ViewHolder` looks
            // up.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)
            return ViewHolder(itemView)
        }

        /**
         * Reads the live shared list, so the count is only correct for the `RecyclerView` once a
         * notify call follows each change.
         */
        override fun getItemCount() = dalsariaDevices.size

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val deviceName: TextView = view.findViewById(android.R.id.text1)!!
            val deviceAddress: TextView = view.findViewById(android.R.id.text2)!!
        }
    }

}
