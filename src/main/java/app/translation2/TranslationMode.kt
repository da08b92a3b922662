package app.translation2

/** The two modes of the voice translation config page, in the order the page lists them. */
enum class TranslationMode {
    SimultaneousInterpretation,
    AudioVideo,
}
