/*
 * Callback given each response intent the event handler passes on.
 */
package com.brinovex.tef;

import android.content.Intent;

public interface BrinovexListener {
    void onIntentReceived(Intent intent);
}
