/*
 * Suspending callable that passes its view to CloudSpaceView.loadSpaceInfo and finishes when it
 * does.
 */
package app.space.coroutine

import com.galtavo.transaient.ui.main.my.view.CloudSpaceView

class CloudSpaceRefresh ( val view: CloudSpaceView) {

    suspend operator fun invoke() {

        CloudSpaceView.loadSpaceInfo(view)


    }
}
