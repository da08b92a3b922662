package app.resource

import java.io.InputStream
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Reference to ResourceLoader's resource loading. invoke calls the static ResourceLoader.openResource,
 * so the bound receiver is not used.
 */
class LoadResourceReference(arity: Int, receiver: Any?) : FunctionReference(arity, receiver), (String) -> InputStream {
    override fun getSignature(): String {
        return "loadResource(Ljava/lang/String;)Ljava/io/InputStream;"
    }

    override fun getName(): String {
        return "loadResource"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ResourceLoader::class.java)
    }

    override fun invoke(p0: String): InputStream {
        return ResourceLoader.openResource(p0)
    }
}
