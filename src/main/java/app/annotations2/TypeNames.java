package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import k5.f0_2;
import k5.h0_2;
import k5.i0_2;
import k5.k0_2;
import k5.r_2;

/**
 * Type names
 */
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@f0_2(TypeUseMarker.class)
@k5.h_2
@k5.e_2(typeKinds = {h0_2.BOOLEAN, h0_2.BYTE, h0_2.CHAR, h0_2.DOUBLE, h0_2.FLOAT, h0_2.INT, h0_2.LONG, h0_2.SHORT}, types = {String.class, Void.class}, value = {i0_2.EXCEPTION_PARAMETER, i0_2.UPPER_BOUND})
@k0_2(typeKinds = {h0_2.BOOLEAN, h0_2.BYTE, h0_2.CHAR, h0_2.DOUBLE, h0_2.FLOAT, h0_2.INT, h0_2.LONG, h0_2.SHORT}, types = String.class)
public @interface TypeNames {

    /**
     * The values
     */
    @r_2
    String[] value() default {};
}
