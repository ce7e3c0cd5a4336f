package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.InvisibleQualifier;

/**
 * The lock is known to be held.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@InvisibleQualifier
@SubtypeOf(LockPossiblyHeld.class)
public @interface LockHeld {
}
