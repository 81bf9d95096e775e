/*
 * Runtime-retained field annotation for password fields; its message defaults to "Password is
 * required" and order must be given.
 */
package u.s.xpc210.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Password {
        String message() default "Password is required";

        int messageResId() default 0;

        int order();
}
