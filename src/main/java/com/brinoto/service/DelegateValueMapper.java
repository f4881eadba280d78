/*
 * Base for Jackson value instantiators that build a bean from a whole JSON tree. It reports
 * delegate creation as available with JsonNode as the delegate type, so Jackson first reads the
 * input into a JsonNode and then passes it to createUsingDelegate.
 */
package com.brinoto.service;

import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.type.TypeFactory;

public abstract class DelegateValueMapper extends ValueInstantiator {
    protected CustomObjectMapper mapper;

    protected Class<?> beanType;

    public DelegateValueMapper(Class<?> beanType, CustomObjectMapper mapper) {
        this.beanType = beanType;
        this.mapper = mapper;
    }

    @Override
    public boolean canCreateUsingDelegate() {
        return true;
    }

    @Override
    public JavaType getDelegateType(DeserializationConfig config) {
        return TypeFactory.defaultInstance().constructType(JsonNode.class);
    }

    public CustomObjectMapper getMapper() {
        return mapper;
    }

    @Override
    public String getValueTypeDesc() {
        // Jackson uses this to name the bean type in its error messages.
        return beanType.getName();
    }
}
