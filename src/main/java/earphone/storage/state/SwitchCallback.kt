/*
 * Routes one callback class to many unrelated bodies, chosen by kind. These include
 * earphone-storage download actions, language, manage and payment screen actions, job and handler
 * cleanup, image styling, and the class and type-qualifier resolution steps of a reflection-based
 * class loader. invoke(Any?) is the entry point: it casts the argument and hands it to a typed
 * overload (invoke(Boolean), invoke(Int), invoke(Throwable?), findClass, updateState or
 * styleImage), which switches on kind again. target and payload are cast differently per kind, so
 * a kind paired with the wrong captured values fails with ClassCastException. Kinds that produce
 * no value return Unit.
 */
package earphone.storage.state

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import annotations.AnnotatedNode
import app.errors.NoteToggleSection
import binary.ClassLookupResult
import builtins.BuiltinNames
import builtins.Builtins
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.entity.pay.ProductsGroupBean
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.ui.pay.PayActivity
import com.galtavo.transaient.ui.set.comprehensive.AppLanguageActivity
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity
import com.galtavo.transaient.ui.view.DbImageView
import com.launcher.cable.mvi.utils.SingleLiveEvent
import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.MelraNexDownloadProgress
import com.zenderex.loading.dialog.LoadingDialog
import deserialized.DeferredAnnotations
import deserialized.DeserializedClass
import descriptors.EnumEntryClass
import descriptors.PropertyNode
import kotlinx.coroutines.android.HandlerDispatcher
import header.HeaderKind
import iconparams.IconLambdas
import itemparams.ItemParamsLambda
import javamodel.ClassIds
import javamodel.JavaFieldModel
import javamodel.ReflectJavaClassModel
import javaresolve.FinderRequest
import javaresolve.QualifierPosition
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import language.Language
import layouts.LayoutLambdas
import lazyjava.LazyAnnotatedNode
import loading.KotlinClassLoading
import loading.LoadingStyle
import locks.OwnerLock
import lookup.LookupResult
import metadata.MetadataVersion
import names.ClassKey
import names.SimpleName
import nodes.ClassNode
import nodes.NoSourceElement
import protos.EnumEntryProto
import qualifiers.IndexedQualifiers
import qualifiers.QualifierComputation
import qualifiers.TypeAndDefaults
import qualifiers.TypeQualifiers
import resolution.ResolveContext
import resolve.DescriptorKeys
import runtime.LoadedKotlinClass
import runtime.ReflectClassFinder
import scopes.ClassMembers
import scopes.ClassRequest
import scopes.DeferredClass
import scopes.Found
import scopes.LazyTypeParameter
import scopes.NotFound
import scopes.PackageScope
import scopes.ScopeLambda
import scopes.SyntheticClass
import storage.LockedStorage
import storage.StoredSet
import storage.StoredValue
import synthetic.SyntheticGenerator
import tables.EnumEntryTable
import types.TypeArgument
import types.TypeRef
import typesystem.ParameterMarker
import typesystem.TypeSystem
import views.Drawables
import views.ViewSizes

/**
 * One-argument callback shared by several call sites. [kind] selects the body that runs;
 * [target] and [payload] are the two values captured by that call site.
 */
class OwlOvjDecodeSelectedDeviceSeparateCtaL3(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Handles kinds 0, 7 and 8, the kinds routed here from invoke(Any?); the else branch therefore
     * serves kind 8. When checked is false, nothing happens for any of them.
     */
    fun invoke(checked: Boolean) {
        when (kind) {
            0 -> if (checked) {
                val model = (target as EarphoneStorageActivity).viewModel
                val id = payload as String
                // Deletion goes ahead only when no download is running or the running one is this
                // id. If a different id is downloading, the request is silently dropped.
                val current = model.currentDownloadId
                if (current == null || current == id) {
                    // Stored once because it decides both the abort before deletion and the n0
                    // call after the list update.
                    val abort = model.currentDownloadId == id
                    if (abort) {
                        // The active transfer is stopped before its files are deleted, so the
                        // download does not keep writing into removed files.
                        IDeviceManager.get().abortMelraNexDownload(id)
                    }
                    EarphoneStorageViewModel.deleteDownloadFiles(id)
                    model.updateListStateFor(com.bumptech.glide.e_2.G(id), RecordStateReducer(id, model, 0))
                    if (abort) {
                        // Runs only when an active download was aborted; a LoadRecordsCoroutine
                        // for the model is handed to n0 together with the view model's scope and
                        // Dispatchers.IO.
                        com.bumptech.glide.f_2.n0(model.viewModelScope, Dispatchers.IO, 0, LoadRecordsCoroutine(model, null), 2)
                    }
                }
            }

            7 -> if (checked) {
                (target as AppLanguageActivity).applyLanguage(payload as Language)
            }

            else -> if (checked) {
                val activity = target as ManageActivity
                // The loading dialog is shown before the toggle request is queued, and nothing in
                // this method dismisses it.
                LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
                activity.noteListRequest.input(NoteToggleSection(payload as List<*>))
            }
        }
    }

    /**
     * Each kind casts p1 to the type its overload expects. Kinds that call a Unit-returning
     * overload fall through to the final return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> invoke(p1 as Boolean)

            // Kinds 1 and 6 share invoke(Int), which separates them again by kind.
            1 -> invoke((p1 as Number).toInt())

            // Kinds 2 and 3 both produce a new EarphoneListState through updateState.
            2 -> return updateState(p1 as EarphoneListState)

            3 -> return updateState(p1 as EarphoneListState)

            // Kinds 4, 5, 9 and 10 all attach and size a DbImageView through styleImage.
            4 -> styleImage(p1 as DbImageView)

            5 -> styleImage(p1 as DbImageView)

            6 -> invoke((p1 as Number).toInt())

            7 -> invoke(p1 as Boolean)

            8 -> invoke(p1 as Boolean)

            9 -> styleImage(p1 as DbImageView)

            10 -> styleImage(p1 as DbImageView)

            // Kinds 11 and 20 and every kind not listed reach invoke(Throwable?), which does not
            // read its argument.
            11 -> invoke(p1 as Throwable?)

            // Delivers the value only once per pending event.
            12 -> if ((target as SingleLiveEvent<*>).pending.compareAndSet(true, false)) {
                (payload as Observer<Any?>).onChanged(p1)
            }

            // Returns a one-element list when the property's own name matches the accessor name.
            // Otherwise it returns the scope's properties with that name followed by its functions
            // with that name, properties first.
            13 -> {
                val accessorName = p1 as SimpleName
                val property = target as PropertyNode
                return if (property.getName() == accessorName) {
                    listOf(property)
                } else {
                    val scope = payload as ClassMembers
                    val functions = scope.functionsNamed(accessorName)
                    scope.propertiesNamed(accessorName) + functions
                }
            }

            // Kinds 14 and 19 share findClass, which picks member-scope lookup or enum-entry-table
            // lookup by kind.
            14 -> return findClass(p1 as SimpleName)

            // Resolves a class name inside a package scope. It first tries a compiled Kotlin class
            // and deserializes it; if that finds nothing, it falls back to the Java model and
            // wraps it as a DeferredClass.
            15 -> {
                val request = p1 as ClassRequest
                val scope = target as PackageScope
                val classKey = ClassKey(scope.packageFragment.fqName, request.name)
                val context = scope.context
                var sourceClass = request.sourceClass
                // With a Java source class, the JVM class is loaded by fully qualified name
                // through Q0 and the finder's class loader; otherwise the finder looks the key up
                // for MetadataVersion.CURRENT. A failed load or a non-Kotlin class gives a null
                // lookup.
                val lookupResult: ClassLookupResult? = if (sourceClass != null) {
                    val finder = (payload as ResolveContext).components.classFinder as ReflectClassFinder
                    val className = (sourceClass as ReflectJavaClassModel).fqName().asString()
                    val jvmClass = com.bumptech.glide.f_2.Q0(finder.classLoader, className)
                    if (jvmClass != null) {
                        val kotlinClass = KotlinClassLoading.create(jvmClass)
                        if (kotlinClass != null) ClassLookupResult(kotlinClass) else null
                    } else {
                        null
                    }
                } else {
                    val finder = (payload as ResolveContext).components.classFinder as ReflectClassFinder
                    finder.find(classKey, MetadataVersion.CURRENT)
                }
                val binaryClass = lookupResult?.binaryClass
                val binaryClassKey = if (binaryClass != null) ClassIds.of((binaryClass as LoadedKotlinClass).jvmClass) else null
                var result: Any? = null
                // Only top-level, non-local classes are resolved here.
                if (binaryClassKey == null || binaryClassKey.relativeName.parent().isRoot() && !binaryClassKey.isLocal) {
                    var lookup: LookupResult = NotFound
                    if (binaryClass != null) {
                        val kotlinClass = binaryClass as LoadedKotlinClass
                        // Only class-kind headers are deserialized. Any other header kind marks
                        // the result SyntheticClass, which leaves result null and skips the Java
                        // fallback.
                        if (kotlinClass.header.kind == HeaderKind.CLASS) {
                            val deserialization = context.components.deserialization
                            val classData = deserialization.classDataFor(binaryClass)
                            // Missing class data, or a failed deserialization, leaves lookup as
                            // NotFound, so the Java fallback is tried.
                            val descriptor = if (classData == null) {
                                null
                            } else {
                                deserialization.components().classDeserializer
                                    .deserialize(ClassIds.of(kotlinClass.jvmClass), classData)
                            }
                            if (descriptor != null) {
                                lookup = Found(descriptor)
                            }
                        } else {
                            lookup = SyntheticClass
                        }
                    }
                    if (lookup is Found) {
                        result = lookup.descriptor
                    } else if (lookup !is SyntheticClass) {
                        // Any LookupResult other than Found, SyntheticClass or NotFound throws.
                        if (lookup !is NotFound) {
                            throw androidx.fragment.app.v_2()
                        }
                        // The Java finder is queried only when the request carried no source
                        // class.
                        if (sourceClass == null) {
                            sourceClass = (payload as ResolveContext).components.javaFinder
                                .find(FinderRequest(classKey, null, 4))
                        }
                        val fqName = if (sourceClass != null) (sourceClass as ReflectJavaClassModel).fqName() else null
                        // A DeferredClass is produced only when the Java class sits directly in
                        // this package. For fragment a.b, class a.b.C has parent a.b and matches;
                        // a.b.C.D has parent a.b.C and yields null.
                        if (fqName != null && !fqName.isRoot()) {
                            val parent = fqName.parent()
                            val fragment = scope.packageFragment
                            if (parent == fragment.fqName) {
                                result = DeferredClass(payload as ResolveContext, fragment, sourceClass, null)
                            }
                        }
                    }
                }
                return result
            }

            // Qualifiers for a type position come first from the indexed map, if there is one and
            // it has an entry. Otherwise they come from the defaults array. With three defaults,
            // index 1 returns defaults[1], while index 3 or -1 returns TypeQualifiers.NONE.
            16 -> {
                val index = (p1 as Number).toInt()
                val indexed = target as IndexedQualifiers?
                val fromMap = indexed?.map?.get(index)
                if (fromMap != null) {
                    return fromMap
                }
                val defaults = payload as Array<TypeQualifiers>
                return if (index >= 0 && index <= defaults.size - 1) defaults[index] else TypeQualifiers.NONE
            }

            // Decides whether an annotation applies to the type rather than the declaration. Lazy
            // nodes are resolved first, so the checks below see their final state.
            17 -> {
                val computation = target as QualifierComputation
                val type = (payload as TypeAndDefaults).type
                val annotated = p1 as AnnotatedNode
                if (annotated is LazyAnnotatedNode) {
                    annotated.resolve()
                }
                val context = computation.context
                // A type parameter counts as true when its nullability is forced, or when
                // qualifiers are being computed for type parameter bounds.
                if (annotated is LazyTypeParameter) {
                    if (annotated.nullabilityForced) {
                        return true
                    }
                    if (computation.position == QualifierPosition.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                // Otherwise the result is true only when the type's classifier is recognised by
                // Builtins.classify and the annotation is itself annotated with annotationTarget
                // listing the enum value TYPE.
                if (type != null) {
                    val classifier = (type as TypeRef).typeConstructor().declaration()
                    if (classifier != null && Builtins.classify(classifier) != null) {
                        val qualifiers = context.components.qualifiers
                        val annotation = qualifiers.findAnnotation(annotated, BuiltinNames.annotationTarget)
                        if (annotation != null) {
                            val values = qualifiers.enumArguments(annotation, false)
                            if (values.any { it == "TYPE" }) {
                                return true
                            }
                        }
                    }
                }
                return false
            }

            // Expands a type into one TypeAndDefaults per type parameter and argument pair, or
            // returns null. It returns null when the type is null, when raw types are skipped and
            // the type is raw, or when constructor or parameters are unavailable.
            18 -> {
                val typeArg = p1 as TypeAndDefaults
                val computation = target as QualifierComputation
                val system = payload as TypeSystem
                val type = typeArg.type
                if ((!computation.skipRawTypes || type == null || !system.isRawType(type)) && type != null) {
                    val typeConstructor = system.constructorOf(type)
                    if (typeConstructor != null) {
                        val parameters = system.parametersOf(typeConstructor)
                        if (parameters != null) {
                            // zip stops at the shorter of parameters and arguments. Star
                            // projections carry a null type but keep the parent defaults. Other
                            // arguments get defaults from extractDefaults, built from the parent
                            // defaults and the argument's annotations.
                            return parameters.zip(system.argumentsOf(type)) { parameter, argument ->
                                val typeArgument = argument as TypeArgument
                                val defaults = typeArg.defaults
                                if (system.isStarProjection(typeArgument)) {
                                    TypeAndDefaults(null, defaults, parameter as ParameterMarker)
                                } else {
                                    val argumentType = system.typeOf(typeArgument)
                                    val qualifiers = computation.context.components.qualifiers
                                    TypeAndDefaults(
                                        argumentType,
                                        qualifiers.extractDefaults(defaults, argumentType.getAnnotations()),
                                        parameter as ParameterMarker,
                                    )
                                }
                            }
                        }
                    }
                }
                return null
            }

            19 -> return findClass(p1 as SimpleName)

            20 -> invoke(p1 as Throwable?)

            else -> invoke(p1 as Throwable?)
        }
        return Unit
    }

    /**
     * The cause is ignored; this overload only cleans up the captured state.
     */
    fun invoke(cause: Throwable?) {
        when (kind) {
            11 -> {
                val activity = target as OnlineCallRecordingActivity
                // The field is cleared only if it still holds this exact job (identity check), so
                // a newer job assigned since is kept.
                if (activity.bluetoothDisconnectConfirmJob === payload as Job?) {
                    activity.bluetoothDisconnectConfirmJob = null
                }
            }

            // Removes the pending runnable from the dispatcher's handler so it does not run after
            // completion.
            20 -> (target as HandlerDispatcher).handler.removeCallbacks(payload as Runnable)

            else -> (target as OwnerLock).unlock(payload)
        }
    }

    /**
     * Kind 1 acts only on position 1: it stores the transfer-tip acknowledgement and then runs the
     * captured callback. apply() writes the preference asynchronously. Kind 6 indexes the product
     * groups by position, so an out-of-range position throws.
     */
    fun invoke(position: Int) {
        when (kind) {
            1 -> if (position == 1) {
                (target as EarphoneStorageActivity)
                    .earphoneStoragePrefs
                    .edit()
                    .putBoolean("download_transfer_tip_ack", true)
                    .apply()
                (payload as Function0<*>).invoke()
            }

            else -> (target as PayActivity).showFragment((payload as List<ProductsGroupBean>)[position])
        }
    }

    /**
     * Kind 14 tries inner class names, then generated class names, then enum entry fields, in that
     * order. The first name set that contains the name decides the path, even if that path finds
     * nothing.
     */
    fun findClass(name: SimpleName): ClassNode? {
        var found: ClassNode? = null
        when (kind) {
            14 -> {
                val scope = target as ClassMembers
                val owner = scope.owner
                if (name in scope.innerClassNames()) {
                    val context = payload as ResolveContext
                    val javaFinder = context.components.javaFinder
                    // Throws if the owner has no descriptor key.
                    val ownerKey = DescriptorKeys.keyOf(owner)!!
                    val nestedKey = ownerKey.nested(name)
                    val sourceClass = javaFinder.find(FinderRequest(nestedKey, scope.sourceClass, 2))
                    if (sourceClass != null) {
                        found = DeferredClass(context, owner, sourceClass, null)
                    }
                } else if (name in scope.generatedClassNames()) {
                    val context = payload as ResolveContext
                    val generated = buildList<ClassNode> {
                        (context.components.generator as SyntheticGenerator).generate(context, owner, name, this)
                    }
                    // The generator appends into the list. Zero classes leave found null, exactly
                    // one is returned, and more than one throws.
                    when (generated.size) {
                        0 -> {}
                        1 -> found = generated.single()
                        else -> throw IllegalStateException("Multiple classes with same name are generated: $generated")
                    }
                } else {
                    val field = scope.enumEntryFields()[name] as JavaFieldModel?
                    if (field != null) {
                        val context = payload as ResolveContext
                        // Throws ClassCastException unless the context's storage is a
                        // LockedStorage.
                        val storage = context.storage() as LockedStorage
                        val entryNames = StoredValue(storage, ScopeLambda(scope, 2))
                        found = EnumEntryClass.create(
                            context.storage(),
                            scope.owner,
                            name,
                            entryNames,
                            LookupResult.annotationsOf(context, field),
                            context.components.sourceFactory.source(field),
                        )
                    }
                }
            }

            else -> {
                val table = target as EnumEntryTable
                // The other kind looks the name up in the deserialized enum entry table.
                // Deserialized entries have no source element, so NoSourceElement is used, and
                // their annotations are wrapped in DeferredAnnotations.
                val entry = (table.entries as Map<*, *>)[name] as EnumEntryProto?
                if (entry != null) {
                    val owner = payload as DeserializedClass
                    found = EnumEntryClass.create(
                        owner.context.components.storage,
                        owner,
                        name,
                        table.names as StoredSet,
                        DeferredAnnotations(owner.context.components.storage, androidx.compose.runtime.k_2(27, owner, entry)),
                        NoSourceElement.instance,
                    )
                }
            }
        }
        return found
    }

    /**
     * Rebuilds the list with the same header. Only rows chosen by the kind's rule change; every
     * other item is passed through as the same object.
     */
    fun updateState(state: EarphoneListState): EarphoneListState =
        when (kind) {
            2 -> {
                val ids = target as Set<*>
                val model = payload as EarphoneStorageViewModel
                EarphoneListState.of(
                    state.header,
                    state.items.map { item ->
                        if (ids.contains((item.getModel() as EarphoneRecordingRowItem).rowId)) {
                            val transfer = item.transferState
                            // Selected rows become IdleTransfer only if they were pending or
                            // downloading; rows already finished or idle are left alone.
                            if (transfer is PendingTransfer || transfer is DownloadingTransfer) {
                                model.withTransferState(item, IdleTransfer)
                            } else {
                                item
                            }
                        } else {
                            item
                        }
                    },
                )
            }

            else -> {
                val progress = target as MelraNexDownloadProgress
                val model = payload as EarphoneStorageViewModel
                EarphoneListState.of(
                    state.header,
                    state.items.map { item ->
                        if ((item.getModel() as EarphoneRecordingRowItem).rowId == progress.recordId &&
                            item.transferState is DownloadingTransfer
                        ) {
                            model.withTransferState(
                                item,
                                DownloadingTransfer(progress.progressPercent.coerceIn(0f, 100f)),
                            )
                        } else {
                            item
                        }
                    },
                )
            }
        }

    fun styleImage(imageView: DbImageView) {
        when (kind) {
            // The success icon is 96pt and the network-error icon is 160pt, each converted with
            // pt2Px for both width and height. Gravity value 1 is Gravity.CENTER_HORIZONTAL, so
            // the image centres in its LinearLayout.
            4 -> {
                (target as EmptyLayout).imageView = imageView
                imageView.background = Drawables.get(R.drawable.icon_icon_success, null)
                val size = 96f
                ViewSizes.setSize(imageView, AdaptScreenUtils.pt2Px(size), AdaptScreenUtils.pt2Px(size), null)
                (payload as LinearLayout).gravity = 1
            }

            5 -> {
                (target as ErrorLayout).imageView = imageView
                imageView.background = Drawables.get(R.drawable.iconbg_net_error, null)
                val size = 160f
                ViewSizes.setSize(imageView, AdaptScreenUtils.pt2Px(size), AdaptScreenUtils.pt2Px(size), LayoutLambdas.errorImage)
                (payload as LinearLayout).gravity = 1
            }

            // The trailing image is sized 24pt square, and its layout parameters come from an
            // ItemParamsLambda built from the payload Int.
            9 -> {
                (target as SetItemView).trailingImage = imageView
                val size = 24f
                ViewSizes.setSize(
                    imageView,
                    AdaptScreenUtils.pt2Px(size),
                    AdaptScreenUtils.pt2Px(size),
                    ItemParamsLambda(payload as Int?, 11),
                )
            }

            else -> {
                (target as SetItemView).iconImage = imageView
                // The leading icon is 24pt square, centred, and scaled with CENTER_INSIDE so the
                // drawable is never cropped.
                val size = 24f
                ViewSizes.setSize(imageView, AdaptScreenUtils.pt2Px(size), AdaptScreenUtils.pt2Px(size), IconLambdas.centered)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                // A null payload clears any image already on the view, so a recycled item shows no
                // stale icon.
                val drawable = payload as Drawable?
                if (drawable != null) {
                    imageView.setImageDrawable(drawable)
                } else {
                    imageView.setImageDrawable(null)
                }
            }
        }
    }
}
