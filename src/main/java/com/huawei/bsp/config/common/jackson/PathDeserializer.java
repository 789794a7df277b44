/*
 * Jackson 1.x deserializer that turns a JSON string into a java.nio Path.
 */
package com.huawei.bsp.config.common.jackson;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.deser.std.StdScalarDeserializer;

/**
 * Reads a JSON string into a Path; any other token is a mapping error.
 */
public class PathDeserializer extends StdScalarDeserializer<Path>
{
    public PathDeserializer()
    {
        super( Path.class );
    }

    @Override
    public Path deserialize( JsonParser jp, DeserializationContext ctxt ) throws IOException
    {
        if ( jp.getCurrentToken() == JsonToken.VALUE_STRING )
        {
            // Paths.get throws InvalidPathException for text the file system rejects; that
            // exception is not caught here and reaches the caller.
            return Paths.get( jp.getText() );
        }
        // Numbers, booleans, arrays and objects are all reported as a mapping error for Path.
        throw ctxt.mappingException( Path.class );
    }
}
