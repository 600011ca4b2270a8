/*
 * Declares a repeatable, source-only documentation marker for classes and properties, which the
 * compiler discards and which carries no values.
 */
package app.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Repeatable
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 可重复元数据标签
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Repeatable
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY
)
annotation class RepeatableTag
