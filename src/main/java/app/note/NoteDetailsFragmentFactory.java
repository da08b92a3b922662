/*
 * Picks the details fragment that NoteDetailsActivity shows for a scene code and records it on the
 * activity. Phonetic-translation and video-transcription codes get a
 * PhoneticTranslationNoteDetailsFragment. Any other tag gets a TranscriptionNoteDetailsFragment.
 * Each new fragment also becomes the activity's confirmHandler, so every createFragment call
 * replaces the previous handler. selectFragment stores the fragment being shown as
 * currentFragment, and context supplies the container view id.
 */
package app.note;

import androidx.fragment.app.Fragment;

import app.beauty.FragmentSwitcher;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.base.BaseDataBindFragment;
import com.galtavo.transaient.ui.note.NoteDetailsActivity;
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationNoteDetailsFragment;
import com.galtavo.transaient.ui.note.transcription.TranscriptionNoteDetailsFragment;

public final class NoteDetailsFragmentFactory implements FragmentSwitcher {
    public final NoteDetailsActivity activity;

    public NoteDetailsFragmentFactory(NoteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Fragment createFragment(String tag) {
        BaseDataBindFragment fragment;
        // areEqual handles null, so a null or unknown tag falls through to the transcription
        // fragment.
        if (kotlin.jvm.internal.Intrinsics.areEqual(tag, SceneType.PhoneticTranslation.INSTANCE.getCode()) || kotlin.jvm.internal.Intrinsics.areEqual(tag, SceneType.VideoTranscription.INSTANCE.getCode())) {
            PhoneticTranslationNoteDetailsFragment phoneticTranslationNoteDetailsFragment = new PhoneticTranslationNoteDetailsFragment();
            fragment = phoneticTranslationNoteDetailsFragment;
            this.activity.confirmHandler = phoneticTranslationNoteDetailsFragment;
        } else {
            TranscriptionNoteDetailsFragment transcriptionNoteDetailsFragment = new TranscriptionNoteDetailsFragment();
            fragment = transcriptionNoteDetailsFragment;
            this.activity.confirmHandler = transcriptionNoteDetailsFragment;
        }
        return fragment;
    }

    @Override
    public void selectFragment(Fragment it) {
        this.activity.currentFragment = it;
    }

    @Override
    public Integer context() {
        return R.id.view;
    }
}
