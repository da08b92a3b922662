package highlight

import app.utils.AppUtils2
import io.noties.prism4j.GrammarLocator
import io.noties.prism4j.Prism4j

/** Finds a code block's grammar by its language: Python, as AppUtils2 writes it. */
class TokenSource : GrammarLocator {
    override fun grammar(prism4j: Prism4j, language: String): Prism4j.Grammar? =
        if (language == "python") AppUtils2.createPythonGrammar() else null

    override fun languages(): Set<String> = setOf("python")
}
