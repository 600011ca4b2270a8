package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Applies to type uses and exists only in source, so nothing is kept after compilation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE})
@vi.c_2(AnnotationRetention.SOURCE)
@vi.d_2(allowedTargets = {AnnotationTarget.TYPE})
public @interface TypeUseSourceMarker {

}
