// Stand-in for io.github.thecarisma:objcopier's @CopyProperty, which Maven Central does not serve:
// marks a field for the object copier; ignore = true leaves the field out of a copy.
package io.github.thecarisma;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CopyProperty {
    boolean ignore() default false;
}
