package com.garrilio.dj.namemixer.firebase;

import com.garrilio.dj.namemixer.R;

/**
 * Fired by HomeActivity's 18:00 alarm: the morning notification with the evening's text.
 */
public class EveningReceiver extends MorningReceiver {

    @Override
    int MessageId() {
        return R.string.evening_text;
    }
}
