package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.PostconditionAnnotation;

/**
 * Postcondition: the locks of the given expressions are held when the method returns.
 */
@Repeatable(EnsuresLockHeld.EnsuresLockHeldList.class)
@Documented
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@InheritedAnnotation
@PostconditionAnnotation(qualifier = LockHeld.class)
public @interface EnsuresLockHeld {

    /**
     * The expressions whose locks are held
     */
    String[] value();

    // Java stores several EnsuresLockHeld annotations on one method or constructor in this container.
    // Its targets and retention must cover EnsuresLockHeld's.
    @Documented
    @Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    @InheritedAnnotation
    @PostconditionAnnotation(qualifier = LockHeld.class)
    @interface EnsuresLockHeldList {
        // Must stay EnsuresLockHeld[] for @Repeatable.
        EnsuresLockHeld[] value();
    }
}
