package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import k5.p_2;

/**
 * Repeatable: several checks on one method or constructor are stored in ExpressionCheckContainer.
 */
@Repeatable(ExpressionCheck.ExpressionCheckContainer.class)
@Documented
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@k5.c_2(qualifier = QualifierMarker.class)
@p_2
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
    @k5.c_2(qualifier = QualifierMarker.class)
    @p_2
    @interface ExpressionCheckContainer {
        // The array type must match ExpressionCheck for @Repeatable to compile.
        ExpressionCheck[] value();
    }
}
