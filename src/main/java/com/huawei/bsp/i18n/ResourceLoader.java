package com.huawei.bsp.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Properties;

/**
 * Holds the key=value pairs read from one or more properties streams (UTF-8); a later load adds
 * to what is held and overwrites equal keys.
 */
public class ResourceLoader {
	private final Properties props = new Properties();

	private ResourceLoader() {
	}

	public static ResourceLoader createLoader() {
		return new ResourceLoader();
	}

	public void load(InputStream is) throws IOException {
		props.load(new InputStreamReader(is, StandardCharsets.UTF_8));
	}

	public Iterator<String> getKeys() {
		return props.stringPropertyNames().iterator();
	}

	public String getString(String key) {
		return props.getProperty(key);
	}
}
