/*
 * Keeps a structured BLE trace log and tracks, per device role, whether a connection is ready to
 * take commands. Each log call builds one space-separated key=value line, sends it to logcat at
 * once, and queues it on a single writer thread that appends it to a size-rotated file in the
 * app's external files dir. A shared session stamps each line with its id, elapsed time and
 * fallback role/mac, and it also holds per-session request counters and connect flags. Separately,
 * three role-keyed maps record notify readiness, write failures and reconnect holds, and
 * isCommandReady combines all three to decide whether commands may be sent. Call init first: until
 * then nothing reaches the file, and with logging disabled nothing is logged at all.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Build

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.galtavo.transaient.ext.Log

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object BleTraceLogger {
    /**
     * The live file plus its history copies make up the full set that clearLogs and rotateIfNeeded
     * manage: the base name, then ".1" and ".2".
     */
    private const val FILE_NAME = "case_ble_debug.log"
    private const val FILE_MAX_BYTES = 2 * 1024 * 1024L
    private const val FILE_HISTORY_COUNT = 3
    /**
     * Settle time after the latest readiness step before commands count as ready; the longer value
     * is used when isHarmonyOs reports true.
     */
    private const val HARMONY_COMMAND_READY_WARMUP_MS = 700L
    private const val COMMAND_READY_WARMUP_MS = 250L
    /**
     * How long earphone commands are held back once write failures reach the threshold below.
     */
    private const val EARPHONE_COMMAND_COOLDOWN_MS = 8_000L
    /**
     * Default length of a holdReconnect call when no duration is given.
     */
    private const val EARPHONE_RECONNECT_HOLD_MS = 20_000L
    /**
     * Number of consecutive false write results from the same earphone that starts a cooldown.
     */
    private const val EARPHONE_WRITE_FAIL_THRESHOLD = 2
    /**
     * SimpleDateFormat is not thread-safe, so each thread that builds a line gets its own
     * instance.
     */
    private val timeFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        }
    }
    @Volatile
    private var enabled: Boolean = false
    @Volatile
    private var forceEnabled: Boolean = false
    @Volatile
    private var forceHarmonyOs: Boolean = false
    @Volatile
    private var currentSession: BleTraceSession? = null
    @Volatile
    private var appContext: Context? = null
    /**
     * A single thread runs every rotation and append in submission order, so two lines never
     * interleave or race a rename.
     */
    private val writer = Executors.newSingleThreadExecutor(BleTraceThreadFactory(0))

    @JvmStatic
    fun newWriterThread(runnable: Runnable): Thread = Thread(runnable, "ble-trace-writer").apply {
        isDaemon = true
    }
    /**
     * The suffix keeps session ids distinct even when two sessions start in the same millisecond.
     */
    private val sessionCounter = AtomicInteger(1)
    /**
     * All three maps are keyed by the normalized role (trimmed, lowercase) and hold one entry per
     * role, which tracks only the most recent MAC for that role.
     */
    internal val notifyReadyStates = ConcurrentHashMap<String, NotifyReadyState>()
    private val commandHealthStates = ConcurrentHashMap<String, CommandHealthState>()
    private val reconnectHoldStates = ConcurrentHashMap<String, ReconnectHoldState>()

    fun init(
        context: Context,
        enabled: Boolean,
        forceEnabled: Boolean = false,
    ) {
        // Only the application context is kept, so the logger never holds an activity.
        appContext = context.applicationContext
        this.enabled = enabled
        this.forceEnabled = forceEnabled
        // The banner is written only when logging ends up on through either flag.
        if (isEnabled()) {
            writeBanner("init")
        }
    }

    fun setEnabled(enabled: Boolean) {
        // A banner is written only on a real change, so repeated calls with the same value add no
        // lines.
        val changed = this.enabled != enabled
        this.enabled = enabled
        if (isEnabled() && changed) {
            writeBanner("enabled")
        }
    }

    fun setForceEnabled(forceEnabled: Boolean) {
        val changed = this.forceEnabled != forceEnabled
        this.forceEnabled = forceEnabled
        if (isEnabled() && changed) {
            writeBanner("force_enabled")
        }
    }

    fun setForceHarmonyOs(forceHarmonyOs: Boolean) {
        val changed = this.forceHarmonyOs != forceHarmonyOs
        this.forceHarmonyOs = forceHarmonyOs
        if (isEnabled() && changed) {
            writeBanner("force_harmony")
        }
    }

    /**
     * Either flag turns logging on; to turn it off, both must be false.
     */
    fun isEnabled(): Boolean {
        return forceEnabled || enabled
    }

    fun isForceEnabled(): Boolean {
        return forceEnabled
    }

    fun isForceHarmonyOs(): Boolean {
        return forceHarmonyOs
    }

    /**
     * The forced flag wins; otherwise the answer comes from reflection, and any failure there
     * (class or method missing) yields false. Nothing is cached, so the lookup runs on every call,
     * including each warmup check in isCommandReady.
     */
    fun isHarmonyOs(): Boolean {
        if (forceHarmonyOs) {
            return true
        }
        return runCatching {
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)?.toString().orEmpty()
            osBrand.equals("harmony", ignoreCase = true)
        }.getOrDefault(false)
    }

    fun clearLogs() {
        // Before init, or when external storage is unavailable, nothing is deleted.
        val dir = appContext?.getExternalFilesDir(null) ?: return
        // Removes the live file and each numbered history copy under the same names that
        // rotateIfNeeded produces.
        for (index in 0 until FILE_HISTORY_COUNT) {
            val file = if (index == 0) {
                File(dir, FILE_NAME)
            } else {
                File(dir, "$FILE_NAME.$index")
            }
            if (file.exists()) {
                file.delete()
            }
        }
    }

    fun getLogFilePath(): String {
        val dir = appContext?.getExternalFilesDir(null)
        // Falls back to the bare file name when no directory is known, so callers always get a
        // non-empty string.
        return if (dir != null) File(dir, FILE_NAME).absolutePath else FILE_NAME
    }

    fun startSession(
        stage: String,
        role: String? = null,
        mac: String? = null,
        vararg extras: Pair<String, Any?>
    ): String {
        // Replaces any current session outright, so request numbering, the triggered case set and
        // the resolve flag all start fresh. For example, now=5000 with counter 1 gives the id
        // "ble-5000-1".
        val now = System.currentTimeMillis()
        val session = BleTraceSession(
            sessionId = createSessionId(now),
            startedAt = now,
            role = role.safeValue(),
            mac = mac.safeValue()
        )
        currentSession = session
        // The start record is written after the swap, so it already carries the new session id.
        i(
            tag = "BLE_SESSION",
            stage = stage,
            status = "start",
            role = role,
            mac = mac,
            extras = *extras,
        )
        return session.sessionId
    }

    fun getEarphoneCommandCooldownRemainingMs(mac: String? = null): Long {
        return getCommandCooldownRemainingMs(role = "earphone", mac = mac)
    }

    fun isEarphoneCommandCoolingDown(mac: String? = null): Boolean {
        return isCommandCoolingDown(role = "earphone", mac = mac)
    }

    fun isEarphoneReconnectInProgress(mac: String? = null): Boolean {
        return isReconnectInProgress(role = "earphone", mac = mac)
    }

    fun isCaseNotifyReady(mac: String? = null): Boolean {
        return isNotifyReady(role = "case", mac = mac)
    }

    fun isEarphoneNotifyReady(mac: String? = null): Boolean {
        return isNotifyReady(role = "earphone", mac = mac)
    }

    /**
     * A null or blank mac matches any tracked device. A given mac must match the stored one, or
     * for earphones either address may match the other's BLE alias.
     */
    fun getReconnectRemainingMs(role: String, mac: String? = null): Long {
        val normalizedRole = role.normalizeRole()
        if (normalizedRole.isBlank()) return 0L
        val state = reconnectHoldStates[normalizedRole] ?: return 0L
        if (!mac.isNullOrBlank() && !matchesTrackedMac(normalizedRole, mac, state.mac)) {
            return 0L
        }
        val remain = state.holdUntilMs - System.currentTimeMillis()
        // An expired hold is dropped lazily here. The two-argument remove deletes only the exact
        // state that was read, so a hold extended meanwhile by holdReconnect survives.
        if (remain <= 0L) {
            reconnectHoldStates.remove(normalizedRole, state)
            return 0L
        }
        return remain
    }

    fun isReconnectInProgress(role: String, mac: String? = null): Boolean {
        return getReconnectRemainingMs(role, mac) > 0L
    }

    fun isCaseCommandReady(mac: String? = null): Boolean {
        return isCommandReady(role = "case", mac = mac)
    }

    fun isEarphoneCommandReady(mac: String? = null): Boolean {
        return isCommandReady(role = "earphone", mac = mac)
    }

    fun getEarphoneReconnectRemainingMs(mac: String? = null): Long {
        return getReconnectRemainingMs(role = "earphone", mac = mac)
    }

    /**
     * Unlike reconnect holds, an expired cooldown is not removed; it simply reports 0, and the
     * failure count stays in place.
     */
    fun getCommandCooldownRemainingMs(role: String, mac: String? = null): Long {
        val normalizedRole = role.normalizeRole()
        if (normalizedRole.isBlank()) return 0L
        val state = commandHealthStates[normalizedRole] ?: return 0L
        if (!mac.isNullOrBlank() && !matchesTrackedMac(normalizedRole, mac, state.mac)) {
            return 0L
        }
        val remain = state.cooldownUntilMs - System.currentTimeMillis()
        return if (remain > 0L) remain else 0L
    }

    fun isCommandCoolingDown(role: String, mac: String? = null): Boolean {
        return getCommandCooldownRemainingMs(role, mac) > 0L
    }

    fun isNotifyReady(role: String, mac: String? = null): Boolean {
        val normalizedRole = role.normalizeRole()
        if (normalizedRole.isBlank()) return false
        val state = notifyReadyStates[normalizedRole] ?: return false
        if (!mac.isNullOrBlank() && !matchesTrackedMac(normalizedRole, mac, state.mac)) {
            return false
        }
        // Readiness rests only on notifyReadyAt; the other stamps matter to isCommandReady.
        return state.notifyReadyAt > 0L
    }

    /**
     * Checks run in a fixed order: an active cooldown or reconnect hold rules the device out
     * before any readiness state is consulted.
     */
    fun isCommandReady(role: String, mac: String? = null): Boolean {
        if (isCommandCoolingDown(role, mac)) return false
        if (isReconnectInProgress(role, mac)) return false
        val normalizedRole = role.normalizeRole()
        if (normalizedRole.isBlank()) return false
        val state = notifyReadyStates[normalizedRole] ?: return false
        if (!mac.isNullOrBlank() && !matchesTrackedMac(normalizedRole, mac, state.mac)) {
            return false
        }
        // A packet already received from the device proves the channel works, so the warmup is
        // skipped.
        if (state.packetSeenAt > 0L) {
            return true
        }
        if (state.notifyReadyAt <= 0L || state.servicesDiscoveredAt <= 0L || state.descriptorReadyAt <= 0L) {
            return false
        }
        // Commands are allowed only after the latest readiness step has had time to settle.
        val anchor = maxOf(state.notifyReadyAt, state.servicesDiscoveredAt, state.descriptorReadyAt)
        // Example: notify at 1000, services at 1100 and descriptor at 1200 give an anchor of 1200,
        // so the result becomes true at 1450, or at 1900 when isHarmonyOs is true.
        return System.currentTimeMillis() - anchor >= commandReadyWarmupMs()
    }

    private fun commandReadyWarmupMs(): Long {
        return if (isHarmonyOs()) HARMONY_COMMAND_READY_WARMUP_MS else COMMAND_READY_WARMUP_MS
    }

    fun ensureSession(
        stage: String,
        role: String? = null,
        mac: String? = null,
    ): String {
        // startSession sets currentSession itself; the let re-reads that field so the returned
        // session is the one just stored.
        val session = currentSession ?: startSession(
            stage = stage,
            role = role,
            mac = mac,
        ).let { currentSession }
        // Non-blank role and mac overwrite the session's fallbacks, so later lines without their
        // own role/mac carry the latest values given here.
        if (!role.isNullOrBlank() && session != null) {
            session.role = role
        }
        if (!mac.isNullOrBlank() && session != null) {
            session.mac = mac
        }
        // "-" is returned only if no session could be read.
        return session?.sessionId ?: "-"
    }

    fun currentSessionId(): String = currentSession?.sessionId ?: "-"

    fun nextRequestId(prefix: String = "req"): String {
        // With no session, an ad hoc one is started so the id can still be numbered.
        val session = currentSession ?: run {
            ensureSession(stage = "adhoc_request")
            currentSession
        }
        // The counter starts at 1, so a session yields "req-1", "req-2" and so on; "prefix-0"
        // appears only when no session could be read.
        val seq = session?.requestCounter?.getAndIncrement() ?: 0
        return if (seq <= 0) "$prefix-0" else "$prefix-$seq"
    }

    /**
     * Returns true only the first time a MAC is added in the current session. Because MACs are
     * normalized, " aa:bb " and "AA:BB" count as the same entry.
     */
    fun markCaseConnectTriggered(cabMac: String): Boolean {
        ensureSession(
            stage = "case_connect",
            role = "case",
            mac = cabMac,
        )
        val triggeredSet = currentSession?.triggeredCaseMacs ?: return false
        return triggeredSet.add(cabMac.normalizeMac())
    }

    fun clearCaseConnectTriggered() {
        currentSession?.triggeredCaseMacs?.clear()
    }

    /**
     * The compare-and-set lets exactly one caller win until finishCabMacResolve runs. A new
     * session also clears the flag, since it brings a fresh AtomicBoolean.
     */
    fun tryStartCabMacResolve(): Boolean {
        ensureSession(stage = "cab_mac_resolve")
        val session = currentSession ?: return false
        return session.resolvingCabMac.compareAndSet(false, true)
    }

    fun finishCabMacResolve() {
        currentSession?.resolvingCabMac?.set(false)
    }

    /**
     * A hold needs both a role and a MAC. A new hold never shortens an existing one, but the MAC
     * is replaced with the latest. Example: a hold until 30000 and a new 20000 ms hold at 5000
     * (until 25000) keep 30000.
     */
    fun holdReconnect(role: String, mac: String?, durationMs: Long = EARPHONE_RECONNECT_HOLD_MS) {
        val normalizedRole = role.normalizeRole()
        val normalizedMac = mac.safeValue().normalizeMac()
        if (normalizedRole.isBlank() || normalizedMac == "-") return
        val holdUntil = System.currentTimeMillis() + durationMs
        reconnectHoldStates.compute(normalizedRole) { _, existing ->
            ReconnectHoldState(
                mac = normalizedMac,
                holdUntilMs = maxOf(holdUntil, existing?.holdUntilMs ?: 0L),
            )
        }
    }

    fun clearReconnectHold(role: String, mac: String? = null) {
        val normalizedRole = role.normalizeRole()
        if (normalizedRole.isBlank()) return
        val existing = reconnectHoldStates[normalizedRole] ?: return
        // A null or blank mac clears the role's hold whatever device it tracks; otherwise the hold
        // is cleared only when the device matches.
        if (mac == null || mac.isBlank() || matchesTrackedMac(normalizedRole, mac, existing.mac)) {
            reconnectHoldStates.remove(normalizedRole)
        }
    }

    fun setNotifyReady(role: String, mac: String?, ready: Boolean) {
        val normalizedRole = role.normalizeRole()
        if (normalizedRole.isBlank()) return
        val normalizedMac = mac.safeValue().normalizeMac()
        // Losing readiness, or having no MAC, also drops the role's write-failure and cooldown
        // state, so the next connection starts with a clean count.
        if (!ready || normalizedMac == "-") {
            notifyReadyStates.remove(normalizedRole)
            commandHealthStates.remove(normalizedRole)
            return
        }
        val now = System.currentTimeMillis()
        // Only notifyReadyAt is restamped. The other stamps carry over only when the MAC is
        // exactly the same normalized value; otherwise they restart at 0.
        notifyReadyStates.compute(normalizedRole) { _, existing ->
            NotifyReadyState(
                mac = normalizedMac,
                notifyReadyAt = now,
                servicesDiscoveredAt = existing?.takeIf { it.mac == normalizedMac }?.servicesDiscoveredAt ?: 0L,
                descriptorReadyAt = existing?.takeIf { it.mac == normalizedMac }?.descriptorReadyAt ?: 0L,
                packetSeenAt = existing?.takeIf { it.mac == normalizedMac }?.packetSeenAt ?: 0L,
            )
        }
    }

    fun markNotifyDescriptorReady(role: String, mac: String?) {
        updateNotifyState(role, mac) { state ->
            state.copy(descriptorReadyAt = System.currentTimeMillis())
        }
    }

    fun markServicesDiscovered(role: String, mac: String?) {
        updateNotifyState(role, mac) { state ->
            state.copy(servicesDiscoveredAt = System.currentTimeMillis())
        }
    }

    fun markNotifyPacketSeen(role: String, mac: String?) {
        updateNotifyState(role, mac) { state ->
            state.copy(packetSeenAt = System.currentTimeMillis())
        }
    }

    fun markEarphoneSppCommandReady(mac: String?) {
        val now = System.currentTimeMillis()
        // An open SPP channel is the earbuds' whole command channel: it has no notify subscription or service
        // discovery of its own that a BLE notify tracker would mark first, so its opening marks them too.
        setNotifyReady("earphone", mac, true)
        // setNotifyReady must run first, because updateNotifyState only changes an existing entry.
        // With all three stamps equal to now, the warmup runs from this moment, unless a packet
        // from the same MAC was already recorded and carried over.
        updateNotifyState("earphone", mac) { state ->
            state.copy(servicesDiscoveredAt = now, descriptorReadyAt = now)
        }
    }

    fun clearEarphoneSppCommandReady(mac: String?) {
        // Removal is atomic through compute, and it happens only when the stored earphone MAC
        // equals this one ignoring case. Aliases are not considered, and command health is left
        // untouched.
        val normalizedMac = mac.safeValue().normalizeMac()
        if (normalizedMac == "-") return
        notifyReadyStates.compute("earphone") { _, existing ->
            if (existing == null || !existing.mac.equals(normalizedMac, ignoreCase = true)) {
                existing
            } else {
                null
            }
        }
    }

    fun noteCommandWriteSuccess(role: String, mac: String?) {
        val normalizedRole = role.normalizeRole()
        val normalizedMac = mac.safeValue().normalizeMac()
        if (normalizedRole.isBlank() || normalizedMac == "-") return
        // Resets the failure streak. Earphones keep any running cooldown and last failure time,
        // even across a MAC change; other roles have both zeroed.
        commandHealthStates.compute(normalizedRole) { _, existing ->
            CommandHealthState(
                mac = normalizedMac,
                cooldownUntilMs = if (normalizedRole == "earphone") existing?.cooldownUntilMs ?: 0L else 0L,
                lastFailureAt = if (normalizedRole == "earphone") existing?.lastFailureAt ?: 0L else 0L,
                consecutiveWriteReturnFalse = 0,
            )
        }
    }

    fun noteCommandWriteReturnFalse(role: String, mac: String?): Boolean {
        val normalizedRole = role.normalizeRole()
        val normalizedMac = mac.safeValue().normalizeMac()
        if (normalizedRole.isBlank() || normalizedMac == "-") return false
        // Only earphones track write failures; for any other role this does nothing and returns
        // false.
        if (normalizedRole != "earphone") return false
        val now = System.currentTimeMillis()
        var cooldownStarted = false
        commandHealthStates.compute(normalizedRole) { _, existing ->
            if (!existing?.mac.equals(normalizedMac, ignoreCase = true)) {
                CommandHealthState(
                    mac = normalizedMac,
                    consecutiveWriteReturnFalse = 1,
                    lastFailureAt = now,
                )
            } else {
                // Example: the first failure gives a count of 1 and keeps the existing cooldown;
                // the second gives 2, which meets the threshold, so the cooldown becomes at least
                // now+8000 and the call returns true. Every later failure in the streak returns
                // true again and pushes the cooldown forward.
                val failureCount = (existing?.consecutiveWriteReturnFalse ?: 0) + 1
                CommandHealthState(
                    mac = normalizedMac,
                    consecutiveWriteReturnFalse = failureCount,
                    cooldownUntilMs = if (failureCount >= EARPHONE_WRITE_FAIL_THRESHOLD) {
                        (existing?.cooldownUntilMs ?: 0L).coerceAtLeast(now + EARPHONE_COMMAND_COOLDOWN_MS)
                    } else {
                        existing?.cooldownUntilMs ?: 0L
                    },
                    lastFailureAt = now,
                ).also {
                    cooldownStarted = failureCount >= EARPHONE_WRITE_FAIL_THRESHOLD
                }
            }
        }
        return cooldownStarted
    }

    /**
     * Because extras follows parameters with defaults, callers pass it either by name or after
     * filling every earlier slot in order. The same holds for i, w and e.
     */
    fun d(
        tag: String,
        stage: String,
        status: String = "debug",
        role: String? = null,
        mac: String? = null,
        gatt: BluetoothGatt? = null,
        requestId: String? = null,
        attempt: Int? = null,
        throwable: Throwable? = null,
        vararg extras: Pair<String, Any?>
    ) {
        log(3, tag, stage, status, role, mac, gatt, requestId, attempt, throwable, extras)
    }

    fun i(
        tag: String,
        stage: String,
        status: String = "info",
        role: String? = null,
        mac: String? = null,
        gatt: BluetoothGatt? = null,
        requestId: String? = null,
        attempt: Int? = null,
        throwable: Throwable? = null,
        vararg extras: Pair<String, Any?>
    ) {
        log(4, tag, stage, status, role, mac, gatt, requestId, attempt, throwable, extras)
    }

    fun w(
        tag: String,
        stage: String,
        status: String = "warn",
        role: String? = null,
        mac: String? = null,
        gatt: BluetoothGatt? = null,
        requestId: String? = null,
        attempt: Int? = null,
        throwable: Throwable? = null,
        vararg extras: Pair<String, Any?>
    ) {
        log(5, tag, stage, status, role, mac, gatt, requestId, attempt, throwable, extras)
    }

    fun e(
        tag: String,
        stage: String,
        status: String = "error",
        role: String? = null,
        mac: String? = null,
        gatt: BluetoothGatt? = null,
        requestId: String? = null,
        attempt: Int? = null,
        throwable: Throwable? = null,
        vararg extras: Pair<String, Any?>
    ) {
        log(6, tag, stage, status, role, mac, gatt, requestId, attempt, throwable, extras)
    }

    private fun writeBanner(reason: String) {
        // The nine positional arguments fill every slot up to throwable, so the pairs that follow
        // land in extras.
        i(
            "BLE_TRACE",
            "banner",
            "ready",
            null,
            null,
            null,
            null,
            null,
            null,
            "reason" to reason,
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "manufacturer" to Build.MANUFACTURER,
            "apiLevel" to Build.VERSION.SDK_INT,
            "isHarmony" to isHarmonyOs(),
        )
    }

    // Levels use the android.util.Log priorities: 3 debug, 4 info, 5 warn, 6 error.
    private fun log(
        level: Int,
        tag: String,
        stage: String,
        status: String,
        role: String?,
        mac: String?,
        gatt: BluetoothGatt?,
        requestId: String?,
        attempt: Int?,
        throwable: Throwable?,
        extras: Array<out Pair<String, Any?>>
    ) {
        // Checked before any work is done, so disabled logging costs no string building.
        if (!isEnabled()) return
        val session = currentSession
        val now = System.currentTimeMillis()
        val line = buildLine(
            level = level,
            tag = tag,
            stage = stage,
            status = status,
            sessionId = session?.sessionId ?: "-",
            elapsedMs = session?.let { now - it.startedAt } ?: -1L,
            role = role ?: session?.role,
            mac = mac ?: session?.mac,
            gattHash = gatt.gattHash(),
            requestId = requestId,
            attempt = attempt,
            throwable = throwable,
            extras = extras,
        )
        // Logcat receives the line synchronously on the caller's thread; the file copy is written
        // later by the writer thread.
        writeToLogcat(level, tag, line, throwable)
        appendLine(line)
    }

    private fun buildLine(
        level: Int,
        tag: String,
        stage: String,
        status: String,
        sessionId: String,
        elapsedMs: Long,
        role: String?,
        mac: String?,
        gattHash: String,
        requestId: String?,
        attempt: Int?,
        throwable: Throwable?,
        extras: Array<out Pair<String, Any?>>,
    ): String {
        val parts = ArrayList<String>()
        // The time printed here is read again rather than reusing the time from log, so it can
        // differ slightly from the one used for elapsedMs.
        parts.add(timeFormat.get()!!.format(Date()))
        parts.add("level=${levelName(level)}")
        parts.add("tag=${sanitize(tag)}")
        parts.add("sessionId=${sanitize(sessionId)}")
        parts.add("stage=${sanitize(stage)}")
        parts.add("status=${sanitize(status)}")
        parts.add("role=${sanitize(role.safeValue())}")
        parts.add("mac=${sanitize(mac.safeValue().normalizeMac())}")
        parts.add("gattHash=${sanitize(gattHash)}")
        parts.add("requestId=${sanitize(requestId.safeValue())}")
        parts.add("attempt=${attempt ?: -1}")
        parts.add("elapsedMs=$elapsedMs")
        // Extras with blank keys are dropped. Values go through Any?.safeValue, so null becomes
        // "-" and a BluetoothGatt becomes its identity hash. Example: "reason" to "user tap"
        // becomes reason=user_tap.
        extras.forEach { item ->
            if (!item.first.isBlank()) {
                parts.add("${sanitize(item.first)}=${sanitize(item.second.safeValue())}")
            }
        }
        if (throwable != null) {
            // Only the class name and message are written to the file line; the stack trace goes
            // to logcat alone.
            parts.add("exception=${sanitize("${throwable::class.java.simpleName}:${throwable.message.orEmpty()}")}")
        }
        return parts.joinToString(separator = " ")
    }

    private fun writeToLogcat(level: Int, tag: String, message: String, throwable: Throwable?) {
        when (level) {
            // Any level not listed maps to debug, matching levelName.
            6 -> if (throwable == null) Log.e(tag, message) else Log.e(tag, message, throwable)
            5 -> if (throwable == null) Log.w(tag, message) else Log.w(tag, message, throwable)
            4 -> if (throwable == null) Log.i(tag, message) else Log.i(tag, message, throwable)
            else -> if (throwable == null) Log.d(tag, message) else Log.d(tag, message, throwable)
        }
    }

    private fun createSessionId(now: Long): String {
        return "ble-$now-${sessionCounter.getAndIncrement()}"
    }

    private fun appendLine(line: String) {
        // Before init there is no context, so lines reach logcat only.
        val context = appContext ?: return
        writer.execute {
            // Every failure in directory lookup, rotation or writing is swallowed, so tracing can
            // never throw into the writer thread.
            try {
                val dir = context.getExternalFilesDir(null) ?: return@execute
                val file = File(dir, FILE_NAME)
                file.parentFile?.mkdirs()
                val lineBytes = line.toByteArray(Charsets.UTF_8)
                // The extra byte accounts for the newline appended below.
                rotateIfNeeded(file, lineBytes.size + 1L)
                file.appendText("$line\n", Charsets.UTF_8)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Never creates an entry: a mark for a role with no readiness state, or for a different MAC
     * (ignoring case), leaves the map unchanged. compute makes each read-and-replace atomic per
     * role.
     */
    private fun updateNotifyState(role: String, mac: String?, transform: (NotifyReadyState) -> NotifyReadyState) {
        val normalizedRole = role.normalizeRole()
        val normalizedMac = mac.safeValue().normalizeMac()
        if (normalizedRole.isBlank() || normalizedMac == "-") return
        notifyReadyStates.compute(normalizedRole) { _, existing ->
            if (existing == null || !existing.mac.equals(normalizedMac, ignoreCase = true)) {
                existing
            } else {
                transform(existing)
            }
        }
    }

    // Shifts the log file and its history copies (.1, .2) once the size limit would be exceeded.
    private fun rotateIfNeeded(file: File, incomingBytes: Long) {
        // Rotation happens only when this line would bring the file to the limit or beyond.
        // Example: at 2,097,100 bytes, a 60-byte line plus its newline reaches 2,097,161, which is
        // at least 2,097,152, so the files rotate first.
        if (!file.exists()) return
        if (file.length() + incomingBytes < FILE_MAX_BYTES) return
        // Runs from the oldest copy down: ".1" moves to ".2", replacing it, then the live file
        // moves to ".1". The append that follows then creates a fresh live file.
        for (index in FILE_HISTORY_COUNT - 1 downTo 1) {
            val oldFile = if (index == 1) {
                file
            } else {
                File(file.parentFile, "$FILE_NAME.${index - 1}")
            }
            val newFile = File(file.parentFile, "$FILE_NAME.$index")
            if (newFile.exists()) {
                newFile.delete()
            }
            if (oldFile.exists()) {
                oldFile.renameTo(newFile)
            }
        }
    }

    private fun sanitize(value: String?): String {
        // Null, empty and blank values all print as "-".
        if (value.isNullOrBlank()) return "-"
        // Collapsing whitespace to underscores keeps every value as one space-free token, so a
        // line splits on spaces into its key=value pairs.
        return value.replace("\\s+".toRegex(), "_")
    }

    private fun String?.safeValue(): String {
        return if (this.isNullOrBlank()) "-" else this
    }

    private fun String.normalizeMac(): String {
        return trim().uppercase(Locale.US)
    }

    private fun String?.normalizeRole(): String {
        // Null gives an empty string, which every caller treats as no role.
        return this?.trim()?.lowercase(Locale.US).orEmpty()
    }

    private fun Any?.safeValue(): String {
        return when (this) {
            null -> "-"
            is BluetoothGatt -> gattHash()
            else -> this.toString()
        }
    }

    private fun BluetoothGatt?.gattHash(): String {
        // Uses the identity hash, so lines about the same GATT object share a value regardless of
        // how the object defines hashCode.
        return this?.let { Integer.toHexString(System.identityHashCode(it)) } ?: "-"
    }

    private fun levelName(level: Int): String {
        return when (level) {
            4 -> "I"
            5 -> "W"
            6 -> "E"
            else -> "D"
        }
    }

    // For earphones the classic and BLE addresses differ, so either may stand for the tracked device.
    fun matchesTrackedMac(role: String, expectedMac: String?, actualMac: String?): Boolean {
        // Both sides are normalized first, so case and surrounding spaces never cause a mismatch.
        // Two blank values both become "-" and count as a match.
        val expected = expectedMac.safeValue().normalizeMac()
        val actual = actualMac.safeValue().normalizeMac()
        if (expected == actual) return true
        if (expected == "-" || actual == "-") return false
        // The role must already be normalized, since only the exact string "earphone" enables
        // alias matching.
        if (role != "earphone") return false
        return earphoneBleAlias(expected) == actual || earphoneBleAlias(actual) == expected
    }

    private fun earphoneBleAlias(mac: String): String? {
        // Any exception from the conversion yields null, which never equals a normalized MAC, so
        // that side simply fails to match.
        return try {
            BluetoothDataUtil.getEarphoneBleMacAddress(mac)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Each stamp is epoch milliseconds, and 0 means the step has not happened for the tracked MAC.
     * Updates here go through copy, so each change replaces the map entry.
     */
    data class NotifyReadyState(
        val mac: String,
        @Volatile var notifyReadyAt: Long = 0L,
        @Volatile var servicesDiscoveredAt: Long = 0L,
        @Volatile var descriptorReadyAt: Long = 0L,
        @Volatile var packetSeenAt: Long = 0L,
    )

    /**
     * Everything mutable here is scoped to one session and resets when startSession replaces it;
     * role and mac are the fallbacks used by log.
     */
    data class BleTraceSession(
        val sessionId: String,
        val startedAt: Long,
        val requestCounter: AtomicInteger = AtomicInteger(1),
        val resolvingCabMac: AtomicBoolean = AtomicBoolean(false),
        val triggeredCaseMacs: MutableSet<String> = ConcurrentHashMap.newKeySet(),
        @Volatile var role: String = "-",
        @Volatile var mac: String = "-",
    )

    /**
     * The failure streak counts false write results in a row for the tracked MAC. cooldownUntilMs
     * is an epoch-millisecond deadline, and 0 means no cooldown has been set.
     */
    data class CommandHealthState(
        val mac: String,
        @Volatile var consecutiveWriteReturnFalse: Int = 0,
        @Volatile var cooldownUntilMs: Long = 0L,
        @Volatile var lastFailureAt: Long = 0L,
    )

    /**
     * holdUntilMs is an epoch-millisecond deadline. Because this is a data class, the two-argument
     * remove in getReconnectRemainingMs compares it by value.
     */
    data class ReconnectHoldState(
        val mac: String,
        @Volatile var holdUntilMs: Long = 0L,
    )
}
