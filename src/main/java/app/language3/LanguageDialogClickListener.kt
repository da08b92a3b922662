/*
 * Handles clicks in the language dialog. Action 0 simply dismisses it; any other action opens a
 * beginner guide matched to the dialog's scene type. For the phonetic translation, offline
 * transcription and simultaneous interpretation scenes, the click reads the current fragment's
 * searching flag and forces it to true. It then dims the dialog root to 0.1 alpha, shows the guide
 * and attaches a BeginnerDialogDismissListener that later undoes both changes. For any other scene
 * type the click changes nothing.
 */
package app.language3

import android.view.View
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.databinding.DialogLanguageBinding
import com.galtavo.transaient.ui.guide.BeginnerDialog
import com.galtavo.transaient.ui.language.LanguageDialog

class LanguageDialogClickListener(val dialog: LanguageDialog, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.dismiss()
            }

            else -> {
                // The non-null assertion throws if a non-zero action is clicked before the dialog
                // has a scene type.
                val sceneType = dialog.sceneType!!
                if (sceneType == SceneType.PhoneticTranslation) {
                    // The flag is read before it is forced to true so the dismiss listener can
                    // restore the earlier value; for example, false stays false after the guide
                    // closes rather than staying true.
                    val isSearching =
                        (dialog.currentFragment as EarphoneSearchController).isSearching()
                    (dialog.currentFragment as EarphoneSearchController).setSearching(true)
                    val beginnerDialog =
                        BeginnerDialog(
                            dialog.requireActivity(),
                            dialog.sceneType!!.code
                        ).apply {
                            // Inside apply, this is the new BeginnerDialog, so the listener gets
                            // the guide itself and uses its context to find the host activity.
                            setOnDismissListener(
                                BeginnerDialogDismissListener(
                                    dialog,
                                    isSearching,
                                    this,
                                    0
                                )
                            )
                        }
                    // This branch dims the dialog after showing the guide, while the other two dim
                    // it before; both steps run in the same click call.
                    beginnerDialog.show()
                    (dialog.binding as DialogLanguageBinding).dialogLanguageRoot.alpha = 0.1f
                } else if (sceneType == SceneType.RecordingTranscription) {
                } else if (sceneType == SceneType.OfflineTranscription) {
                    // Same steps as the phonetic branch but with action code 1, which the dismiss
                    // listener handles the same way as 0.
                    val isSearching =
                        (dialog.currentFragment as EarphoneSearchController).isSearching()
                    (dialog.currentFragment as EarphoneSearchController).setSearching(true)
                    (dialog.binding as DialogLanguageBinding).dialogLanguageRoot.alpha = 0.1f
                    val beginnerDialog =
                        BeginnerDialog(
                            dialog.requireActivity(),
                            dialog.sceneType!!.code
                        ).apply {
                            setOnDismissListener(
                                BeginnerDialogDismissListener(
                                    dialog,
                                    isSearching,
                                    this,
                                    1
                                )
                            )
                        }
                    beginnerDialog.show()
                } else if (sceneType == SceneType.SimultaneousInterpretation) {
                    // Action code 2 falls into the listener's else branch, which runs the same
                    // restore steps.
                    val isSearching =
                        (dialog.currentFragment as EarphoneSearchController).isSearching()
                    (dialog.currentFragment as EarphoneSearchController).setSearching(true)
                    (dialog.binding as DialogLanguageBinding).dialogLanguageRoot.alpha = 0.1f
                    val beginnerDialog =
                        BeginnerDialog(
                            dialog.requireActivity(),
                            dialog.sceneType!!.code
                        ).apply {
                            setOnDismissListener(
                                BeginnerDialogDismissListener(
                                    dialog,
                                    isSearching,
                                    this,
                                    2
                                )
                            )
                        }
                    beginnerDialog.show()
                }
            }
        }
    }
}
