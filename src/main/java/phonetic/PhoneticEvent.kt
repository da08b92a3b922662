package phonetic

/** An intent that the voice-translation screen hands to its PhoneticTranslationRequest. */
abstract class PhoneticEvent
