package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.InheritedAnnotation;

/**
 * Repeatable: several checks on one method or constructor are stored in EnsuresLockHeldIfList.
 */
@Repeatable(EnsuresLockHeldIf.EnsuresLockHeldIfList.class)
@Documented
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@org.checkerframework.framework.qual.ConditionalPostconditionAnnotation(qualifier = LockHeld.class)
@InheritedAnnotation
public @interface EnsuresLockHeldIf {

    /**
     * The expression array
     */
    String[] expression();

    /**
     * The result value
     */
    boolean result();

    // Container for repeated EnsuresLockHeldIf. Java requires its targets to be a subset of
    // EnsuresLockHeldIf's and its retention at least as long. The remaining meta-annotations
    // repeat EnsuresLockHeldIf's.
    @Documented
    @Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    @org.checkerframework.framework.qual.ConditionalPostconditionAnnotation(qualifier = LockHeld.class)
    @InheritedAnnotation
    @interface EnsuresLockHeldIfList {
        // The array type must match EnsuresLockHeldIf for @Repeatable to compile.
        EnsuresLockHeldIf[] value();
    }
}
