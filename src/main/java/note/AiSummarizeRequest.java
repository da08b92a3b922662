package note;

/**
 * Shared base of the summary requests that AudioSummaryRequester handles (a note's summary, a
 * message's summary); each streams its answer back as a copy of itself.
 */
public abstract class AiSummarizeRequest {
}
