/*
 * Suspending callable that forwards its view to CloudSpaceView.loadSpaceInfo.
 */
package app.space.coroutine

import com.galtavo.transaient.ui.main.my.view.CloudSpaceView

class CloudSpaceSync( val view: CloudSpaceView) {

    suspend operator fun invoke() {

        CloudSpaceView.loadSpaceInfo(view)
    }
}
