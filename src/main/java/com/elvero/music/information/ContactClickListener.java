/*
 * Turns a tap on the contact text into an ACTION_SENDTO mail intent, reading the activity's
 * contactText afresh on every click.
 */
package com.elvero.music.information;

import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;

/**
 * Opens the mail composer addressed to the address the contact text shows.
 */
class ContactClickListener implements View.OnClickListener {
    final InformationActivity activity;

    ContactClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String address = this.activity.contactText.getText().toString().trim();
        // The text may hold words around the address; only the address goes into the mailto.
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(address);
        if (matcher.find()) {
            // Without a match, the whole trimmed text is used as the address, so a mailto URI is
            // still built and started.
            address = matcher.group();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        this.activity.startActivity(intent);
    }
}
