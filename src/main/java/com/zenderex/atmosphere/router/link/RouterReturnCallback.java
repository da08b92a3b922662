/*
 * Receives request code, result code and Intent; LinkBuilder stores it as routerReturnCallback.
 */
package com.zenderex.atmosphere.router.link;

import android.content.Intent;

public interface RouterReturnCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
