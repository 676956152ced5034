/*
 * Shows a list of HTML messages one at a time and removes itself after the last one. The list
 * comes in through the constructor or, after recreation, from the saved state, and currentIndex
 * points at the next message to show. Each tap on the continue button calls getNextMessage, which
 * either renders the next message through setCustomMessageText or closes the fragment. Rendering
 * first rewrites link targets that lack http into absolute ones, then strips style blocks before
 * handing the text to HtmlCompat.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

import com.vellania.imc.R
import com.vellania.imc.utils.FontFamilySettings

class CustomMessageFragment constructor(var customMessages: ArrayList<String> = arrayListOf()): Fragment() {
    private var messages: ArrayList<String>? = null
    /**
     * Index of the next message to show, not the one on screen; getNextMessage increments it right
     * after reading.
     */
    private var currentIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the list and index only on recreation; onViewCreated then shows the message at
        // the restored index.
        savedInstanceState?.let { state ->
            state.getStringArrayList("customMessages")?.let { customMessages = it }
            currentIndex = state.getInt("currentIndex")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("customMessages", customMessages)
        // The index of the message on screen: the restored view shows it again and moves one ahead.
        outState.putInt("currentIndex", currentIndex - 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_custom_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.customMessageContinueButton).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.customMessageTextView).typeface = FontFamilySettings.clearTypeFace()

        initView()
    }

    private fun initView() {
        // Shows the first message straight away, so an empty list closes the fragment before the
        // button is even wired.
        receiveInitialMessages(customMessages)

        requireView().findViewById<Button>(R.id.customMessageContinueButton).setOnClickListener { getNextMessage() }
    }

    private fun formatCustomMessageLinks(htmlMessage: String): String {
        var messageWithUpdatedLinks = htmlMessage
        val linkRegex: Regex ="<a href=\"(.*?)\"(.*?)>(.*?)</a>".toRegex()
        // Each anchor's href is read from group 1. Hrefs containing http are left as they are;
        // others get the fixed portal host in front and a fixed query plus the smart_banner_false
        // string behind. The whole anchor text is replaced everywhere it occurs, so identical
        // anchors are all rewritten by the first match and later matches find nothing left to
        // change.
        linkRegex.findAll(htmlMessage).forEach { matchResult ->
            // getting the href="texthere" and removing everything and just getting texthere
            val matchedLink = matchResult.groupValues[1]
            //instances where http is already added to link that may come back in API response. Want to act as passthrough if so
            if (!matchedLink.contains("http")) {
                val linkToReplaceWith = "https://member.portal.example$matchedLink?rtn=90000166" + resources.getString(R.string.smart_banner_false)
                // The replace is case-sensitive and rewrites only the href of this anchor.
                messageWithUpdatedLinks = messageWithUpdatedLinks.replace(matchResult.value, matchResult.value.replaceFirst("href=\"$matchedLink\"", "href=\"$linkToReplaceWith\""), false)
            }
        }
        return messageWithUpdatedLinks
    }

    fun receiveInitialMessages(customMessages: ArrayList<String>) {
        messages = customMessages
        getNextMessage()
    }

    fun getNextMessage() {
        // With two messages, the first call shows index 0 and sets the index to 1. A tap shows
        // index 1 and sets it to 2, and the next tap finds 2 equal to the size and closes.
        if (currentIndex == customMessages.size) {
            closeView()
        } else {
            val currentMessage = customMessages[currentIndex]
            currentIndex++
            setCustomMessageText(currentMessage)
        }
    }

    fun setCustomMessageText(fullMessage: String) {
        var customMessageText = fullMessage
        customMessageText = formatCustomMessageLinks(customMessageText)
        // The lazy `[\s\S]*?` makes each match end at the nearest `</style>`.
        val styleSectionRegex = "(?><style(.*?)>[\\s\\S]*?</style>)".toRegex()

        // Matches are searched in the original message but removed from the link-rewritten text,
        // before HtmlCompat parses it.
        for (matchResult in styleSectionRegex.findAll(fullMessage)) {
            customMessageText = customMessageText.replace(matchResult.value, "", false)
        }

        requireView().findViewById<TextView>(R.id.customMessageTextView).text = HtmlCompat.fromHtml(customMessageText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // LinkMovementMethod makes the anchors in the parsed text respond to taps.
        requireView().findViewById<TextView>(R.id.customMessageTextView).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.customMessageTextView).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<Button>(R.id.customMessageContinueButton).typeface = FontFamilySettings.clearTypeFace()
    }

    fun closeView() {
        // Does nothing when the fragment has no activity; commit schedules the removal rather than
        // running it at once.
        this.activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }
}
