/*
 * Documented parameter annotation, kept at runtime, with one required string value and a boolean
 * flag that defaults to false.
 */
package ascii.policy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface UnsafeNonAsciiParamValue {
    boolean allowUnsafeNonAsciiValues() default false;

    String value();
}
