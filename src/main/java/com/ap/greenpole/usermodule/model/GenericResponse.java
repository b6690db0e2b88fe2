/*
 * Wraps every JSON reply as status code, message and data; the interceptor uses codes "00" and
 * "01". Fields are set only by the constructor.
 */
package com.ap.greenpole.usermodule.model;

public class GenericResponse<T> {

    String status;

    String message;

    T data;

    public GenericResponse(String status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
