package app.note;

import note.AiSummarizeRequest;

/** The result AudioSummaryRequester hands its observers when a summary request fails. */
public final class SummaryFailure extends AiSummarizeRequest {
    public static final SummaryFailure INSTANCE = new SummaryFailure();

    private SummaryFailure() {
    }
}
