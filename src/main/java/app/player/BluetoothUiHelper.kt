package app.player

import android.annotation.SuppressLint
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.dialog.ConfirmDialog
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.ui.dialog.EditInfoDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionConfirmSaveDialog
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import com.galtavo.transaient.ui.note.dialog.TranslateLoadingDialog
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.loading.dialog.LoadingDialog

import java.io.BufferedInputStream
import java.lang.ref.WeakReference
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.net.HttpURLConnection
import java.net.URL
import java.nio.FloatBuffer
import java.security.MessageDigest
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.roundToInt

import app.permission.ActivityCallback
import app.permission.DialogResultListener
import app.activation.DialogDismissListener
import app.phonetic.DispatchRunnable
import app.earphone.EarphoneCache
import app.loading.LoadingDialogProvider
import app.reflect.CompatUtils

/**
 * 蓝牙、对话框等工具方法的集合，同时实现多个回调接口（多数为空实现）
 */
class BluetoothUiHelper() : eh.x0_2, nh.j_2, nh.n_2, da.b0_2, m1.m_2, a3.a_2, d3.e_2, p1.d_2,
    IBluetoothGlobalConnectChangedListener, EarphoneCache, te.f_2, LoadingDialogProvider {

    /**
     * Both arguments are ignored, so this builds the same object as the no-argument constructor.
     */
    constructor(newConfig: Configuration, type: Int) : this()

    companion object {

        @JvmField
        @Volatile
        var instance: BluetoothUiHelper? = null

        @JvmField
        var loadingDialog: LoadingDialog? = null

        // ================== 图片处理相关 ==================

        /**
         * 从URL下载图片并转换为Drawable
         * @param url 图片URL
         * @param targetWidth 目标宽度，0表示不缩放
         * @param targetHeight 目标高度，0表示不缩放
         * @return 成功时返回BitmapDrawable，失败时返回null
         */
        @JvmStatic
        fun loadDrawableFromUrl(url: String, targetWidth: Int, targetHeight: Int): BitmapDrawable? {
            return try {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connect()
                val code = conn.responseCode
                // Only 2xx responses are decoded; redirects and errors return null before the body
                // is read.
                if (code !in 200..299) return null
                var bitmap = BitmapFactory.decodeStream(BufferedInputStream(conn.inputStream))
                // When both target sides are positive and the size differs, the image is
                // center-cropped. It is scaled by the larger of the two ratios so both sides cover
                // the target, then the overflow is trimmed evenly. Example: a 400x200 image with a
                // 100x100 target gives ratios 0.25 and 0.5, so it is scaled by 0.5 to 200x100,
                // then cropped from dx=50, dy=0.
                if (targetWidth > 0 && targetHeight > 0 && (bitmap.width != targetWidth || bitmap.height != targetHeight)) {
                    val widthScaleFactor = targetWidth / bitmap.width.toFloat()
                    val heightScaleFactor = targetHeight / bitmap.height.toFloat()
                    val scale = max(heightScaleFactor, widthScaleFactor)
                    val outWidth = (bitmap.width * scale).roundToInt()
                    val outHeight = (bitmap.height * scale).roundToInt()
                    bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true)
                    val dx = (outWidth - targetWidth) / 2
                    val dy = (outHeight - targetHeight) / 2
                    bitmap = Bitmap.createBitmap(bitmap, dx, dy, targetWidth, targetHeight)
                }
                BitmapDrawable(kotlin.jvm.internal.j_2.d.resources, bitmap)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        // ================== 语言处理相关 ==================

        @JvmStatic
        fun createChineseLanguage(): com.galtavo.entity.audio.LanguageBean = app.player.createChineseLanguage()

        @JvmStatic
        fun createEnglishLanguage(): com.galtavo.entity.audio.LanguageBean = app.player.createEnglishLanguage()

        // ================== URL处理相关 ==================

        /**
         * 规范化URL，当前原样返回
         * @param rawPlayUrl 原始播放URL
         * @return 处理后的URL
         */
        @JvmStatic
        fun normalizeUrl(rawPlayUrl: String): String {
            val url = rawPlayUrl
            var out = url
            val uri = Uri.parse(out)
            if ((uri == null || (uri.scheme != null && !"file".equals(uri.scheme) && !"content".equals(uri.scheme, true) && !uri.toString()
                    .startsWith("/"))) && !TextUtils.isEmpty(out)
            ) {
                out.endsWith("m3u8")
            }
            return out
        }

        // ================== 权限处理相关 ==================

        /**
         * 权限检查结果处理：无权限时返回 0，有权限满足 t(activity) 时返回 1，否则返回 2
         * @param permissionList 权限列表
         * @param iPermissionList 需要检查的权限列表
         * @param listener 权限检查后的回调
         */
        @JvmStatic
        fun resumePermissionCheck(
            permissionList: ArrayList<*>,
            iPermissionList: ArrayList<*>,
            listener: DialogResultListener?
        ) {
            if (listener == null) return
            // The listener must be an ActivityCallback; any other type throws ClassCastException.
            val callback = listener as ActivityCallback
            val mode = callback.mode
            val activity = callback.activity
            val continuation = callback.continuation
            // Both mode branches resolve the same way, so mode does not change the result.
            when (mode) {
                // An empty permission list resumes with 0 before any permission is asked about.
                0 -> if (iPermissionList.isEmpty()) {
                    continuation.resume(0)
                } else if (iPermissionList.any { (it as IPermission).t(activity) }) {
                    continuation.resume(1)
                } else {
                    continuation.resume(2)
                }

                else -> if (iPermissionList.isEmpty()) {
                    continuation.resume(0)
                } else if (iPermissionList.any { (it as IPermission).t(activity) }) {
                    continuation.resume(1)
                } else {
                    continuation.resume(2)
                }
            }
        }

        // ================== 对话框相关 ==================

        /**
         * 创建确认消息对话框
         */
        @JvmStatic
        fun createConfirmMessageDialog(
            context: Context,
            title: String,
            message: String? = "",
            cancelButton: String? = null,
            showEditText: Boolean? = true,
            singleLine: Boolean? = false,
            hint: String? = null,
            maxEditLength: Int? = null,
            onSubmit: ((String) -> Unit)? = null
        ): ConfirmMessageDialog {
            return ConfirmMessageDialog(
                context,
                title,
                message,
                cancelButton,
                showEditText, singleLine,
                hint,
                maxEditLength,
                onSubmit
            )
        }

        /**
         * 创建确认提示对话框
         */
        @JvmStatic
        fun createConfirmTipDialog(
            context: Context,
            title: String,
            message: String?,
            confirmText: String?
        ): ConfirmTipDialog {
            return ConfirmTipDialog(context, title, message, confirmText)
        }

        /**
         * 创建确认对话框
         */
        @JvmStatic
        fun createConfirmDialog(
            context: Context,
            title: String,
            message: String? = "",
            confirmText: String? = null,
            cancelText: String? = null,
            onConfirm: ((String) -> Unit)? = null,
        ): ConfirmDialog {
            return ConfirmDialog(context, title, message, confirmText, cancelText, null, onConfirm)
        }

        /**
         * 创建编辑信息对话框（不指定第五个参数）
         */
        @JvmStatic
        fun createEditInfoDialog(
            context: Context,
            title: String,
            tip: String,
            hint: String = "",
            onSubmit: ((String, String) -> Unit)?
        ): EditInfoDialog {
            return createEditInfoDialog(context, title, tip, hint, null, onSubmit)
        }

        /**
         * 创建编辑信息对话框
         */
        @JvmStatic
        fun createEditInfoDialog(
            context: Context,
            title: String,
            tip: String,
            hint: String,
            isCompanyIdentity: Boolean?,
            onSubmit: ((String, String) -> Unit)?
        ): EditInfoDialog {
            return EditInfoDialog(context, isCompanyIdentity, title, tip, hint, onSubmit, false)
        }

        /**
         * 显示确认保存对话框（已在显示时直接返回现有对话框）
         */
        @JvmStatic
        fun showConfirmSaveDialog(
            activity: FragmentActivity,
            initialText: String?,
            callback: ((String) -> Unit)?,
            yjsr: Boolean,
        ): ConfirmSaveDialog {
            // Only one dialog of this kind exists at a time. While one is showing, it is returned
            // and the new text, callback and flag are ignored.
            val existingDialog = ConfirmSaveDialog.dialogRef?.get()
            if (existingDialog != null && existingDialog.isShowing) {
                return existingDialog
            }

            val dialog = ConfirmSaveDialog(activity, initialText, callback, yjsr)
            // ThreadUtils.runOnUiThread lets this be called from any thread.
            ThreadUtils.runOnUiThread(DispatchRunnable(7, activity, dialog))
            dialog.setOnDismissListener(DialogDismissListener(6))
            // The weak reference does not keep the dialog alive, so a dismissed and collected
            // dialog lets a new one be created.
            ConfirmSaveDialog.dialogRef = WeakReference(dialog)
            return dialog
        }

        /**
         * 显示离线确认保存对话框（已在显示时直接返回现有对话框）
         */
        @JvmStatic
        fun showOfflineConfirmSaveDialog(
            activity: FragmentActivity,
            initialText: String?,
            callback: ((String) -> Unit)?,
            yjsr: Boolean,
        ): OfflineTranscriptionConfirmSaveDialog {
            // While a dialog is showing, it is returned unchanged and the new arguments are
            // ignored.
            val existingDialog = OfflineTranscriptionConfirmSaveDialog.dialogRef?.get()
            if (existingDialog != null && existingDialog.isShowing) {
                return existingDialog
            }

            // Nothing here shows this dialog; the caller shows the returned instance.
            val dialog = OfflineTranscriptionConfirmSaveDialog(activity, initialText, callback, yjsr)
            // 页面销毁时关闭对话框
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    dialog.dismiss()
                }
            })
            dialog.setOnDismissListener(DialogDismissListener(4))
            OfflineTranscriptionConfirmSaveDialog.dialogRef = WeakReference(dialog)
            return dialog
        }

        // ================== 蓝牙连接检测 ==================

        /**
         * 检查设备是否已通过 GATT 建立连接
         * 使用系统 BluetoothManager 直接检查连接状态
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun isGattConnected(device: BluetoothDevice): Boolean {
            val manager = Utils.getApp()
                .getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                ?: return false

            // 检查 GATT 连接状态（profile 7 = GATT）
            return manager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED
        }

        /**
         * 检查设备是否已经物理连接（不检查应用内部认证状态）
         * 安全处理：使用反射和系统服务，捕获所有异常
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun isDeviceConnected(device: BluetoothDevice): Boolean {
            // 方法1：尝试使用反射调用 isConnected()
            try {
                // Reflection only reports a positive result. A false result or a failed lookup
                // falls through to the profile checks below.
                val method = device.javaClass.getDeclaredMethod("isConnected")
                method.setAccessible(true)
                val result = method.invoke(device) as Boolean
                if (result) return true
            } catch (e: Throwable) {
                // 反射失败，使用备用方式
                e.printStackTrace()
            }

            // 方法2：使用系统 BluetoothManager 检查
            return try {
                val manager = Utils.getApp()
                    .getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                    ?: return false

                // Without an address there is nothing to match, so the device counts as not
                // connected.
                val deviceAddress = device.address ?: return false

                // 依次检查 HEADSET 与 A2DP 的已连接设备
                if (manager.getConnectedDevices(BluetoothProfile.HEADSET).any { it.address == deviceAddress }) {
                    return true
                }
                // Only the HEADSET and A2DP profiles are consulted, so a device connected on other
                // profiles reports false here.
                manager.getConnectedDevices(BluetoothProfile.A2DP).any { it.address == deviceAddress }
            } catch (e: Throwable) {
                // Any exception from the system service, such as a permission failure, reports not
                // connected.
                false
            }
        }

        /**
         * 转换为设备信息Bean
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun toDevicesInfoBean(device: BluetoothDevice): DevicesInfoBean {
            val bean = DevicesInfoBean()
            bean.setBluetoothDevice(device)

            // Without the permission, only the name "unknown", the device and the MAC are set;
            // alias and type stay at the bean's defaults.
            if (IAppInterface.get().hasBlePermission()) {
                bean.setName(device.getName() ?: "")

                // alias 方法从 API 30 开始可用，低版本使用反射
                val deviceName = device.getName() ?: ""
                // The alias starts as the device name, and that name is kept if an exception is
                // thrown before the assignment below. On API 30 and above the system alias
                // replaces it even when that alias is null.
                var alias: String? = deviceName
                try {
                    var result: String? = ""
                    if (IAppInterface.get().hasBlePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            result = device.alias
                        } else {
                            // 使用反射获取 alias（低版本兼容）
                            try {
                                alias = device.javaClass.getMethod("getAliasName").invoke(device)?.toString()
                            } catch (e: NoSuchMethodException) {
                                // 反射失败，使用设备名称作为别名
                            }
                            result = alias
                        }
                    }
                    alias = result
                } catch (e: Exception) {
                }

                bean.setAlias(alias)
                bean.setType(device.type)
            } else {
                bean.setName("unknown")
            }

            // The MAC is set whether or not the permission is granted.
            bean.setMac(device.address)
            return bean
        }

        /**
         * 获取蓝牙UiHelper实例
         */
        @JvmStatic
        fun getInstance(): BluetoothUiHelper {
            // This is double-checked locking on the class lock. It relies on instance being
            // @Volatile so other threads see a fully built object.
            if (instance == null) {
                synchronized(BluetoothUiHelper::class.java) {
                    if (instance == null) {
                        instance = BluetoothUiHelper()
                    }
                }
            }
            return instance!!
        }

        // ================== 反射元数据相关 ==================

        /**
         * 按值的类型创建注解参数包装
         */
        @JvmStatic
        fun createAnnotationArgument(value: Any, name: ci.f_2?): kh.g_2 {
            val valueClass = value.javaClass
            kh.e_2.a
            // Enums are tested first through the runtime class, so enum values never reach the
            // later branches.
            return if (Enum::class.java.isAssignableFrom(valueClass)) {
                kh.w_2(name, value as Enum<*>)
            } else if (value is Annotation) {
                kh.h_2(name, value)
            } else if (value is Array<*>) {
                kh.i_2(name, value)
            } else if (value is Class<*>) {
                kh.s_2(name, value)
            } else {
                kh.y_2(value, name)
            }
        }

        /**
         * 按反射类型创建对应的类型包装
         */
        @JvmStatic
        fun createJavaType(type: Type): kh.e0_2 {
            // Primitive classes are handled before the array test. Both GenericArrayType and array
            // classes get the same wrapper; all other types fall through to kh.t_2.
            if (type is Class<*> && type.isPrimitive) {
                return kh.c0_2(type)
            }
            return if (type is GenericArrayType || type is Class<*> && type.isArray) {
                kh.j_2(type)
            } else if (type is WildcardType) {
                kh.h0_2(type)
            } else {
                kh.t_2(type)
            }
        }

        /**
         * 比较子、父描述符对应参数映射后是否一个为基本类型而另一个不是
         */
        @JvmStatic
        fun hasIncompatibleParameterKinds(superDescriptor: eh.b_2, subDescriptor: eh.b_2): Boolean {
            if (subDescriptor is oh.f_2 && superDescriptor is eh.w_2) {
                subDescriptor.A().size
                superDescriptor.A().size
                val subParameters = subDescriptor.a_7().A()
                val superParameters = superDescriptor.a_7().A()
                // zip stops at the shorter list, so extra parameters on either side are never
                // compared.
                for ((subParameter, superParameter) in subParameters.zip(superParameters)) {
                    val subFunction = subDescriptor as eh.w_2
                    // A parameter counts as primitive when its mapped type is a vh.w_2. The
                    // function returns true as soon as one pair disagrees.
                    val subIsPrimitive = mapValueParameterType(subFunction, subParameter as eh.i1_2) is vh.w_2
                    if (subIsPrimitive != mapValueParameterType(superDescriptor, superParameter as eh.i1_2) is vh.w_2) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 查找属性或字段所在的容器类
         */
        @JvmStatic
        fun findContainerClass(
            container: pi.f0_2,
            property: Boolean,
            field: Boolean,
            isConst: Boolean?,
            interfaceCompanion: Boolean,
            kotlinClassFinder: vh.z_2,
            jvmMetadataVersion: bi.g_2
        ): vh.d0_2? {
            val interfaceKind = xh.i_2.INTERFACE
            val source = container.c_3
            if (property) {
                // Property lookups require isConst; a null value throws instead of guessing.
                if (isConst == null) {
                    throw IllegalStateException("isConst should not be null for property (container=$container)")
                }
                if (container is pi.d0_2 && container.g == interfaceKind) {
                    val defaultImpls = ci.f_2.e("DefaultImpls")
                    return com.bumptech.glide.f_2.H(kotlinClassFinder, container.f.d(defaultImpls), jvmMetadataVersion)
                }
                if (isConst && container is pi.e0_2) {
                    val facadeName = (source as? vh.t_2)?.c_3
                    if (facadeName != null) {
                        ci.c.c
                        val internalName = facadeName.e()
                        // The internal name uses slashes, which become dots for the class name.
                        // Example: "a/b/C" becomes "a.b.C".
                        val className = internalName.replace('/', '.')
                        return com.bumptech.glide.f_2.H(kotlinClassFinder, ci.b_2.j(ci.c(className)), jvmMetadataVersion)
                    }
                }
            }
            // Companion-object fields resolve to the outer class when it is a class or enum class.
            // Interface and annotation outers count only when interfaceCompanion is true.
            if (field && container is pi.d0_2 && container.g == xh.i_2.COMPANION_OBJECT) {
                val outer = container.e
                if (outer != null) {
                    val outerKind = outer.g
                    if (outerKind == xh.i_2.CLASS || outerKind == xh.i_2.ENUM_CLASS ||
                        interfaceCompanion && (outerKind == interfaceKind || outerKind == xh.i_2.ANNOTATION_CLASS)
                    ) {
                        return (outer.c_3 as? vh.f0_2)?.b
                    }
                }
            }
            if (container is pi.e0_2 && source is vh.t_2) {
                return source.d ?: com.bumptech.glide.f_2.H(kotlinClassFinder, source.c(), jvmMetadataVersion)
            }
            // Null means no rule matched this container.
            return null
        }

        /**
         * 映射函数参数类型，对 remove(Int) 等特殊情况使用装箱类型
         */
        @JvmStatic
        fun mapValueParameterType(function: eh.w_2, parameter: eh.i1_2): vh.x_2 {
            // The boxed mapping for a single-parameter remove applies only when the parameter maps
            // to primitive INT and the overridden declaration on the bh.p_2.J owner takes
            // java/lang/Object. In that case the parameter type goes through ti.n1_2.h(..., true)
            // before mapping.
            val isRemove = (function as hh.p_2).name.b() == "remove"
            val mode = aj.c.f
            if (isRemove && function.A().size == 1 && ji.d_2.k(function).g_4() !is oh.c && !bh.l_2.z(function)) {
                val parameters = function.a_7().A()
                val type = (parameters.single() as hh.b1_2).type
                val mapped = com.bumptech.glide.f_2.r0(type, vh.m0_2.k, mode) as vh.x_2
                if ((mapped as? vh.w_2)?.i == ki.c.INT) {
                    val overridden = mh.i_2.a(function)
                    if (overridden != null) {
                        val overriddenParameters = overridden.a_7().A()
                        val overriddenType = (overriddenParameters.single() as hh.b1_2).type
                        val overriddenMapped = com.bumptech.glide.f_2.r0(overriddenType, vh.m0_2.k, mode) as vh.x_2
                        val owner = overridden.g_4()
                        if (ji.d_2.h(owner) == bh.p_2.J.i() && overriddenMapped is vh.v_2 &&
                            overriddenMapped.i == "java/lang/Object"
                        ) {
                            val parameterType = (parameter as hh.b1_2).type
                            return com.bumptech.glide.f_2.r0(ti.n1_2.h(parameterType, true), vh.m0_2.k, mode) as vh.x_2
                        }
                    }
                }
            }
            // Functions with zero or several parameters always use the plain mapping.
            if (function.A().size != 1) {
                val type = (parameter as hh.b1_2).type
                return com.bumptech.glide.f_2.r0(type, vh.m0_2.k, mode) as vh.x_2
            }
            val ownerClass = function.g_4() as? eh.f_2
            if (ownerClass == null) {
                val type = (parameter as hh.b1_2).type
                return com.bumptech.glide.f_2.r0(type, vh.m0_2.k, mode) as vh.x_2
            }
            val parameters = function.A()
            val parameterClass = (parameters.single() as hh.b1_2).type.w0().b() as? eh.f_2
            // The plain mapping is used when the parameter type has no class, bh.l_2.t(owner) is
            // null, or the owner and parameter classes differ under ji.d_2.g.
            if (parameterClass == null || bh.l_2.t(ownerClass) == null ||
                ji.d_2.g(ownerClass) != ji.d_2.g(parameterClass)
            ) {
                val type = (parameter as hh.b1_2).type
                return com.bumptech.glide.f_2.r0(type, vh.m0_2.k, mode) as vh.x_2
            }
            val type = (parameter as hh.b1_2).type
            return com.bumptech.glide.f_2.r0(ti.n1_2.h(type, true), vh.m0_2.k, mode) as vh.x_2
        }

        /**
         * 参数为空时抛出异常（解析缓存）
         */
        @JvmStatic
        fun reportNullResolverCacheArgument(index: Int) {
            val args = arrayOfNulls<Any>(3)
            // Maps a parameter index to a parameter and method name for the message; this function
            // always throws. Example: index 5 reports "field" of recordField. Index 0 or anything
            // above 8 reports "fqName" of getClassResolvedFromSource.
            args[0] = when (index) {
                1 -> "member"
                2, 4, 6, 8 -> "descriptor"
                3 -> "element"
                5 -> "field"
                7 -> "javaClass"
                else -> "fqName"
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/JavaResolverCache\$1"
            args[2] = when (index) {
                1, 2 -> "recordMethod"
                3, 4 -> "recordConstructor"
                5, 6 -> "recordField"
                7, 8 -> "recordClass"
                else -> "getClassResolvedFromSource"
            }
            throw IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args))
        }

        /**
         * 参数为空时抛出异常（签名传播）
         */
        @JvmStatic
        fun reportNullSignaturePropagatorArgument(index: Int) {
            val args = arrayOfNulls<Any>(3)
            // Example: index 3 reports "valueParameters" of resolvePropagatedSignature. Only
            // indexes 5 and 6 name reportSignatureErrors.
            args[0] = when (index) {
                1 -> "owner"
                2 -> "returnType"
                3 -> "valueParameters"
                4 -> "typeParameters"
                5 -> "descriptor"
                6 -> "signatureErrors"
                else -> "method"
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/SignaturePropagator\$1"
            args[2] = if (index != 5 && index != 6) "resolvePropagatedSignature" else "reportSignatureErrors"
            throw IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args))
        }

        /**
         * 创建方法签名
         */
        @JvmStatic
        fun createSignature(owner: BluetoothUiHelper, internalName: String, name: String, parameters: String, returnType: String): mh.n0_2 {
            return mh.n0_2(internalName, ci.f_2.e(name), parameters, returnType)
        }

        /**
         * 计算类型参数擦除后的投影
         */
        @JvmStatic
        fun computeProjection(
            typeParameter: eh.c1_2,
            typeAttr: ti.u_2,
            typeParameterUpperBoundEraser: ti.d1_2,
            erasedUpperBound: ti.b0_2
        ): ti.k0_2 {
            // Attributes of any other type skip all checks and always get an out-projection of the
            // erased bound.
            if (typeAttr !is rh.a_2) {
                return ti.k0_2(erasedUpperBound, ti.q1_2.OUT_VARIANCE)
            }
            var attr: rh.a_2 = typeAttr
            if (!attr.d) {
                attr = rh.a_2.a(attr, rh.b_2.INFLEXIBLE, false, null, null, 61)
            }
            // The branch depends on the enum ordinal, so reordering that enum's constants silently
            // changes which projection is built. Ordinals 0 and 1 share a branch, 2 is invariant,
            // and any other ordinal throws.
            return when (attr.c_3.ordinal) {
                0, 1 -> if (!typeParameter.s().b) {
                    ti.k0_2(ji.d_2.e(typeParameter).n(), ti.q1_2.INVARIANT)
                } else if (erasedUpperBound.w0().parameters.isNotEmpty()) {
                    ti.k0_2(erasedUpperBound, ti.q1_2.OUT_VARIANCE)
                } else {
                    ti.n1_2.l(typeParameter, attr)
                }

                2 -> ti.k0_2(erasedUpperBound, ti.q1_2.INVARIANT)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * 根据标记选择修饰符
         */
        @JvmStatic
        fun computeModality(isSealed: Boolean, isAbstract: Boolean, isOpen: Boolean): eh.b0_2 {
            // Flags are checked in priority order: sealed, then abstract, then open. Example:
            // isAbstract and isOpen both true give ABSTRACT.
            return if (isSealed) {
                eh.b0_2.SEALED
            } else if (isAbstract) {
                eh.b0_2.ABSTRACT
            } else if (isOpen) {
                eh.b0_2.OPEN
            } else {
                eh.b0_2.FINAL
            }
        }

        /**
         * 为函数类创建 invoke 描述符，参数取自前导的 in 型类型参数
         */
        @JvmStatic
        fun createInvokeDescriptor(functionClass: ch.c, isSuspend: Boolean): ch.f_2 {
            val descriptor = ch.f_2(functionClass, null, 1, isSuspend)
            val receiverParameter = functionClass.t0()
            val empty = emptyList<Any?>()
            val typeParameters = functionClass.k
            // Only the leading IN-variance type parameters become value parameters, and takeWhile
            // stops at the first one that is not IN. Example: type parameters (P1 in, P2 in, R
            // out) give parameters "p1" and "p2" at indexes 0 and 1, and the return type is R.
            val valueParameters = typeParameters
                .takeWhile { (it as eh.c1_2).s() == ti.q1_2.IN_VARIANCE }
                .withIndex()
                .map { (index, item) ->
                    val typeParameter = item as eh.c1_2
                    val typeName = typeParameter.name.b()
                    // Locale.ROOT keeps the lowercased name independent of the device language.
                    val parameterName = when (typeName) {
                        "T" -> "instance"
                        "E" -> "receiver"
                        else -> typeName.lowercase(Locale.ROOT)
                    }
                    val annotations: fh.h_2 = fh.i_2.a
                    val source: eh.v0_2 = eh.w0_2.a
                    hh.a1_2(
                        descriptor, null, index, annotations, ci.f_2.e(parameterName), typeParameter.j(),
                        false, false, false, null, source
                    )
                }
            // The return type is the last type parameter, so a function class with no type
            // parameters throws from last().
            descriptor.G0(
                null, receiverParameter, empty, empty, valueParameters,
                (typeParameters.last() as eh.c1_2).j(), eh.b0_2.ABSTRACT, eh.r_2.e
            )
            descriptor.x = true
            return descriptor
        }

        /**
         * 读取类的元数据头并创建对应的类包装，无法读取时返回 null
         */
        @JvmStatic
        fun createReflectKotlinClass(klass: Class<*>): jh.c? {
            // Every visitor field is reset before reading, so the null checks below reflect only
            // what this class supplied.
            val visitor = wh.g_2()
            visitor.a = null
            visitor.b = null
            visitor.c = 0
            visitor.d = null
            visitor.e = null
            visitor.f = null
            visitor.g = null
            visitor.h = null
            pe.b_2.y(klass, visitor)
            val supportedVersion = bi.g_2.g
            val header: wh.b_2? = run {
                val versionArray = visitor.a
                // A header needs both a kind and a version array; if either is missing the result
                // is null.
                if (visitor.g == null || versionArray == null) {
                    return@run null
                }
                val version = bi.g_2(versionArray, (visitor.c and 8) != 0)
                // When the version is not supported, d is moved into f and cleared. When it is
                // supported, CLASS, FILE_FACADE and MULTIFILE_CLASS_PART headers without d yield
                // no header at all.
                if (!version.b(supportedVersion)) {
                    visitor.f = visitor.d
                    visitor.d = null
                } else {
                    val kind = visitor.g
                    if ((kind == wh.a_2.CLASS || kind == wh.a_2.FILE_FACADE || kind == wh.a_2.MULTIFILE_CLASS_PART) &&
                        visitor.d == null
                    ) {
                        return@run null
                    }
                }
                val strings = visitor.h
                if (strings != null) {
                    bi.a_2.b(strings)
                }
                wh.b_2(visitor.g, version, visitor.d, visitor.f, visitor.e, visitor.b, visitor.c)
            }
            if (header == null) {
                return null
            }
            return jh.c(klass, header)
        }
    }

    /**
     * The bitmap is recycled immediately and must not be used by the caller afterwards.
     */
    override fun a(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun b() {}

    /**
     * A new bitmap is allocated on every call, and f behaves the same way.
     */
    override fun c(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun d(bytes: ByteArray?, value: Any?, digest: MessageDigest?) {}

    override fun destroy() {}

    override fun e(visitor: te.h_2, node: xj.t_2) {
        // A newline is written only when node.e is set; otherwise nothing is emitted.
        if (node.e != null) {
            visitor.z()
            visitor.c.a('\n')
        }
    }

    override fun error() {}

    override fun f(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * 创建翻译加载对话框
     */
    override fun createLoadingDialog(context: Context): Dialog {
        return TranslateLoadingDialog(context)
    }

    override fun getBtMacForEarphoneBleMac(earphoneBleMac: String): String? {
        return ServiceHub.getInstance().getBtMacForEarphoneBleMac(earphoneBleMac)
    }

    override fun getGlobalCabBleMac(): String? {
        return ServiceHub.getInstance().getGlobalCabBleMac()
    }

    override fun getLastBtMac(): String? {
        return ServiceHub.getInstance().getLastBtMac()
    }

    override fun h() {}

    override fun i(index: Int, buffer: FloatBuffer?, buffer1: FloatBuffer?) {}

    override fun j(level: Int) {}

    override fun k(position: Long, duration: Long) {}

    override fun l() {}

    /**
     * 根据蓝牙地址取 BleData 中的第二项
     */
    override fun getBleMacByBtMac(btMac: String): String? {
        // Returns null when there is no BleData for this address.
        return ServiceHub.getInstance().getBleData(btMac)?.second as String?
    }

    /**
     * 更新加载对话框文本
     */
    override fun updateLoadingText(dialog: Dialog?, text: String?) {
        // A null dialog returns without doing anything. A non-null dialog of any other type throws
        // ClassCastException.
        val loadingDialog = dialog as TranslateLoadingDialog? ?: return
        // The same text fills the first two slots and the third slot is empty; a null text becomes
        // an empty string.
        loadingDialog.setTexts(text?.toString().orEmpty(), text?.toString().orEmpty(), "")
    }

    override fun o(width: Int, height: Int) {}

    override fun onBluetoothConnect(compat: BluetoothDeviceCompat?) {}

    override fun onBluetoothDisconnect(compat: BluetoothDeviceCompat?) {}

    override fun p(visitor: te.h_2) {
        visitor.z()
    }

    override fun pause() {}

    override fun prepare() {}

    /**
     * 清空全局充电仓 BLE 地址
     */
    override fun clearGlobalCabBleMac() {
        ServiceHub.getInstance().saveGlobalCabBleMac("")
    }

    override fun r() {}

    override fun s() {}

    override fun start() {}

    override fun stop() {}
}
