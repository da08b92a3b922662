/*
 * Events a speech session reports to its listener: init and speak failures, start, completion and
 * missing voice data.
 */
package app.speech;

public interface TtsCallback {
    void initFailed();

    void speakFailed();

    void startTts();

    void ttsDone();

    void voiceDataMissing(String languageCode);
}
