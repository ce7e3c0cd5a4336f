package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import k5.b0_2;
import k5.f0_2;
import k5.i0_2;
import k5.q_2;
import k5.s_2;

/**
 * Nullness marker
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@q_2
@b0_2(s_2.NULL)
@k5.e_2(types = Void.class, value = {i0_2.LOWER_BOUND})
@k5.h_2
@f0_2({})
public @interface NullnessMarker {
}
