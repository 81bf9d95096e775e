/*
 * Runtime-retained field annotation for numeric checks: the type to read the value as, optional
 * eq, gt and lt bounds, message or resource id, and a required order.
 */
package u.s.xpc210.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface NumberRule {
        String message() default "";

        int messageResId() default 0;

        NumberType type();

        double eq() default Double.MAX_VALUE;

        double gt() default Double.MAX_VALUE;

        // Double.MIN_VALUE is the smallest positive double, not the most negative one.
        double lt() default Double.MIN_VALUE;

        int order();

        public enum NumberType {
                INTEGER, LONG, FLOAT, DOUBLE;
        }
}
