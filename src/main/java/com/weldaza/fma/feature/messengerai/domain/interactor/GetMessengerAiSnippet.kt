/*
 * Builds a transparent HTML page that loads a chat widget script for the current gym, reading the
 * gym's token through the gym settings use case and returning the page with a fixed base URL as a
 * snippet state.
 */
package com.weldaza.fma.feature.messengerai.domain.interactor

import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import app.model.UseCase
import state.MessengerAiSnippetState
import java.util.Locale

/**
 * Depends only on GetGymSettings, and each invocation reads the settings afresh, so the snippet
 * reflects the settings at call time.
 */
class GetMessengerAiSnippet(
    private val getGymSettings: GetGymSettings
) : UseCase<Unit, MessengerAiSnippetState> {

    /**
     * The parameter is ignored, and the return type is narrowed to Snippet. trimIndent runs after
     * formatting, so it strips the indentation shared by the template lines, and the template's
     * single %s receives the token.
     */
    override suspend fun invoke(param: Unit?): MessengerAiSnippetState.Snippet {
        // The gym's Bowtie token is substituted into the widget loader script
        return MessengerAiSnippetState.Snippet(
            html = String.format(
                Locale.getDefault(),
                """
                <!DOCTYPE html>
                <html lang="en">
                  <head>
                    <meta charset="UTF-8">
                    <meta name="viewport" content="width=device-width, initial-scale=1.0">
                  </head>
                  <body style="background-color: transparent">
                    <h1 id="header"></h1>
                    <script>(function(t,i,o,n,w,a,e){t["bowtieDataToken"]=w;t[w]=t[w]||function(){(t[w].i=t[w].i||[]).push(arguments)};t[w].o=1*new Date;a=i.createElement(o);e=i.getElementsByTagName(o)[0];a.async=1;a.src=n;e.parentNode.insertBefore(a,e)})(window,document,"script","https://s3.amazonaws.com/bowtie.ai/bowtieJS/bowtie_widget.js","%s");</script>
                  </body>
                </html>
            """,
                getGymSettings()?.messengerAiToken
            ).trimIndent(),
            baseURL = "https://messenger.example",
        )
    }

    companion object
}
