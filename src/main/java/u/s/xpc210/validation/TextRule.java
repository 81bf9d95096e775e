/*
 * Marks a TextView field whose text must have at least minLength characters, counted without
 * trimming; with the default 0 any text passes.
 */
package u.s.xpc210.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface TextRule {
        String message() default "";

        int messageResId() default 0;

        /**
         * The fewest characters the text may have
         */
        int minLength() default 0;

        int order();
}
