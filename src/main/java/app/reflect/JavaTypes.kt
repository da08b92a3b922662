/*
 * Implements four java.lang.reflect type kinds for types built from Kotlin: type variables,
 * generic arrays, parameterized types and wildcards. The array, parameterized and wildcard classes
 * compare by value with any implementation of the same interface. The type variable equals only
 * its own class. Text forms are built through CompatUtils.typeToString, and a type variable's
 * bounds are converted again on every getBounds call.
 */
package app.reflect

import java.lang.reflect.GenericArrayType
import java.lang.reflect.GenericDeclaration
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import kotlin.reflect.KTypeParameter

// The java.lang.reflect types that CompatUtils.computeJavaType builds from Kotlin types.

/** A type variable named after [typeParameter], with its upper bounds as Java types. */
class JavaTypeVariable(private val typeParameter: KTypeParameter) : TypeVariable<GenericDeclaration> {
    override fun getName(): String = typeParameter.name

    /**
     * Always throws, so callers must not ask a type variable for its declaration.
     */
    override fun getGenericDeclaration(): GenericDeclaration =
        throw UnsupportedOperationException("getGenericDeclaration() is not supported")

    /**
     * Recomputed on every call. A parameter declared without a bound has Kotlin's implicit bound
     * Any?, which is converted too.
     */
    override fun getBounds(): Array<Type> =
        typeParameter.upperBounds.map { CompatUtils.computeJavaType(it, true) }.toTypedArray()

    override fun getAnnotatedBounds(): Array<java.lang.reflect.AnnotatedType> = emptyArray()

    override fun <T : Annotation> getAnnotation(annotationClass: Class<T>): T? = null

    override fun getAnnotations(): Array<Annotation> = emptyArray()

    override fun getDeclaredAnnotations(): Array<Annotation> = emptyArray()

    /**
     * Equal only to another JavaTypeVariable over an equal KTypeParameter. Equal variables share a
     * name, so hashing by name stays consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is JavaTypeVariable && typeParameter == other.typeParameter

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name
}

/** An array of [elementType]. */
class JavaGenericArrayType(private val elementType: Type) : GenericArrayType {
    override fun getGenericComponentType(): Type = elementType

    /**
     * Equal to any GenericArrayType whose component type is equal, whichever class implements it.
     */
    override fun equals(other: Any?): Boolean = other is GenericArrayType && elementType == other.genericComponentType

    override fun hashCode(): Int = elementType.hashCode()

    /**
     * The element's typeToString text with [] appended, so a component rendered as T gives T[].
     */
    override fun toString(): String = CompatUtils.typeToString(elementType) + "[]"
}

/** [rawType] with its [typeArguments], inside [ownerType] when it is a nested class. */
class JavaParameterizedType(
    private val rawType: Class<*>,
    private val ownerType: Type?,
    typeArguments: List<Type>,
) : ParameterizedType {
    private val typeArguments: Array<Type> = typeArguments.toTypedArray()

    override fun getRawType(): Type = rawType

    override fun getOwnerType(): Type? = ownerType

    /**
     * Returns a copy, so callers cannot change the stored arguments.
     */
    override fun getActualTypeArguments(): Array<Type> = typeArguments.clone()

    override fun equals(other: Any?): Boolean =
        other is ParameterizedType && rawType == other.rawType && ownerType == other.ownerType &&
            typeArguments.contentEquals(other.actualTypeArguments)

    /**
     * For a top-level type the owner is null, and Kotlin's nullable hashCode gives 0 for it.
     */
    override fun hashCode(): Int = rawType.hashCode() xor ownerType.hashCode() xor typeArguments.contentHashCode()

    override fun toString(): String = buildString {
        if (ownerType != null) {
            // For a nested type, an owner rendered as O and a raw class named Inner give O$Inner.
            append(CompatUtils.typeToString(ownerType)).append('$').append(rawType.simpleName)
        } else {
            append(CompatUtils.typeToString(rawType))
        }
        // With no type arguments, no angle brackets are added.
        if (typeArguments.isNotEmpty()) {
            typeArguments.joinTo(this, ", ", "<", ">") { CompatUtils.typeToString(it) }
        }
    }
}

/** `? extends upperBound`, `? super lowerBound`, or `*` when both are null. */
class JavaWildcardType(private val upperBound: Type?, private val lowerBound: Type?) : WildcardType {
    /**
     * With no upper bound, Object is reported, as Java does for ? and for ? super X.
     */
    override fun getUpperBounds(): Array<Type> = arrayOf(upperBound ?: Any::class.java)

    override fun getLowerBounds(): Array<Type> = if (lowerBound == null) emptyArray() else arrayOf(lowerBound)

    override fun equals(other: Any?): Boolean =
        other is WildcardType && upperBounds.contentEquals(other.upperBounds) && lowerBounds.contentEquals(other.lowerBounds)

    override fun hashCode(): Int = upperBounds.contentHashCode() xor lowerBounds.contentHashCode()

    /**
     * A lower bound is checked first. An upper bound of Object prints as bare ?, so STAR and an
     * Object upper bound both give ?.
     */
    override fun toString(): String = when {
        lowerBound != null -> "? super " + CompatUtils.typeToString(lowerBound)
        upperBound != null && upperBound != Any::class.java -> "? extends " + CompatUtils.typeToString(upperBound)
        else -> "?"
    }

    companion object {
        /**
         * The shared unbounded wildcard, with both bounds null.
         */
        @JvmField
        val STAR = JavaWildcardType(null, null)
    }
}
