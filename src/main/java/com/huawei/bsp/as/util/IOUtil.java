package com.huawei.bsp.as.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

/**
 * <p>Description: 文件与流的辅助方法</p>
 */
public final class IOUtil
{
    private IOUtil()
    {
    }

    /**
     * The canonical path, or the absolute path when it cannot be resolved.
     */
    public static String getPath(File file)
    {
        try
        {
            return file.getCanonicalPath();
        }
        catch (IOException e)
        {
            return file.getAbsolutePath();
        }
    }

    /**
     * Closes a non-null stream; an IOException on close is swallowed.
     */
    public static void closeIgnoringException(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                // ignored: nothing is left to do with a stream that fails to close
            }
        }
    }

    /**
     * The file's whole text in UTF-8, or null when it cannot be read.
     */
    public static String readFileContent(String path)
    {
        try
        {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        }
        catch (IOException | InvalidPathException e)
        {
            return null;
        }
    }
}
