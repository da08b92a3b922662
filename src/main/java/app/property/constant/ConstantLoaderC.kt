/*
 * A two-argument function object that returns loader.secondaryConstants[key] unchanged, typed as
 * Any?.
 */
package app.property.constant

/** 从加载器的第二组常量表中按键取出常量。 */
object ConstantLoaderC : (ClassicDeviceRemovedEvent, NoteSaveBaseState) -> Any?{
    override fun invoke(loader: ClassicDeviceRemovedEvent, key: NoteSaveBaseState): Any? {
        return loader.secondaryConstants[key]
    }
}
