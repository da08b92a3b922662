/*
 * Gathers unrelated static helpers behind one abstract class whose instance members are only
 * declared here. One group assembles annotation proxies, getter and setter descriptors and enum
 * members from the caller's objects. The default getter and setter builders delegate to the
 * general ones. Other helpers compile and link OpenGL shaders, load drawables, claim or create
 * continuations, choose a channel type from a capacity, read or write whole files, and prepare
 * dialogs. Only vectorSupportEnabled is shared state: once drawable loading turns it off, every
 * later call takes the fallback path.
 */
package app.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.opengl.GLES20
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.text.emoji.flatbuffer.Utf8Safe
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.string.R
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog
import com.galtavo.transaient.ui.note.dialog.TranslateLoadingDialog
import app.tws.DelayedTask
import app.player.BluetoothUiHelper
import app.language.dialog.PhoneticLanguageCallback
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder
import java.nio.charset.CodingErrorAction
import java.util.Arrays
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

abstract class CommonUtils {

    abstract val inputFormat: ff.j_2

    abstract val outputFormat: ff.k_2

    abstract fun decodeBuffer(buffer: ByteBuffer, offset: Int, length: Int): String

    abstract fun isSupported(): Boolean

    companion object {

        @JvmField
        var utf8Safe: Utf8Safe? = null

        /**
         * Volatile so a switch-off made on one thread is seen by others; getCompatDrawable only
         * ever sets it to false, never back to true.
         */
        @Volatile
        @JvmField
        var vectorSupportEnabled: Boolean = true

        /**
         * Proxy.newProxyInstance needs an InvocationHandler as its third argument, so zg.d_2
         * answers every call on the returned object. It receives the two holders built from args
         * and annotationClass plus the method list. The result implements annotationClass and can
         * be cast to it.
         */
        fun createAnnotationInstance(
            annotationClass: Class<*>,
            args: Map<String, Any?>,
            methods: List<Method>
        ): Any {
            val valuesLazy = cg.h_2.i1(androidx.compose.runtime.m0_2(args, 27))
            val classValuesLazy = cg.h_2.i1(androidx.compose.runtime.k_2(15, annotationClass, args))
            return Proxy.newProxyInstance(
                annotationClass.classLoader, arrayOf<Class<*>>(annotationClass),
                zg.d_2(annotationClass, args, classValuesLazy, valuesLazy, methods)
            )
        }

        /**
         * Returns null whenever receiverType is null. Otherwise the name joins ci.g_2.b, "_" and
         * index, so index 2 yields that base followed by "_2".
         */
        fun createDescriptorForClass(
            irClass: eh.b_2,
            receiverType: ti.b0_2?,
            origin: ci.f_2?,
            annotations: fh.j_2,
            index: Int
        ): hh.r0_2? {
            return if (receiverType != null) {
                val value = ni.b_2(irClass, receiverType, origin)
                val name: ci.f_2 = ci.f_2.e(ci.g_2.b + "_" + index)
                hh.r0_2(irClass, value, annotations, name)
            } else {
                null
            }
        }

        /**
         * Fixes isDefault to true and takes the source element from the property itself.
         */
        fun createDefaultGetter(correspondingProperty: eh.q0_2, annotations: fh.j_2): hh.p0_2 {
            return createGetter(
                correspondingProperty, annotations, true,
                correspondingProperty.source
            )
        }

        /**
         * Passes fh.i_2.a as the parameter annotations and copies the property's visibility, so
         * the setter is exactly as visible as its property.
         */
        fun createDefaultSetter(correspondingProperty: eh.q0_2, annotations: fh.j_2): hh.q0_2 {
            return createSetter(
                correspondingProperty,
                annotations,
                fh.i_2.a,
                true,
                correspondingProperty.visibility,
                correspondingProperty.source
            )
        }

        /**
         * Returns null early when mb.e_2.j cannot find the entries class in the enum's module,
         * before any property is built.
         */
        fun createEnumEntriesProperty(enumClass: eh.f_2): hh.o0_2? {
            val module: eh.c0_2 = fi.f_2.d(enumClass)
            module.S(fi.r_2.a) as fi.q_2?

            val entriesClass: eh.i_2 = mb.e_2.j(module, ci.i_2.u) ?: return null
            val annotations = fh.i_2.a
            val modality = eh.b0_2.FINAL
            val visibility = eh.r_2.e

            val createProperty: hh.o0_2 =
                hh.o0_2.v0(enumClass, modality, visibility, false, bh.q_2.b, 4, enumClass.source)
            // The getter reuses the property's modality and visibility values, so both sides
            // agree.
            val getter = hh.p0_2(
                createProperty, annotations, modality, visibility, false, false, false, 4, null,
                enumClass.source
            )
            createProperty.y0(getter, null, null, null)
            val attributes = ti.s0_2.c_3
            val constructor = entriesClass.d()
            // One-element argument list, so the type built below takes a single argument derived
            // from enumClass.j().
            val arguments = Collections.singletonList(ti.k0_2(enumClass.j()))
            createProperty.B0(
                ti.f_2.m(attributes, constructor, arguments, false),
                Collections.emptyList(),
                null,
                null,
                Collections.emptyList()
            )
            // Reads returnType only after B0 has assigned the type, so the getter gets the type
            // just set rather than an earlier one.
            getter.w0(createProperty.returnType)
            return createProperty
        }

        fun createEnumValueOfMethod(enumClass: eh.f_2): hh.s0_2 {
            val annotations = fh.i_2.a
            val valueOfFun: hh.s0_2 = hh.s0_2.E0(enumClass, bh.q_2.c_3, 4, enumClass.source)
            // A single parameter at index 0 named "value"; the method then returns enumClass.j()
            // with FINAL modality.
            val parameter = hh.a1_2(
                valueOfFun, null, 0, annotations, ci.f_2.e("value"), ji.d_2.e(enumClass).u(), false,
                false, false, null, enumClass.source
            )
            return valueOfFun.G0(
                null, null, Collections.emptyList(),
                Collections.emptyList(),
                Collections.singletonList(parameter), enumClass.j(), eh.b0_2.FINAL, eh.r_2.e
            )
        }

        fun createEnumValuesMethod(enumClass: eh.f_2): hh.s0_2 {
            val valuesFun: hh.s0_2 = hh.s0_2.E0(enumClass, bh.q_2.a, 4, enumClass.source)
            // Same shape as the valueOf builder but with an empty parameter list.
            return valuesFun.G0(null, null, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), ji.d_2.e(enumClass).g(enumClass.j()), eh.b0_2.FINAL, eh.r_2.e)
        }

        /**
         * Like createDescriptorForClass with null on a missing receiver, but without the indexed
         * name.
         */
        fun createExtensionReceiverParameter(irClass: eh.b_2, receiverType: ti.b0_2?, annotations: fh.j_2?): hh.r0_2? {
            return if (receiverType != null) {
                hh.r0_2(irClass, ni.c(irClass, receiverType), annotations)
            } else {
                null
            }
        }

        fun createAttributes(
            usage: ti.l1_2,
            primary: Boolean = false,
            secondary: Boolean = false,
            descriptor: hh.k_2? = null
        ): rh.a_2 {
            // With no descriptor the set stays null rather than empty.
            val set = if (descriptor != null) com.bumptech.glide.e_2.G(descriptor) else null
            return rh.a_2(usage, secondary, primary, set, 34)
        }

        fun createGetter(
            correspondingProperty: eh.q0_2,
            annotations: fh.j_2,
            isDefault: Boolean,
            sourceElement: eh.w0_2
        ): hh.p0_2 {
            // Modality comes from correspondingProperty.l(); visibility and isDefault are passed
            // straight through.
            return hh.p0_2(correspondingProperty, annotations, correspondingProperty.l(), correspondingProperty.visibility, isDefault, false, false, 1, null, sourceElement)
        }

        fun compileShader(type: Int, source: String): Int {
            // glCreateShader returns 0 on failure; that 0 skips compilation and reaches the same
            // throw as a failed compile.
            var shader: Int = GLES20.glCreateShader(type)
            if (shader != 0) {
                GLES20.glShaderSource(shader, source)
                GLES20.glCompileShader(shader)
                val compileStatus = IntArray(1)
                GLES20.glGetShaderiv(shader, 35713, compileStatus, 0)
                // A zero status means compilation failed; the shader is deleted first so the
                // caller never receives a broken handle.
                if (compileStatus[0] == 0) {
                    GLES20.glDeleteShader(shader)
                    shader = 0
                }
            }

            if (shader == 0) {
                throw RuntimeException("Error creating shader.")
            } else {
                return shader
            }
        }

        fun createProgram(vertexSource: String, fragmentSource: String): Int {
            val vertexShader: Int = this.compileShader(35633, vertexSource)
            // If the fragment shader fails, the vertex shader already compiled is deleted before
            // rethrowing so its handle is not left behind.
            val pixelShader: Int = try {
                this.compileShader(35632, fragmentSource)
            } catch (e: RuntimeException) {
                GLES20.glDeleteShader(vertexShader)
                throw e
            }
            var program: Int = GLES20.glCreateProgram()
            if (program != 0) {
                GLES20.glAttachShader(program, vertexShader)
                GLES20.glAttachShader(program, pixelShader)
                GLES20.glLinkProgram(program)
                val linkStatus = IntArray(1)
                GLES20.glGetProgramiv(program, 35714, linkStatus, 0)
                // A failed link deletes the program and ends in the same exception as a failed
                // glCreateProgram.
                if (linkStatus[0] == 0) {
                    GLES20.glDeleteProgram(program)
                    program = 0
                }
            }

            if (program == 0) {
                throw RuntimeException("Error creating program.")
            } else {
                return program
            }
        }

        fun createSetter(
            correspondingProperty: eh.q0_2,
            annotations: fh.j_2,
            parameterAnnotations: fh.j_2,
            isDefault: Boolean,
            visibility: eh.p_2,
            sourceElement: eh.w0_2
        ): hh.q0_2 {
            val setter = hh.q0_2(
                correspondingProperty, annotations, correspondingProperty.l(), visibility,
                isDefault, false, false, 1, null, sourceElement
            )
            // The value parameter refers to the setter object, so it can only be attached after
            // the setter is constructed.
            setter.m = hh.q0_2.v0(setter, correspondingProperty.type, parameterAnnotations)
            return setter
        }

        fun getCompatDrawable(
            context: Context,
            originalContext: Context,
            resId: Int,
            theme: Resources.Theme?
        ): Drawable? {
            // Fallback order: themed loader while vectorSupportEnabled is true; then, by error
            // type, switch-off, rethrow or ContextCompat; finally l0.e_2.a with an explicit theme.
            try {
                if (CommonUtils.vectorSupportEnabled) {
                    val themedContext: Context = if (theme != null) {
                        // A non-null theme wraps originalContext; with a null theme the context is
                        // used as is.
                        k.d_2(originalContext, theme)
                    } else {
                        originalContext
                    }

                    return kotlin.jvm.internal.j_2.p(themedContext, resId)
                }
            } catch (e: NoClassDefFoundError) {
                // Once the class is missing, loading switches off for the whole process and this
                // call drops to the final loader.
                CommonUtils.vectorSupportEnabled = false
            } catch (e: IllegalStateException) {
                // Rethrown when both contexts share a package; only a foreign context gets the
                // ContextCompat retry.
                if (context.packageName == originalContext.packageName) {
                    throw e
                }

                return ContextCompat.getDrawable(originalContext, resId)
            } catch (e: Resources.NotFoundException) {
            }

            // A null theme falls back to originalContext's own theme.
            val resolvedTheme: Resources.Theme = if (theme != null) theme else originalContext.theme
            return l0.e_2.a(originalContext.resources, resId, resolvedTheme)
        }

        fun acquireCancellableContinuation(uCont: kotlin.coroutines.Continuation<*>): fj.h_2 {
            // Anything other than kj.i_2 cannot hold a reusable instance, so a fresh one built
            // with 1 is returned.
            if (uCont !is kj.i_2) {
                return fj.h_2(1, uCont)
            }

            // 尝试取出可复用的续体，并把状态标记为已占用
            var reusable: fj.h_2? = null
            loop0@ while (true) {
                val updater = kj.i_2.h
                val state: Any? = updater.get(uCont)
                // An empty slot is claimed with the marker and nothing is reused.
                if (state == null) {
                    updater.set(uCont, kj.j_2.b)
                    reusable = null
                    break
                }

                if (state is fj.h_2) {
                    do {
                        // The compare-and-set retries only while the slot still holds this same
                        // instance; if another thread changed it, the outer loop reads again.
                        if (updater.compareAndSet(uCont, state, kj.j_2.b)) {
                            reusable = state
                            break@loop0
                        }
                    } while (updater.get(uCont) === state)
                    continue
                }

                // The marker or a Throwable is tolerated and the loop spins until the state
                // changes; any other value throws.
                if (state !== kj.j_2.b && state !is Throwable) {
                    throw IllegalStateException("Inconsistent state $state".toString())
                }
            }

            if (reusable != null) {
                val stateUpdater = fj.h_2.g
                val current: Any? = stateUpdater.get(reusable)
                var result: fj.h_2? = null
                // When the claimed instance's state is fj.r_2 with a non-null d, it is released
                // through n() and not reused; otherwise field f and the state are reset and the
                // instance is returned.
                if (current is fj.r_2 && current.d != null) {
                    reusable.n()
                } else {
                    fj.h_2.f.set(reusable, 536870911)
                    stateUpdater.set(reusable, fj.b_2.a)
                    result = reusable
                }

                if (result != null) {
                    return result
                }
            }

            // Reached when nothing could be reused; unlike the early exit this builds with 2.
            return fj.h_2(2, uCont)
        }

        fun isEnumClass(descriptor: eh.w_2): Boolean {
            // True only when i() returns 4 and the container passes the ENUM_CLASS check; every
            // other case is false.
            if (descriptor.i() == 4) {
                val container: eh.l_2 = descriptor.g_4()

                if (fi.f_2.n(container, eh.g_2.ENUM_CLASS)) {
                    return true
                }
            }

            return false
        }

        fun addCoroutineContext(initial: kotlin.coroutines.CoroutineContext, context: kotlin.coroutines.CoroutineContext): kotlin.coroutines.CoroutineContext {
            // Identity check: when context is hg.l_2.a, initial is returned untouched; otherwise
            // each element of context is folded into initial.
            return if (context !== hg.l_2.a) context.fold(initial, hg.d_2.h) as kotlin.coroutines.CoroutineContext else initial
        }

        fun createChannel(capacity: Int = 0, onBufferOverflow: Int = 1): hj.f_2 {
            // With the defaults 0 and 1 this yields hj.f_2(0, null). With capacity 5: overflow 1
            // gives hj.f_2(5, null), overflow 2 gives hj.q_2(5, 2, null).
            return when (capacity) {
                -2 -> if (onBufferOverflow == 1) {
                    hj.f_2(hj.i_2.b, null)
                } else {
                    hj.q_2(1, onBufferOverflow, null)
                }

                -1 -> {
                    // Any other overflow value throws IllegalArgumentException here.
                    require(onBufferOverflow == 1) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                    hj.q_2(1, 2, null)
                }

                0 -> if (onBufferOverflow == 1) hj.f_2(0, null) else hj.q_2(1, onBufferOverflow, null)

                // onBufferOverflow is ignored for Int.MAX_VALUE.
                Int.MAX_VALUE -> hj.f_2(Int.MAX_VALUE, null)

                else -> if (onBufferOverflow == 1) {
                    hj.f_2(capacity, null)
                } else {
                    hj.q_2(capacity, onBufferOverflow, null)
                }
            }
        }

        @Throws(IOException::class)
        fun readFileBytes(file: File): ByteArray {
            return FileInputStream(file).use { stream ->
                val length: Long = file.length()
                // Checked before allocating, since the array size must fit in an Int.
                if (length > 2147483647L) {
                    throw OutOfMemoryError("File $file is too big ($length bytes) to fit in memory.")
                }

                val size = length.toInt()
                var buffer = ByteArray(size)
                var remaining: Int = size
                var offset: Int = 0
                // A short read only advances offset; a negative count means end of file and stops
                // early.
                while (remaining > 0) {
                    val read: Int = stream.read(buffer, offset, remaining)
                    if (read < 0) {
                        break
                    }

                    remaining -= read
                    offset += read
                }

                if (remaining > 0) {
                    // The file shrank: a length of 100 with 60 bytes available leaves remaining
                    // 40, so the array is cut to 60.
                    buffer = Arrays.copyOf(buffer, offset)
                } else {
                    // 文件在读取期间变大时，继续读取剩余内容
                    val next: Int = stream.read()
                    if (next != -1) {
                        val extra = og.a_2(8193)
                        extra.write(next)
                        cg.h_2.Z(stream, extra, 8192)
                        val newSize: Int = extra.size() + size
                        // An Int overflow of the combined size shows up as a negative value.
                        if (newSize < 0) {
                            throw OutOfMemoryError("File $file is too big to fit in memory.")
                        }

                        val extraBytes: ByteArray = extra.a()
                        buffer = Arrays.copyOf(buffer, newSize)
                        eg.q_2.W(size, extraBytes, 0, buffer, extra.size())
                    }
                }

                buffer
            }
        }

        @Throws(IOException::class)
        fun writeText(stream: FileOutputStream, text: String, charset: Charset) {
            // Texts under 16384 chars are encoded in one call.
            if (text.length < 16384) {
                stream.write(text.toByteArray(charset))
                return
            }

            // 长文本分块编码后写入，未编码完的代理字符留到下一块
            val action = CodingErrorAction.REPLACE
            // REPLACE makes malformed or unmappable input encode as replacement bytes instead of
            // throwing.
            val encoder: CharsetEncoder = charset.newEncoder().onMalformedInput(action).onUnmappableCharacter(action)
            val charBuffer = CharBuffer.allocate(8192)
            // Sized so a full chunk always fits. With UTF-8 at most 3 bytes per char, that is
            // 24576 bytes, so the underflow check never fails for lack of room.
            val byteBuffer = ByteBuffer.allocate(8192 * ceil(encoder.maxBytesPerChar()).toInt())
            var leftover = 0
            var start = 0
            while (start < text.length) {
                // When a char is carried over, slot 0 is taken and only 8191 new chars fit.
                val count = Math.min(8192 - leftover, text.length - start)
                val end = start + count
                text.toCharArray(charBuffer.array(), leftover, start, end)
                (charBuffer as Buffer).limit(count + leftover)
                // Assumes a char is left over until the encoder shows it consumed everything.
                leftover = 1
                // endOfInput is true only for the final chunk, so a trailing high surrogate waits
                // for its partner.
                check(encoder.encode(charBuffer, byteBuffer, end == text.length).isUnderflow)
                stream.write(byteBuffer.array(), 0, byteBuffer.position())
                if (charBuffer.position() != charBuffer.limit()) {
                    // The one unconsumed char moves to slot 0. Example: with 20000 chars, chunk
                    // one covers 0 to 8192; if char 8191 is left over, chunk two adds 8191 chars
                    // after it.
                    charBuffer.put(0, charBuffer.get())
                } else {
                    leftover = 0
                }
                (charBuffer as Buffer).clear()
                (byteBuffer as Buffer).clear()
                start = end
            }
        }

        fun getJvmMethodSignature(classDescriptor: eh.f_2, jvmDescriptor: String): String {
            val fqName: ci.e_2 = ji.d_2.g(classDescriptor).i()
            val classId: ci.b_2? = dh.d_2.f(fqName)
            // A class id from dh.d_2.f takes precedence; without one the name is built from the
            // descriptor itself.
            val className: String = if (classId != null) {
                ki.b_2.b(classId).e()
            } else {
                com.bumptech.glide.f_2.r(classDescriptor, vh.s_2.e)
            }

            return vh.s_2.h(className, jvmDescriptor)
        }


        // 创建 OfflineLanguageDialog
        fun showOfflineLanguageDialog(
            context: Context,
            mSceneType: SceneType.OfflineTranscription,
            from: LanguageBean,
            callback: kotlin.jvm.functions.Function2
        ): OfflineLanguageDialog {
            // Arguments stay attached to the fragment, so they survive recreation; the callback
            // below is set only on this instance. Showing the dialog is left to the caller.
            val bundle = Bundle().apply {
                putString("sceneType", mSceneType.code)
                putSerializable("from", from)
                putInt("model", 0)
            }

            // Reflective creation requires a public no-argument constructor.
            val fragment: Fragment = OfflineLanguageDialog::class.java.newInstance() as LanguageDialog
            fragment.arguments = bundle
            val dialog = fragment as OfflineLanguageDialog
            dialog.setLanguageCallback(callback)
            return dialog
        }

        fun refreshTranslateLoadingDialog(success: Boolean) {
            // 获取当前的加载对话框并转换为 TranslateLoadingDialog
            val translateLoadingDialog = BluetoothUiHelper.loadingDialog?.a as? TranslateLoadingDialog

            // 如果是 TranslateLoadingDialog，调用 showResult()
            if (translateLoadingDialog != null) {
                translateLoadingDialog.showResult(success)
            }
            // 1秒后在主线程执行延迟任务
            ThreadUtils.runOnUiThreadDelayed(DelayedTask(9), 1000L)
        }
    }
}
