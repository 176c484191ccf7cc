/*
 * Marks a hook point and lists, by simple method name, the before and after hook methods of the
 * same target to run around its calls.
 */
package app.prefs.hook.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({
        ElementType.METHOD,
        ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Hook {
    String[] before() default {};

    String[] after() default {};

}
