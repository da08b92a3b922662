/*
 * Bundles many unrelated zero-argument callbacks into one class: `kind` picks the branch, and
 * `target` and `argument` are cast to whatever that branch needs, so a wrong pairing fails with
 * ClassCastException when the callback runs. `invoke` is the single entry point. It sends kinds 1
 * to 5 and 7 to 12 to `invokeForUnit` and returns Unit, sends 14 and 26 to 28 to `invokeForList`,
 * and sends 18 and 21 to `computeDefaultType`; every other kind is handled inline. The object
 * holds no state beyond its three constructor values, so each call recomputes its result from
 * them.
 */
package androidx.compose.runtime

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.collection.MutableScatterSet
import app.audio2.AudioPlayer
import anim.Decoder
import anim.HardDecoder
import anim.PlayerTask
import animsource.FileContainer
import annotationimpl.AnnotationLambdas
import annotationmodel.Annotations
import builtins.BuiltInsCustomizer
import builtins.InterfaceClassesFactory
import builtins.InterfaceMemberScope
import builtins.ReflectBuiltIns
import checker.TypeRefiner
import com.blankj.utilcode.util.FileUtils
import com.dalsaria.animplayer.AnimView
import com.galtavo.string.R.string
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.databinding.ActivityVideoPcmAsrTestBinding
import com.galtavo.transaient.databinding.FragmentOnlineContentBinding
import com.galtavo.transaient.databinding.ItemBluetoothDeviceBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment
import com.galtavo.transaient.ui.device.set.set.view.BluetoothDeviceView
import com.galtavo.transaient.ui.language.LanguageContentFragmentAgreement
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageDialog
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageOnlineFragment
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import com.galtavo.transaient.ui.note.view.NotePlayView
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity
import common.CommonExt
import descriptors.Annotated
import descriptors.ClassDescriptor
import descriptors.ClassKind
import descriptors.ConstructorDescriptor
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.Modality
import descriptorsimpl.ClassDescriptorImpl
import descriptorutil.DescriptorLookup
import deserialization.DeserializationHost
import deserialized.DeserializedClass
import dialogs.DialogFactory
import earphone.TransferConfirmAction
import errors.ResolutionError
import event.PlayEvents
import javacomponents.BuiltInClassReference
import javacontext.JavaComponents
import javacontext.JavaContext
import javacontext.TypeParameterResolverImpl
import javadescriptors.JavaClassScope
import javadescriptors.JavaPackageScope
import javadescriptors.JavaTypeParameterDescriptor
import javamodel.JavaTypeParameter
import javaqualifiers.DefaultQualifiers
import jvmdesc.JvmDescriptors
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import link.LinkedDevice
import lookup.ClassLookup
import missing.MissingClasses
import model.TypeMarker
import names.Name
import noteplayer.InterruptedState
import proto.ProtoEnumEntry
import proto.ProtoMember
import record.RecordException
import reflectimpl.ArgumentJavaTypeLambda
import reflectimpl.ReflectFunction
import reflectimpl.ReflectLambdas
import reflectimpl.ReflectType
import reflectimpl.ReflectTypeLambda
import reflectimpl.SignatureMapper
import resolve.InlineClassUtils
import storage.StorageManager
import app.speech.TextToSpeechConverter
import types.LazyType
import types.SimpleType
import types.TypeConstructor
import types.TypeRefinementScope
import vipdialog.VipDialogHolder

/**
 * Function shared by several callbacks; [kind] selects what [invoke] does
 * with [target] and [argument].
 */
public class k_2(
	public val kind: Int,
	public val target: Any?,
	public val argument: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

	/**
	 * Kind 14 turns a reflected type's arguments into KTypeProjection values, and 26 and 27 load
	 * annotations; any other kind, which `invoke` only sends here for 28, takes the else branch.
	 */
	fun invokeForList(): List<*> {
		when (kind) {
			14 -> {
				val reflectType = target as ReflectType
				val arguments = reflectType.kotlinType.getArgumentList()
				// Returns before the lazy holder is built, so a type with no arguments costs no
				// Java type lookup.
				if (arguments.isEmpty()) {
					return emptyList<Any>()
				}
				// One holder is shared by every argument's ArgumentJavaTypeLambda, so the
				// parameterized type arguments are computed at most once per published value
				// rather than once per argument.
				val parameterizedTypeArguments =
					lazy(LazyThreadSafetyMode.PUBLICATION, ReflectTypeLambda(reflectType, 0))
				// This is only tested for null: when it is null, each argument type is built
				// without a Java type supplier.
				val computeJavaType = argument as Function0<*>?
				return arguments.mapIndexed { index, projection ->
					if (projection.isStarProjection()) {
						// A star projection carries no type, so it maps to STAR and no ReflectType
						// is created for it.
						KTypeProjection.STAR
					} else {
						val type = ReflectType(
							projection.getType(),
							if (computeJavaType == null) null else ArgumentJavaTypeLambda(reflectType, index, parameterizedTypeArguments),
						)
						// The ordinal picks the variance: 0 gives INVARIANT, 1 gives IN and 2
						// gives OUT, so an `out T` argument with ordinal 2 becomes
						// KTypeProjection(OUT, type); any other ordinal throws.
						when (projection.getProjectionKind().ordinal) {
							0 -> KTypeProjection(KVariance.INVARIANT, type)
							1 -> KTypeProjection(KVariance.IN, type)
							2 -> KTypeProjection(KVariance.OUT, type)
							else -> throw androidx.fragment.app.v_2()
						}
					}
				}
			}
			26 -> {
				val context = (target as DeserializationHost).context
				// Member annotations are read through the host's own name resolver, so proto name
				// indices are resolved in that deserialization context.
				return context.components.annotationLoader.loadMemberAnnotations(argument as ProtoMember, context.nameResolver)
			}
			27 -> {
				val deserializedClass = target as DeserializedClass
				val annotationLoader = deserializedClass.context.components.annotationLoader
				// Entry annotations are read against the class's proto container and copied into a
				// List for the caller.
				return annotationLoader.loadEntryAnnotations(deserializedClass.protoContainer, argument as ProtoEnumEntry).toList()
			}
			else -> {
				target as TypeRefinementScope
				val supertypes = (argument as TypeConstructor).getSupertypes()
				// the receiver of the refinement is always null here, so its parameter check fails
				throw NullPointerException("Parameter specified as non-null is null: parameter <this>")
			}
		}
	}

	override fun invoke(): Any? {
		return when (kind) {
			// These kinds act only through side effects, and `invoke` reports Unit for all of
			// them.
			1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12 -> {
				invokeForUnit()
				Unit
			}
			6 -> {
				val context = target as Context
				argument as BluetoothDeviceView
				// The view is inflated with no parent and bound directly; `argument` is only cast,
				// so a wrong type throws before inflation.
				ItemBluetoothDeviceBinding.bind(View.inflate(context, layout.item_bluetooth_device, null))
			}
			13 -> {
				val function = target as ReflectFunction
				val container = function.container
				val name = argument as String
				val signature = function.signature
				val members: Iterable<*>
				val matching = ArrayList<Any?>()
				// The name "<init>" selects the container's constructors; any other name looks up
				// functions with that identifier. A candidate matches only if its mapped JVM
				// signature string equals `function.signature` exactly.
				if (name == "<init>") {
					members = (container.constructorDescriptors() as Iterable<*>).toList()
					for (member in members) {
						val constructor = member as ConstructorDescriptor
						val memberSignature: String
						if (constructor.isPrimary()) {
							val containingDeclaration = constructor.getContainingDeclaration()
							// Only the primary constructor of an inline class gets its signature
							// rewritten; every other constructor is compared by its plain mapped
							// signature.
							if (InlineClassUtils.isInlineClass(containingDeclaration)) {
								val jvmSignature = SignatureMapper.mapSignature(constructor).asString()
								// The mapped signature must begin with "constructor-impl" and end
								// with ")V"; anything else throws IllegalArgumentException naming
								// the constructor.
								if (!jvmSignature.startsWith("constructor-impl", false) || !jvmSignature.endsWith(")V", false)) {
									throw IllegalArgumentException("Invalid signature of " + constructor + ": " + jvmSignature)
								}
								// inline class constructors return the class itself instead of void
								val withoutReturnType = jvmSignature.removeSuffix("V")
								// The containing declaration must yield a class id; a null id
								// throws NullPointerException here.
								val classId = DescriptorLookup.getClassId(constructor.getContainingDeclaration())!!
								memberSignature = withoutReturnType + JvmDescriptors.classDescriptor(classId.asString())
							} else {
								memberSignature = SignatureMapper.mapSignature(constructor).asString()
							}
						} else {
							memberSignature = SignatureMapper.mapSignature(constructor).asString()
						}
						if (memberSignature == signature) {
							matching.add(member)
						}
					}
				} else {
					members = container.functionsByName(Name.identifier(name)) as Iterable<*>
					for (member in members) {
						if (SignatureMapper.mapSignature(member as FunctionDescriptor).asString() == signature) {
							matching.add(member)
						}
					}
				}
				// Both zero matches and several matches fail: the error lists every candidate,
				// rendered one per line, or says " no members found" when the rendering is empty.
				if (matching.size != 1) {
					val rendered = members.joinToString("\n", transform = ReflectLambdas.renderMember)
					val message = "Function '" + name + "' (JVM signature: " + signature + ") not resolved in " + container + ":" +
						(if (rendered.length == 0) " no members found" else "\n" + rendered)
					throw ResolutionError(message, 2)
				}
				// The size check above guarantees exactly one element here.
				matching.single() as FunctionDescriptor
			}
			14, 26, 27, 28 -> invokeForList()
			15 -> {
				val annotationClass = target as Class<*>
				val values = argument as Map<*, *>
				val builder = StringBuilder()
				// Builds "@" plus the canonical name, then the rendered entries joined by ", "
				// inside parentheses. An empty map still yields "()", so class a.B gives "@a.B()".
				// A null canonical name is appended as "null".
				builder.append('@')
				builder.append(annotationClass.canonicalName)
				values.entries.joinTo(builder, ", ", "(", ")", transform = AnnotationLambdas.renderEntry)
				builder.toString()
			}
			16 -> {
				val factory = target as InterfaceClassesFactory
				val computeContainingDeclaration = factory.computeContainingDeclaration
				val module = factory.module
				// The factory's function computes the containing declaration from the module, so
				// the interface is placed wherever that function decides.
				val containingDeclaration = computeContainingDeclaration.invoke(module) as DeclarationDescriptor
				val supertypes = listOf(module.getBuiltIns().getAnyType())
				val storageManager = argument as StorageManager
				// The result is an abstract interface named CLASS_NAME, and the built-in Any type
				// is its only supertype.
				val classDescriptor = ClassDescriptorImpl(
					containingDeclaration,
					InterfaceClassesFactory.CLASS_NAME,
					Modality.ABSTRACT,
					ClassKind.INTERFACE,
					supertypes,
					storageManager,
				)
				// The descriptor is initialized with its member scope, an empty constructor set
				// and no primary constructor.
				classDescriptor.initialize(InterfaceMemberScope(storageManager, classDescriptor), emptySet(), null)
				classDescriptor
			}
			17 -> {
				val builtIns = target as ReflectBuiltIns
				val builtInsModule = builtIns.getBuiltInsModule()
				// The customizer receives the built-ins module, the storage manager from
				// `argument`, and an m0_2 built from `builtIns` with 29.
				BuiltInsCustomizer(builtInsModule, argument as StorageManager, m0_2(builtIns, 29))
			}
			18, 21 -> computeDefaultType()
			19 -> {
				val scope = target as JavaClassScope
				val classDescriptor = argument as ClassDescriptor
				val context = scope.context
				val components = context.components as JavaComponents
				// A new JavaComponents is built from every field of the existing one in the same
				// order, so the copy holds the same collaborators in a separate instance.
				val copiedComponents = JavaComponents(
					components.storageManager,
					components.classFinder,
					components.kotlinClassFinder,
					components.deserializedResolver,
					components.signaturePropagator,
					components.errorReporter,
					components.propertyInitializerEvaluator,
					components.samConversionResolver,
					components.sourceElementFactory,
					components.moduleClassResolver,
					components.packagePartProvider,
					components.supertypeLoopChecker,
					components.lookupTracker,
					components.module,
					components.reflectionTypes,
					components.qualifierResolver,
					components.signatureEnhancement,
					components.classesTracker,
					components.settings,
					components.typeChecker,
					components.typeEnhancementState,
					components.moduleResolver,
				)
				// The copied context keeps the original type parameter resolver and qualifiers
				// initializer. The new scope keeps the original containing declaration and source
				// class but takes `argument` as its class descriptor.
				val copiedContext = JavaContext(copiedComponents, context.typeParameterResolver, context.qualifiersInitializer)
				JavaClassScope(copiedContext, scope.getContainingDeclaration(), scope.sourceClass, classDescriptor)
			}
			// Kinds 22 and 23 run the same qualifier resolution. Kind 22 reads the annotations
			// from an Annotated, while 23 receives them directly; both use the context's default
			// qualifiers, which may be null.
			22 -> {
				val context = target as JavaContext
				val annotations = (argument as Annotated).getAnnotations()
				(context.components as JavaComponents).qualifierResolver
					.resolveQualifiers(context.defaultQualifiers.value as DefaultQualifiers?, annotations)
			}
			23 -> {
				val context = target as JavaContext
				val annotations = argument as Annotations
				(context.components as JavaComponents).qualifierResolver
					.resolveQualifiers(context.defaultQualifiers.value as DefaultQualifiers?, annotations)
			}
			24 -> {
				val context = (target as TypeParameterResolverImpl).context
				// The type parameter descriptor is created in the resolver's context, so it sees
				// that context's components.
				JavaTypeParameterDescriptor(context, argument as JavaTypeParameter)
			}
			25 -> {
				val classFinder = ((target as JavaContext).components as JavaComponents).classFinder
				val packageFqName = (argument as JavaPackageScope).packageFragment.fqName
				// the class finder knows no class names in any package
				null
			}
			else -> (target as TypeRefiner).refineType((argument as LazyType).computation.invoke() as TypeMarker)
		}
	}

	fun invokeForUnit() {
		when (kind) {
			// Kind 1 records a write of every element of the set in the composition; an empty set
			// records nothing.
			1 -> {
				@Suppress("UNCHECKED_CAST")
				val set = target as MutableScatterSet<Any>
				val composition = argument as ControlledComposition
				set.forEach { composition.recordWriteOf(it) }
			}
			2 -> {
				val view = target as AnimView
				// Kind 2 starts the animation only when the view is visible and its player is not
				// already running; otherwise it does nothing.
				if (view.visibility == View.VISIBLE) {
					if (!view.player.isRunning()) {
						val fileContainer = argument as FileContainer
						view.fileContainer = fileContainer
						val player = view.player
						player.isStartRunning = true
						// The decoder is created only once and reused afterwards. When fps is
						// positive the frame interval is 1000000 / fps microseconds with integer
						// division, so 30 fps gives 33333. A zero or negative fps leaves the
						// timer's interval unchanged.
						if (player.decoder == null) {
							val hardDecoder = HardDecoder(player)
							hardDecoder.playOptions = player.playOptions
							val fps = player.fps
							val frameTimer = hardDecoder.frameTimer()
							if (fps > 0) {
								frameTimer.frameIntervalUs = 1000000L / fps
							}
							player.decoder = hardDecoder
						}
						// The audio player is also created only on the first start and shares the
						// player's play options.
						if (player.audioPlayer == null) {
							val audioPlayer = AudioPlayer(player)
							audioPlayer.playOptions = player.playOptions
							player.audioPlayer = audioPlayer
						}
						val decoder = player.decoder
						if (decoder != null) {
							// Both threads must start. Because of the short circuit, a failed
							// render thread skips the decode thread. On failure, running is reset,
							// onFailed gets code 10003, the decoder is released, and no play task
							// is posted.
							if (!Decoder.createThread(decoder.renderThread, "anim_render_thread") ||
								!Decoder.createThread(decoder.decodeThread, "anim_decode_thread")
							) {
								player.isStartRunning = false
								player.decoder?.onFailed(10003, "0x3 thread create fail")
								player.decoder?.release()
								return
							}
						}
						// The play task runs on the render thread's handler; if the decoder,
						// thread or handler is null, nothing is posted.
						player.decoder?.renderThread?.handler?.post(PlayerTask(player, fileContainer, 1))
					}
				}
			}
			3 -> {
				// Kind 3 shows the holder's dialog if one exists, and otherwise finishes the
				// activity.
				val dialog = (target as VipDialogHolder).dialog
				if (dialog != null) {
					dialog.show()
				} else {
					(argument as Activity).finish()
				}
			}
			4 -> {
				// Kind 4 calls stopTimeoutCheck before it resets the start time and counter. It
				// then posts the timeout runnable after the configured delay.
				val converter = target as TextToSpeechConverter
				converter.listener?.onSpeakStart(argument as String)
				converter.stopTimeoutCheck()
				converter.timeoutCheckStartTime = System.currentTimeMillis()
				converter.timeoutCheckCount = 0
				converter.handler.postDelayed(converter.timeoutRunnable, converter.timeoutCheckDelay)
				Log.d("TextToSpeechConverter", "Started timeout check at " + converter.timeoutCheckStartTime)
			}
			5 -> {
				// Kind 5 chooses what the fragment shows: a null device shows the no-device state,
				// and any device is shown as linked.
				val device = target as LinkedDevice?
				if (device != null) {
					val fragment = argument as LinkFragment
					fragment.showLinkedDevice(device)
				} else {
					val fragment = argument as LinkFragment
					fragment.showNoDevice()
				}
			}
			7 -> {
				(target as Ref.BooleanRef).element = true
				val fragment = argument as PhoneticTranslationLanguageOnlineFragment
				(fragment.binding as FragmentOnlineContentBinding).confirmView.performClick()
			}
			8 -> {
				val contentFragment = (target as PhoneticTranslationLanguageDialog).contentFragment
				// Kind 8 lets the content fragment handle back first and finishes the activity
				// only when the fragment reports it did not. A fragment of another type throws on
				// the cast.
				if (!(contentFragment as LanguageContentFragmentAgreement).handleBack()) {
					(argument as PhoneticTranslationActivity).finish()
				}
			}
			9 -> {
				val view = target as NotePlayView
				val controller = view.notePlayer.audioController
				// Kind 9 checks three cases in order: a paused controller is unpaused and resumed,
				// an interrupted player is resumed and event 3 is posted, and otherwise the file
				// at `path` is played. `isPreparing` is cleared on every path except a missing
				// file.
				if (controller != null && controller.isPause()) {
					view.isPreparing = false
					view.notePlayer.setPaused(false)
					CommonExt.resumePlayer(view.notePlayer)
				} else if (view.notePlayer.state is InterruptedState) {
					view.isPreparing = false
					CommonExt.resumePlayer(view.notePlayer)
					PlayEvents.post(3)
				} else {
					val path = argument as String?
					Log.e("NotePlayView", "isPrepare:path=" + path + " ")
					if (FileUtils.isFileExists(path)) {
						view.isPreparing = false
						// Autoplay is set before play is called, and the seek bar is then reset to
						// 0 for the new file.
						view.notePlayer.autoPlay = true
						val notePlayer = view.notePlayer
						notePlayer.play(path!!, true)
						view.binding.seekBar.setProgress(0L)
					} else {
						Log.e("NotePlayView", "file: " + path + " not exist")
					}
				}
			}
			10 -> {
				val error = target as Throwable?
				if (error is RecordException) {
					if (error.type == 1) {
						val view = argument as TorneRexCallbackView
						val audioPath = error.audioPath!!
						val text = error.text!!
						val noteInfo = error.noteInfo!!
						view.handleRecordFailure(noteInfo, audioPath, text)
					}
				}
			}
			11 -> {
				val activity = target as EarphoneStorageActivity
				val onConfirm = argument as Function0<*>
				// Kind 11 runs `onConfirm` at once when the tip was acknowledged. A missing key
				// reads as false, so the confirm dialog is shown until the preference is set.
				if (activity.earphoneStoragePrefs.getBoolean("download_transfer_tip_ack", false)) {
					onConfirm.invoke()
				} else {
					val title = CommonExt.stringRes(string.download_to_mobile_storage)
					val message = activity.getString(string.earphone_storage_transfer_tip)
					DialogFactory.createBottomConfirm(activity, title, message, TransferConfirmAction(1, activity, onConfirm)).show()
				}
			}
			else -> {
				// Kind 12, and any other kind that reaches this branch, sets the status text to a
				// fixed prefix followed by `argument`; a null argument is appended as "null".
				val activity = target as VideoPcmAsrTestActivity
				(activity.binding as ActivityVideoPcmAsrTestBinding).tvStatus
					.setText("\u72b6\u6001\uff1a" + (argument as String?))
			}
		}
	}

	/**
	 * Kind 18 finds the interface class by CLASS_ID in the customizer's owner module, passing a
	 * MissingClasses built from the storage manager and that module. Any other kind, which
	 * `invoke` only sends here for 21, looks up the built-in class by name in the context's
	 * module. Either way the found class's default type is returned.
	 */
	fun computeDefaultType(): SimpleType {
		return when (kind) {
			18 -> {
				val customizer = target as BuiltInsCustomizer
				val module = customizer.settings().ownerModule
				ClassLookup.findNonGenericClass(
					module,
					InterfaceClassesFactory.CLASS_ID,
					MissingClasses(argument as StorageManager, customizer.settings().ownerModule),
				).getDefaultType()
			}
			else -> {
				val context = target as JavaContext
				context.getModule().getBuiltIns().getBuiltInClass((argument as BuiltInClassReference).className).getDefaultType()
			}
		}
	}
}
