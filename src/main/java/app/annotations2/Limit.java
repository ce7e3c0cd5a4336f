package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import k5.f0_2;
import k5.g0_2;
import k5.i0_2;

/**
 * Limit annotation
 */
@Target(ElementType.TYPE_USE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@f0_2(TypeUseMarker.class)
@g0_2({i0_2.RECEIVER, i0_2.PARAMETER, i0_2.RETURN})
public @interface Limit {

    /**
     * The value, -1 by default
     */
    int value() default -1;
}
