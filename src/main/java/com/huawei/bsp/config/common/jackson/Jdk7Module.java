/*
 * Jackson module that serializes java.nio.file.Path as its toString text and deserializes it with
 * PathDeserializer.
 */
package com.huawei.bsp.config.common.jackson;

import java.nio.file.Path;

import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.module.SimpleModule;
import org.codehaus.jackson.map.ser.std.ToStringSerializer;

public class Jdk7Module extends SimpleModule
{
    public Jdk7Module()
    {
        super( "Jdk7Module", new Version( 1, 7, 0, "" ) );

        JsonSerializer<Object> stringSer = ToStringSerializer.instance;
        addSerializer( Path.class, stringSer );

        addDeserializer( Path.class, new PathDeserializer() );
    }

    @Override
    public int hashCode()
    {
        return getClass().hashCode();
    }

    /**
     * Identity equality pairs with the class-based hash: any two instances share a hash code but
     * are never equal.
     */
    @Override
    public boolean equals( Object o )
    {
        return this == o;
    }
}
