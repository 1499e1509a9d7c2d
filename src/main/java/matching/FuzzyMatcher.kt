package matching

/**
 * How well [keyword] matches a text by [matcher]: the best of the text's stretches as long as the keyword, one letter
 * shorter or one longer (the whole text when it is shorter), so a keyword found inside the text matches fully and a
 * letter dropped or added costs one edit.
 */
class FuzzyMatcher(private val matcher: Matcher<Double>, private val keyword: String) {
    fun match(text: String): Double =
        if (text.length <= keyword.length) matcher.similarity(keyword, text)
        else ((keyword.length - 1).coerceAtLeast(0)..keyword.length + 1).maxOf { size ->
            (0..text.length - size).maxOf { matcher.similarity(keyword, text.substring(it, it + size)) }
        }
}
