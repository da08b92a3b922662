/*
 * Serializable filter settings: an Int time-type code defaulting to 1, a sort-direction flag
 * defaulting to false, and an optional emoji tag; Gson maps them to the given JSON names.
 */
package filter

import com.galtavo.entity.general.EmojiTag
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FilterBean : Serializable {

    /**
     * The JSON key keeps the "is" prefix even though the value is an Int.
     */
    @SerializedName(value = "isFilterTimeType")
    var filterTimeType = 1

    @SerializedName(value = "isAscending")
    var isAscending = false

    @SerializedName(value = "emojiTag")
    var emojiTag: EmojiTag? = null

    override fun toString(): String {
        return "FilterBean(isFilterTimeType=$filterTimeType, isAscending=$isAscending, emojiTag=$emojiTag)"
    }
}
