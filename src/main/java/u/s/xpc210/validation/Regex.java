/*
 * Runtime-retained field annotation pairing a field with a pattern or pattern resource id, message
 * settings and a required order.
 */
package u.s.xpc210.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Regex {
        String message() default "";

        int messageResId() default 0;

        // The default "." matches any single character.
        String pattern() default ".";

        int patternResId() default 0;

        /**
         * If the text should be trimmed first
         */
        boolean trim() default true;

        int order();
}
