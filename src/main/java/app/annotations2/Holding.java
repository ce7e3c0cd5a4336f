package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.PreconditionAnnotation;

/**
 * Not repeatable, so a method or constructor takes at most one Holding.
 */
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@PreconditionAnnotation(qualifier = LockHeld.class)
public @interface Holding {
    // Expressions whose locks must already be held when the method or constructor is called; this
    // is a precondition on every caller.
    String[] value();
}
