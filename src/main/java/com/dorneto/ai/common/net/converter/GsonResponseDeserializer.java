/*
 * Gson deserializer that parses each element with a new default Gson. It ignores the given
 * context, so type adapters registered on the calling Gson do not apply to the parsed value.
 */
package com.dorneto.ai.common.net.converter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Http 请求之后，把Json 格式转换成 我们 自定义的 实体
 */
public class GsonResponseDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        return new Gson().fromJson(element, type);
    }
}
