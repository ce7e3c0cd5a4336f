package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.LiteralKind;

/**
 * Top of the lock-held hierarchy: the lock may or may not be held; the default, and the type of
 * null.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@InvisibleQualifier
@QualifierForLiterals(LiteralKind.NULL)
@org.checkerframework.framework.qual.DefaultFor(types = Void.class, value = {TypeUseLocation.LOWER_BOUND})
@org.checkerframework.framework.qual.DefaultQualifierInHierarchy
@SubtypeOf({})
public @interface LockPossiblyHeld {
}
