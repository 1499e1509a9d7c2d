/*
 * Shows a status composable above a fragment container: a spinner while loading and an error text
 * on failure. A LaunchedEffect keyed on the state calls showPage. For a snippet, showPage puts a
 * BrowserFragment built from the snippet's HTML and base URL in the container; for every other
 * state it removes any page. The snippet is fetched only on first creation.
 */
package com.weldaza.fma.feature.messengerai

import android.os.Bundle
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.views.fragments.BrowserFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import state.MessengerAiSnippetState

/** The Messenger AI chat: the gym's Bowtie widget page, shown in the in-app browser while it is loaded. */
class MessengerAiActivity : BmaAppCompatActivity() {
    private val viewModel: MessengerAiViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messenger_ai)
        requireViewById<ComposeView>(R.id.messengerAiStatus).setContent {
            // Read inside composition. LaunchedEffect reruns showPage only when this value differs
            // from the last one.
            val state = viewModel.snippetState.value
            LaunchedEffect(state) { showPage(state) }
            when (state) {
                MessengerAiSnippetState.Loading -> CircularProgressIndicator()
                is MessengerAiSnippetState.Error -> Text(stringResource(R.string.messenger_ai_error))
                else -> Unit
            }
        }
        // After re-creation the ViewModel keeps its state, so no second fetch is made.
        if (savedInstanceState == null) viewModel.fetchMessengerAiSnippet()
    }

    private fun showPage(state: MessengerAiSnippetState) {
        val page = supportFragmentManager.findFragmentById(R.id.messengerAiContainer)
        if (state is MessengerAiSnippetState.Snippet) {
            // replace keeps at most one page in the container.
            supportFragmentManager.beginTransaction()
                .replace(R.id.messengerAiContainer, BrowserFragment.createForData(state.html, state.baseURL))
                .commit()
        } else if (page != null) {
            supportFragmentManager.beginTransaction().remove(page).commit()
        }
    }
}
