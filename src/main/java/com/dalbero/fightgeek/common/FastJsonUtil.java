/*
 * Turns JSON text into an instance of the given class with one fastjson call; it adds no wrapping
 * and no error handling of its own.
 */
package com.dalbero.fightgeek.common;

import com.alibaba.fastjson.JSON;

/**
 * JSON helpers (fastjson).
 */
public class FastJsonUtil {

    /**
     * Parses a JSON object into a bean; field names follow the getters, e.g. getCourse_name() reads
     * "course_name".
     */
    public static <T> T getBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
