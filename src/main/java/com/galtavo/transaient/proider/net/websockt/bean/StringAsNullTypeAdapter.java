/*
 * Lets an AsrResult arrive either as a JSON object or as a string that contains JSON. A string
 * primitive is parsed again with GsonHelper's shared Gson; anything else goes to the context's
 * normal deserialization.
 */
package com.galtavo.transaient.proider.net.websockt.bean;

import com.galtavo.transaient.proider.gson.GsonHelper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public final class StringAsNullTypeAdapter implements JsonDeserializer<AsrResult> {
    @Override
    public final AsrResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if (json.isJsonPrimitive()) {
            final JsonPrimitive asJsonPrimitive = json.getAsJsonPrimitive();
            // A quoted "{...}" value is parsed as the object it contains. Number and boolean
            // primitives are not strings, so they fall through to the context.
            if (asJsonPrimitive.isString()) {
                return GsonHelper
                        .INSTANCE
                        .getGson()
                        .fromJson(asJsonPrimitive.getAsString(), AsrResult.class);
            }
        }

        return context.deserialize(json, typeOfT);
    }

    private StringAsNullTypeAdapter() {
    }

}
