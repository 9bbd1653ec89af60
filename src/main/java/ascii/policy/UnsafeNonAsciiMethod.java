/*
 * Documented method annotation, kept at runtime, with a required array of strings and a boolean
 * flag that defaults to false.
 */
package ascii.policy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UnsafeNonAsciiMethod {
    boolean allowUnsafeNonAsciiValues() default false;

    String[] value();
}
