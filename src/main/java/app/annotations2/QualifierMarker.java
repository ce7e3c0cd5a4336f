package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import k5.f0_2;
import k5.q_2;

/**
 * Qualifier marker
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@q_2
@f0_2(NullnessMarker.class)
public @interface QualifierMarker {
}
