/*
 * Runtime-retained field annotation for email checks, carrying a message or message resource id
 * and a required order.
 */
package u.s.xpc210.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Email {
        String message() default "";

        int messageResId() default 0;

        int order();
}
