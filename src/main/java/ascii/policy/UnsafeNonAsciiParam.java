/*
 * Documented parameter annotation, kept at runtime, whose only element is a boolean flag that
 * defaults to false when not given.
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
public @interface UnsafeNonAsciiParam {
    boolean allowUnsafeNonAsciiValues() default false;
}
