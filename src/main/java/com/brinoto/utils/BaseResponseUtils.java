/*
 * Parses into a fresh BaseResponse, so subclasses supply only parseItem and getJsonFildName.
 */
package com.brinoto.utils;

import com.brinoto.model.BaseResponse;
import com.fasterxml.jackson.core.JsonParser;

/**
 * AbstractBaseResponseUtils filling a plain BaseResponse.
 */
public abstract class BaseResponseUtils<T> extends AbstractBaseResponseUtils<BaseResponse<T>, T> {
    public BaseResponseUtils(JsonParser jp) {
        super(jp, new BaseResponse<T>());
    }
}
