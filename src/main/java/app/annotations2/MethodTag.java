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
 * Method tag
 */
@Repeatable(MethodTag.MethodTagContainer.class)
@Documented
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@InheritedAnnotation
@PostconditionAnnotation(qualifier = QualifierMarker.class)
public @interface MethodTag {

    /**
     * The tags
     */
    String[] value();

    // Java stores several MethodTag annotations on one method or constructor in this container.
    // Its targets and retention must cover MethodTag's.
    @Documented
    @Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    @InheritedAnnotation
    @PostconditionAnnotation(qualifier = QualifierMarker.class)
    @interface MethodTagContainer {
        // Must stay MethodTag[] for @Repeatable.
        MethodTag[] value();
    }
}
