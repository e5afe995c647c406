package ca;

import api.WhyQuestionRequest;
import why.model.WhyDetailModel;
import why.model.WhyQuestionModel;

/**
 * The quiz of one whys item asked from the reader, with the album and the source it was opened
 * from; the reader puts the article fetched by {@link ca.ContentRequest} next to it.
 */
public final class WhyDetailRequest extends WhyQuestionRequest {
    private WhyDetailModel content;

    public WhyDetailRequest(int contentId, int categoryId, int source) {
        super(contentId);
        addIntParam("category_id", categoryId);
        addIntParam("source", source);
    }

    public final WhyQuestionModel getQuestionModel() {
        return getModel();
    }

    public final WhyDetailModel getContent() {
        return this.content;
    }

    public final void setContent(WhyDetailModel content) {
        this.content = content;
    }
}
