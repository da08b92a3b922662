/*
 * Holds the file paths of one language model's encoder, decoder, vocabulary, source and target
 * data; Gson fills modelName from the JSON key title.
 */
package com.galtavo.entity.offline

import com.google.gson.annotations.SerializedName

data class OfflineLanguagePackage(
    var encoderPath: String? = null,
    var decoderPath: String? = null,
    var vocabPath: String? = null,
    var sourcePath: String? = null,
    var targetPath: String? = null,
    @SerializedName("title")
    var modelName: String? = null
)
