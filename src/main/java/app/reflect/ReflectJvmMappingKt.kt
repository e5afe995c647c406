/*
 * Extension properties that convert between KClass and Java Class. They read jClass after casting
 * to Kotlin's internal ClassBasedDeclarationContainer, and convert back through
 * Reflection.getOrCreateKotlinClass.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * 返回与 KClass 实例对应的Java类
 * 如果此实例表示原类型，则与它对应的基本类型将被返回
 */
val <T : Any> KClass<T>.javaClassEx : Class<T>
    /**
     * The cast throws ClassCastException for any KClass that is not a
     * ClassBasedDeclarationContainer.
     */
    inline get() = ((this) as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * 返回与给定的 KClass 实例对应的Java对象类型
 * 如果此实例表示基本类型，则与它对应的包装类类型将被返回
 * 否则将返回与javaClass相同的值
 */
val <T: Any> KClass<T>.javaObjectTypeEx: Class<T>
    inline get() {
        val thisJClass = (this as ClassBasedDeclarationContainer).jClass
        if (!thisJClass.isPrimitive) {
            return thisJClass as Class<T>
        }
        // The nine names cover every Java primitive class, including void. For example, Int::class
        // gives the primitive int, and this maps it to Integer.
        when (thisJClass.name) {
            "double" -> return Double::class.javaObjectType as Class<T>
            "int" -> return Integer::class.java as Class<T>
            "byte" -> return Byte::class.javaObjectType as Class<T>
            "char" -> return Char::class.javaObjectType as Class<T>
            "long" -> return Long::class.javaObjectType as Class<T>
            "void" -> return Void::class.javaObjectType as Class<T>
            "boolean" -> return Boolean::class.javaObjectType as Class<T>
            "float" -> return Float::class.javaObjectType as Class<T>
            "short" -> return Short::class.javaObjectType as Class<T>
        }
        return thisJClass as Class<T>
    }

/**
 * 返回与给定 Java 类实例对应的 KClass
 */
val <T : Any> Class<T>.kotlinEx : KClass<T>
/**
 * The unchecked cast only narrows the result of getOrCreateKotlinClass to KClass<T>.
 */
inline get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
