/*
 * Turns a SceneType into a JSON object with code, name and title, and reads one back by keeping
 * only code and passing it to toSceneType.
 */
package com.galtavo.entity.ann

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class SceneTypeAdapter : TypeAdapter<SceneType>() {
    override fun write(out: JsonWriter, type: SceneType?) {
        if (type != null) {
            out.beginObject()
            out.name("code").value(type.code)
            out.name("name").value(type.name)
            out.name("title").value(type.title)
            out.endObject()
        }
    }

    override fun read(reader: JsonReader): SceneType {
        reader.beginObject()
        var code: String? = null
        while (reader.hasNext()) {
            val name = reader.nextName()
            // The name and title values must still be read so the reader moves past them; other
            // keys are skipped, and code stays null if absent.
            when (name) {
                "code" -> code = reader.nextString()
                "name" -> reader.nextString()
                "title" -> reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return code.toSceneType()
    }
}
