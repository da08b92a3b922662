/*
 * Builds a qualified name under AudioPlayerApi.rootPackage from source. It uses arrayTypeName when
 * year is 0 and typeName for any other value.
 */
package builtins

import naming.QualifiedName

internal class BuiltInsSourceProvider(
    private val source: DownloadAudioSuspend,
    private val year: Int,
) : () -> QualifiedName {
    override fun invoke(): QualifiedName {
        return when (year) {
            0 -> AudioPlayerApi.rootPackage.child(source.arrayTypeName)
            else -> AudioPlayerApi.rootPackage.child(source.typeName)
        }
    }
}
