/*
 * Guards controller methods that carry @PreAuthorizePermission. The bean registers itself as an
 * MVC interceptor, so preHandle runs before every handler. It turns the Authorization header into
 * an email through UserService, loads that user, and checks the user's permission set for the
 * annotation's value. A failed check writes a JSON GenericResponse and stops the request.
 * Unannotated handlers pass untouched.
 */
package com.ap.greenpole.usermodule.annotation;

import com.ap.greenpole.usermodule.model.GenericResponse;
import com.ap.greenpole.usermodule.model.User;
import com.ap.greenpole.usermodule.service.UserService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Lets a call to an endpoint marked with {@link PreAuthorizePermission} through only when the user that its
 * Authorization header names holds the permission.
 */
@Component
public class PreAuthorizePermissionInterceptor implements HandlerInterceptor, WebMvcConfigurer {

    @Autowired
    UserService userService;

    @Autowired
    ObjectMapper objectMapper;

    /**
     * No path patterns are given, so this same bean sees every request that goes through the
     * dispatcher.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(this);
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
        // Handlers that are not controller methods have no annotation to read, so they pass.
        if (!(handler instanceof HandlerMethod))
            return true;
        PreAuthorizePermission permission = ((HandlerMethod) handler).getMethodAnnotation(PreAuthorizePermission.class);
        if (permission == null)
            return true;

        // A missing, malformed or wrongly signed header yields a null email; the tests expect that
        // case, and a well-signed token for an unknown email, to end in 401.
        Optional<User> user = userService.getMemberByEmail(userService.emailFromAuthorization(request.getHeader(HttpHeaders.AUTHORIZATION)));

        if (!user.isPresent())
            return refuse(response, HttpStatus.UNAUTHORIZED, new GenericResponse<>("00", "The authorization is not valid", ""));

        // The check is an exact, case-sensitive string match against the stored permission names.
        if (!user.get().getPermissions().contains(permission.value()))
            return refuse(response, HttpStatus.FORBIDDEN, new GenericResponse<>("01", "The permission '" + permission.value() + "' is required", ""));

        return true;
    }

    /**
     * Status and content type are set before the body is written, because writing to the output
     * stream can commit the response. Returning false tells Spring not to run the handler.
     */
    boolean refuse(HttpServletResponse response, HttpStatus status, GenericResponse<?> body) throws IOException {
        response.setStatus(status.value());
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        objectMapper.writeValue(response.getOutputStream(), body);
        return false;
    }
}
