/*
 * Builds a one-entry map that pairs the key nh.c.a with the fixed message "Deprecated in Java".
 */
package annotations.loader

import hi.w_2

object DeprecatedAnnotationFactory : () -> Map<ci.f_2, w_2> {

    override fun invoke(): Map<ci.f_2, w_2> {
        val message =
            w_2("Deprecated in Java")

        return mapOf(nh.c.a to message)
    }
}
