package com.brinoto.api;

/**
 * HTTP method.
 */
public enum HttpMethod {

    /**
     * Http的“GET”方法
     */
    GET,

    /**
     * Http的“POST”方法
     */
    POST
}
