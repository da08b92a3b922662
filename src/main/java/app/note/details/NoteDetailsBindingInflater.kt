/*
 * Builds the note details screen binding by inflating its layout without a parent and looking up
 * 31 required child views by id in a fixed order. Each lookup is nested inside the null check of
 * the one before it, so a view is searched for only once every earlier one was found, and
 * resourceId always holds the id of the latest lookup. Only when all are found does it wrap them,
 * with the root cast to ConstraintLayout, in ActivityNoteDetailsV111Binding. The first missing id
 * ends the chain, and the code falls through to a NullPointerException that names it. As a
 * Function1 singleton it can be passed wherever a (LayoutInflater) -> binding factory is expected.
 */
package app.note.details

import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityNoteDetailsV111Binding
import com.galtavo.transaient.ui.note.view.EditStatusBarToolbar
import com.galtavo.transaient.ui.note.view.NotePlayView
import com.galtavo.transaient.ui.note.view.SearchStatusBarToolbar
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout

/**
 * Holds no state, and every call inflates a fresh view tree and returns a new binding, so one
 * binding's views are never handed to two callers.
 */
object NoteDetailsBindingInflater : Function1<LayoutInflater, ActivityNoteDetailsV111Binding> {
    /**
     * Fails with NullPointerException when any required view is missing, and with
     * ClassCastException when the layout root is not a ConstraintLayout or a found view is not of
     * the requested class.
     */
    override fun invoke(inflater: LayoutInflater): ActivityNoteDetailsV111Binding {
        // With a null parent and attachToRoot false, this returns the unattached layout root, and
        // the root's own layout_ attributes are not turned into layout params; the caller must
        // attach the view itself.
        val rootView: View = inflater.inflate(R.layout.activity_note_details_v111, null, false)
        // A single var rather than one val per id, because the final throw reads it: it is
        // overwritten just before each lookup, so after a failure it holds exactly the id that was
        // not found.
        var resourceId = R.id.appBar
        // findChildViewById returns null rather than throwing when no view has the id. A view that
        // does exist under this id but is of another class fails the cast to the type argument
        // instead of yielding null.
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(rootView, resourceId)
        if (appBar != null) {
            // Example: if R.id.coordinator is absent from the layout, resourceId stays
            // R.id.coordinator, every deeper block is skipped, and the thrown message ends with
            // the package:id/coordinator resource name.
            resourceId = R.id.coordinator
            val coordinator = ViewBindings.findChildViewById<CoordinatorLayout>(rootView, resourceId)
            if (coordinator != null) {
                resourceId = R.id.edit_status_bar_toolbar
                val editStatusBarToolbar = ViewBindings.findChildViewById<EditStatusBarToolbar>(rootView, resourceId)
                if (editStatusBarToolbar != null) {
                    // The FragmentContainerView is only located here; nothing in this method
                    // decides what it hosts.
                    resourceId = R.id.fragment_container
                    val fragmentContainer =
                        ViewBindings.findChildViewById<FragmentContainerView>(rootView, resourceId)
                    if (fragmentContainer != null) {
                        // The back button, content column and copy icon come next, in the same
                        // order as their fields in the binding constructor call below.
                        resourceId = R.id.note_details_back_iv
                        val noteDetailsBackIv = ViewBindings.findChildViewById<ImageView>(rootView, resourceId)
                        if (noteDetailsBackIv != null) {
                            resourceId = R.id.note_details_content_ll
                            val noteDetailsContentLl =
                                ViewBindings.findChildViewById<LinearLayout>(rootView, resourceId)
                            if (noteDetailsContentLl != null) {
                                resourceId = R.id.note_details_copy_iv
                                // copyIv, editV, offlineCallLangIv, refreshIv, searchIv and
                                // translateIv are DbImageView, while backIv, shareIv,
                                // languageArrow, languageIcon and timeIcon are plain ImageView.
                                // Changing one of these tags in the layout needs the matching type
                                // change here and in the binding.
                                val noteDetailsCopyIv = ViewBindings.findChildViewById<DbImageView>(rootView, resourceId)
                                if (noteDetailsCopyIv != null) {
                                    resourceId = R.id.note_details_edit
                                    val noteDetailsEdit =
                                        ViewBindings.findChildViewById<ConstraintLayout>(rootView, resourceId)
                                    if (noteDetailsEdit != null) {
                                        // Edit mode and the header each get a HorizontalScrollView
                                        // around a DbTextView title, so the two title rows are
                                        // looked up as separate scroll and text pairs.
                                        resourceId = R.id.note_details_edit_mode_title_scroll
                                        val noteDetailsEditModeTitleScroll =
                                            ViewBindings.findChildViewById<HorizontalScrollView>(rootView, resourceId)
                                        if (noteDetailsEditModeTitleScroll != null) {
                                            resourceId = R.id.note_details_edit_mode_title_tv
                                            val noteDetailsEditModeTitleTv =
                                                ViewBindings.findChildViewById<DbTextView>(rootView, resourceId)
                                            if (noteDetailsEditModeTitleTv != null) {
                                                resourceId = R.id.note_details_edit_v
                                                val noteDetailsEditV =
                                                    ViewBindings.findChildViewById<DbImageView>(rootView, resourceId)
                                                if (noteDetailsEditV != null) {
                                                    // The header group follows: subtitle layout, then
                                                    // title scroll, then title text.
                                                    resourceId = R.id.note_details_header_subtitle_layout
                                                    val noteDetailsHeaderSubtitleLayout =
                                                        ViewBindings.findChildViewById<ConstraintLayout>(
                                                            rootView,
                                                            resourceId
                                                        )
                                                    if (noteDetailsHeaderSubtitleLayout != null) {
                                                        resourceId = R.id.note_details_header_title_scroll
                                                        val noteDetailsHeaderTitleScroll =
                                                            ViewBindings.findChildViewById<HorizontalScrollView>(
                                                                rootView,
                                                                resourceId
                                                            )
                                                        if (noteDetailsHeaderTitleScroll != null) {
                                                            resourceId = R.id.note_details_header_title_tv
                                                            val noteDetailsHeaderTitleTv =
                                                                ViewBindings.findChildViewById<DbTextView>(
                                                                    rootView,
                                                                    resourceId
                                                                )
                                                            if (noteDetailsHeaderTitleTv != null) {
                                                                resourceId = R.id.note_details_offline_call_lang_iv
                                                                val noteDetailsOfflineCallLangIv =
                                                                    ViewBindings.findChildViewById<DbImageView>(
                                                                        rootView,
                                                                        resourceId
                                                                    )
                                                                if (noteDetailsOfflineCallLangIv != null) {
                                                                    // The player view is required like every other view.
                                                                    // A layout without it makes inflation fail here, not
                                                                    // later when the player is used.
                                                                    resourceId = R.id.note_details_play_view
                                                                    val noteDetailsPlayView =
                                                                        ViewBindings.findChildViewById<NotePlayView>(
                                                                            rootView,
                                                                            resourceId
                                                                        )
                                                                    if (noteDetailsPlayView != null) {
                                                                        // Refresh, search, share and translate icons are
                                                                        // looked up back to back; share is the only plain
                                                                        // ImageView among the four.
                                                                        resourceId = R.id.note_details_refresh_iv
                                                                        val noteDetailsRefreshIv =
                                                                            ViewBindings.findChildViewById<DbImageView>(
                                                                                rootView,
                                                                                resourceId
                                                                            )
                                                                        if (noteDetailsRefreshIv != null) {
                                                                            resourceId = R.id.note_details_search_iv
                                                                            val noteDetailsSearchIv =
                                                                                ViewBindings.findChildViewById<DbImageView>(
                                                                                    rootView,
                                                                                    resourceId
                                                                                )
                                                                            if (noteDetailsSearchIv != null) {
                                                                                resourceId =
                                                                                    R.id.note_details_share_iv
                                                                                val noteDetailsShareIv =
                                                                                    ViewBindings.findChildViewById<ImageView>(
                                                                                        rootView,
                                                                                        resourceId
                                                                                    )
                                                                                if (noteDetailsShareIv != null) {
                                                                                    resourceId =
                                                                                        R.id.note_details_translate_iv
                                                                                    val noteDetailsTranslateIv =
                                                                                        ViewBindings.findChildViewById<DbImageView>(
                                                                                            rootView,
                                                                                            resourceId
                                                                                        )
                                                                                    if (noteDetailsTranslateIv != null) {
                                                                                        // The remaining lookups cover the note metadata row
                                                                                        // (duration, language pair, time), then the search
                                                                                        // toolbar, tabs and toolbars.
                                                                                        resourceId =
                                                                                            R.id.note_duration
                                                                                        val noteDuration =
                                                                                            ViewBindings.findChildViewById<DbTextView>(
                                                                                                rootView,
                                                                                                resourceId
                                                                                            )
                                                                                        if (noteDuration != null) {
                                                                                            resourceId =
                                                                                                R.id.note_language_arrow
                                                                                            val noteLanguageArrow =
                                                                                                ViewBindings.findChildViewById<ImageView>(
                                                                                                    rootView,
                                                                                                    resourceId
                                                                                                )
                                                                                            if (noteLanguageArrow != null) {
                                                                                                resourceId =
                                                                                                    R.id.note_language_icon
                                                                                                val noteLanguageIcon =
                                                                                                    ViewBindings.findChildViewById<ImageView>(
                                                                                                        rootView,
                                                                                                        resourceId
                                                                                                    )
                                                                                                if (noteLanguageIcon != null) {
                                                                                                    resourceId =
                                                                                                        R.id.note_language_source
                                                                                                    val noteLanguageSource =
                                                                                                        ViewBindings.findChildViewById<DbTextView>(
                                                                                                            rootView,
                                                                                                            resourceId
                                                                                                        )
                                                                                                    // Source and target language texts are both
                                                                                                    // DbTextView, so swapping them in the constructor
                                                                                                    // call below would still compile but bind each field
                                                                                                    // to the other's view.
                                                                                                    if (noteLanguageSource != null) {
                                                                                                        resourceId =
                                                                                                            R.id.note_language_target
                                                                                                        val noteLanguageTarget =
                                                                                                            ViewBindings.findChildViewById<DbTextView>(
                                                                                                                rootView,
                                                                                                                resourceId
                                                                                                            )
                                                                                                        if (noteLanguageTarget != null) {
                                                                                                            resourceId =
                                                                                                                R.id.note_time
                                                                                                            val noteTime =
                                                                                                                ViewBindings.findChildViewById<DbTextView>(
                                                                                                                    rootView,
                                                                                                                    resourceId
                                                                                                                )
                                                                                                            if (noteTime != null) {
                                                                                                                resourceId =
                                                                                                                    R.id.note_time_icon
                                                                                                                val noteTimeIcon =
                                                                                                                    ViewBindings.findChildViewById<ImageView>(
                                                                                                                        rootView,
                                                                                                                        resourceId
                                                                                                                    )
                                                                                                                if (noteTimeIcon != null) {
                                                                                                                    // The search toolbar is required in the same way as
                                                                                                                    // the edit toolbar found near the top of the chain.
                                                                                                                    resourceId =
                                                                                                                        R.id.search_status_bar_toolbar
                                                                                                                    val searchStatusBarToolbar =
                                                                                                                        ViewBindings.findChildViewById<SearchStatusBarToolbar>(
                                                                                                                            rootView,
                                                                                                                            resourceId
                                                                                                                        )
                                                                                                                    if (searchStatusBarToolbar != null) {
                                                                                                                        resourceId =
                                                                                                                            R.id.tabLayout
                                                                                                                        val tabLayout =
                                                                                                                            ViewBindings.findChildViewById<TabLayout>(
                                                                                                                                rootView,
                                                                                                                                resourceId
                                                                                                                            )
                                                                                                                        if (tabLayout != null) {
                                                                                                                            resourceId =
                                                                                                                                R.id.toolbar
                                                                                                                            // This is the AndroidX AppCompat Toolbar, not
                                                                                                                            // android.widget.Toolbar, so the view with this id
                                                                                                                            // must be the AppCompat class or a subclass of it.
                                                                                                                            val toolbar =
                                                                                                                                ViewBindings.findChildViewById<Toolbar>(
                                                                                                                                    rootView,
                                                                                                                                    resourceId
                                                                                                                                )
                                                                                                                            if (toolbar != null) {
                                                                                                                                resourceId =
                                                                                                                                    R.id.toolbarLayout
                                                                                                                                val toolbarLayout =
                                                                                                                                    ViewBindings.findChildViewById<CollapsingToolbarLayout>(
                                                                                                                                        rootView,
                                                                                                                                        resourceId
                                                                                                                                    )
                                                                                                                                // Reached only when all 31 lookups returned non-null
                                                                                                                                // views.
                                                                                                                                if (toolbarLayout != null) {
                                                                                                                                    // Arguments are positional, and several share a type
                                                                                                                                    // (six DbImageView, six DbTextView, five ImageView).
                                                                                                                                    // Reordering same-typed views compiles but binds the
                                                                                                                                    // wrong view, so keep this list in the binding's
                                                                                                                                    // parameter order. The root cast throws
                                                                                                                                    // ClassCastException if the layout's top element is
                                                                                                                                    // not a ConstraintLayout.
                                                                                                                                    return ActivityNoteDetailsV111Binding(
                                                                                                                                        rootView as ConstraintLayout,
                                                                                                                                        appBar,
                                                                                                                                        coordinator,
                                                                                                                                        editStatusBarToolbar,
                                                                                                                                        fragmentContainer,
                                                                                                                                        noteDetailsBackIv,
                                                                                                                                        noteDetailsContentLl,
                                                                                                                                        noteDetailsCopyIv,
                                                                                                                                        noteDetailsEdit,
                                                                                                                                        noteDetailsEditModeTitleScroll,
                                                                                                                                        noteDetailsEditModeTitleTv,
                                                                                                                                        noteDetailsEditV,
                                                                                                                                        noteDetailsHeaderSubtitleLayout,
                                                                                                                                        noteDetailsHeaderTitleScroll,
                                                                                                                                        noteDetailsHeaderTitleTv,
                                                                                                                                        noteDetailsOfflineCallLangIv,
                                                                                                                                        noteDetailsPlayView,
                                                                                                                                        noteDetailsRefreshIv,
                                                                                                                                        noteDetailsSearchIv,
                                                                                                                                        noteDetailsShareIv,
                                                                                                                                        noteDetailsTranslateIv,
                                                                                                                                        noteDuration,
                                                                                                                                        noteLanguageArrow,
                                                                                                                                        noteLanguageIcon,
                                                                                                                                        noteLanguageSource,
                                                                                                                                        noteLanguageTarget,
                                                                                                                                        noteTime,
                                                                                                                                        noteTimeIcon,
                                                                                                                                        searchStatusBarToolbar,
                                                                                                                                        tabLayout,
                                                                                                                                        toolbar,
                                                                                                                                        toolbarLayout
                                                                                                                                    )
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of the nest at the first null, with resourceId naming that id.
        // getResourceName returns package:type/entry, so a missing note_time view gives a message
        // ending in id/note_time.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(resourceId)))
    }
}
