package matching

/**
 * How well [keyword] matches a text by [matcher]: the best of the text's stretches as long as the keyword (the whole
 * text when it is shorter), so a keyword found inside the text matches fully.
 */
class FuzzyMatcher(private val matcher: Matcher<Double>, private val keyword: String) {
    fun match(text: String): Double =
        if (text.length <= keyword.length) matcher.similarity(keyword, text)
        else (0..text.length - keyword.length).maxOf { matcher.similarity(keyword, text.substring(it, it + keyword.length)) }
}
