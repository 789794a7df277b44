/*
 * Argument checks that return their input unchanged when it passes and otherwise throw with the
 * caller's message.
 */
package com.huawei.bsp.as.util;

public class Contract {
    @SuppressWarnings("unchecked")
    public static <T> T asNotNull(T input, String message) {
        if (input == null) {
            throw new NullPointerException(message);
        }
        if (input.getClass().isArray()) {
            Class<?> componentType = input.getClass().getComponentType();
            if (componentType == null) {
                throw new NullPointerException(message);
            }
            if (componentType.isPrimitive()) {
                return input;
            }
            for (T element : (T[]) input) {
                asNotNull(element, message);
            }
        }
        return input;
    }

    /**
     * Null or the empty string throws IllegalArgumentException; a string of spaces passes.
     */
    public static String asNotEmptyString(String input, String message) {
        if (null == input) {
            throw new IllegalArgumentException(message);
        }
        if ("".equals(input)) {
            throw new IllegalArgumentException(message);
        }
        return input;
    }

    /**
     * Applies the same checks as asNotEmptyString.
     */
    public static String asValidString(String input, String message) {

        if (null == input) {
            throw new IllegalArgumentException(message);
        }
        if ("".equals(input)) {
            throw new IllegalArgumentException(message);
        }
        return input;
    }
}
