package com.ap.greenpole.usermodule.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The permission that a user must hold to call the endpoint; checked by {@link PreAuthorizePermissionInterceptor}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PreAuthorizePermission {
    /**
     * Matched as an exact, case-sensitive string against the names in User.getPermissions().
     */
    String value();
}
