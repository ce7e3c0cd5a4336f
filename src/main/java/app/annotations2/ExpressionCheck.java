package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.InheritedAnnotation;

/**
 * Repeatable: several checks on one method or constructor are stored in ExpressionCheckContainer.
 */
@Repeatable(ExpressionCheck.ExpressionCheckContainer.class)
@Documented
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@org.checkerframework.framework.qual.ConditionalPostconditionAnnotation(qualifier = QualifierMarker.class)
@InheritedAnnotation
public @interface ExpressionCheck {

    /**
     * The expression array
     */
    String[] expression();

    /**
     * The result value
     */
    boolean result();

    @Documented
    @Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    @org.checkerframework.framework.qual.ConditionalPostconditionAnnotation(qualifier = QualifierMarker.class)
    @InheritedAnnotation
    @interface ExpressionCheckContainer {
        // The array type must match ExpressionCheck for @Repeatable to compile.
        ExpressionCheck[] value();
    }
}
