/*
 * Gson model pairing a content id with its list of question objects.
 */
package why.model

import com.lorretix.apps.mika.page.why.model.WhyQuestion
import com.google.gson.annotations.SerializedName

data class WhyQuestionModel(
    @SerializedName("content_id")
    private var contentId: Int,
    @SerializedName("question_list")
    var questionList: List<WhyQuestion>? = null
)
