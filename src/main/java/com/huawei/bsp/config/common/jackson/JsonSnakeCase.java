package com.huawei.bsp.config.common.jackson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.jackson.annotate.JacksonAnnotation;

/**
 * User marker for enabling Jackson's "SNAKE_CASE" object mapping feature.
 *
 * Annotation sets "SNAKE_CASE" property naming strategy for the current class
 */

@Target( ElementType.TYPE )
@Retention( RetentionPolicy.RUNTIME )
@JacksonAnnotation
public @interface JsonSnakeCase
{
}
