/*
 * A two-argument function object that returns loader.propertyConstants[key] unchanged, typed as
 * Any?.
 */
package app.property.constant

/** 从加载器的属性常量表中按键取出常量。 */
object ConstantLoaderB : (ClassicDeviceRemovedEvent, NoteSaveBaseState) -> Any?{
    override fun invoke(loader: ClassicDeviceRemovedEvent, key: NoteSaveBaseState): Any? {
        return loader.propertyConstants[key]
    }
}
