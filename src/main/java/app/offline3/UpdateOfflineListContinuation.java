/*
 * Applies a freshly loaded package list to the offline content fragment and optionally restores a
 * chosen package. With a package given, it finds the row with the same package id, flags it ready
 * and writes its source and target language names into the selector. With none, it clears the
 * fragment's selection, disables confirm and shows the no-offline-language text on both sides. In
 * both cases it then refills the fragment's items, hands them to the adapter, redraws every row
 * and shows the success state. The row is marked ready before the redraw so that the adapter's
 * bind picks up the selection.
 */
package app.offline3;

import kotlin.Unit;

import com.galtavo.entity.offline.OfflinePackage;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.FragmentOfflineContentBinding;
import com.galtavo.transaient.ui.language.view.MultipleLanguageSelectView;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment;

import kotlinx.coroutines.CoroutineScope;

import app.beauty.ResultKt;

import app.reflect.CompatUtils;

import app.viewmodel.OfflineViewModel2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class UpdateOfflineListContinuation extends SuspendLambda
        implements Function2<Object, Object, Object> {
    /**
     * The package to restore, or null when there is none; this decides which branch invokeSuspend
     * takes.
     */
    public final OfflinePackage offlinePackage;
    public final OfflineContentFragment fragment;
    /**
     * The new row models; the casts in invokeSuspend need every element to be an
     * OfflineViewModel2.
     */
    public final List items;

    public UpdateOfflineListContinuation(OfflinePackage offlinePackage, OfflineContentFragment fragment, List list, Continuation continuation) {
        super(2, continuation);
        this.offlinePackage = offlinePackage;
        this.fragment = fragment;
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateOfflineListContinuation(offlinePackage, fragment, items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateOfflineListContinuation continuation = (UpdateOfflineListContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        OfflinePackage selectedPackage = offlinePackage;
        if (selectedPackage != null) {
            List packageItems = items;
            Iterator iterator = packageItems.iterator();
            OfflineViewModel2 foundItem = null;
            // Find the list item for the selected package
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                OfflineViewModel2 next = (OfflineViewModel2) iterator.next();
                // Ids are compared with areEqual, so two null ids match. The first match wins, and
                // later rows with the same id stay unmarked.
                if (Intrinsics.areEqual(((OfflinePackage) next.getModel()).getId(), selectedPackage.getId())) {
                    foundItem = next;
                    break;
                }
            }

            OfflineViewModel2 matchedItem = foundItem;
            // If no row has the id, nothing is marked and the selector keeps its earlier text, but
            // the list is still replaced below.
            if (matchedItem != null) {
                matchedItem.ready = true;
                int defaultIndex = OfflineContentFragment.DEFAULT_INDEX;
                MultipleLanguageSelectView multipleLanguage = ((FragmentOfflineContentBinding) fragment.getBinding()).languageSelectView;
                String langCn = ((OfflinePackage) matchedItem.getModel()).getMSourceLang().getLangCn();
                // A null langCn becomes an empty string, so the selector never receives null.
                multipleLanguage.setSourceLanguage(langCn == null ? "" : langCn);
                MultipleLanguageSelectView multipleLanguage2 = ((FragmentOfflineContentBinding) fragment.getBinding()).languageSelectView;
                String langCn2 = ((OfflinePackage) matchedItem.getModel()).getMTargetLang().getLangCn();
                multipleLanguage2.setTargetLanguage(langCn2 != null ? langCn2 : "");
            }
        } else {
            // Dropping selectedItem along with disabling confirm means confirm cannot act on a
            // package from the earlier list.
            fragment.selectedItem = null;
            ((FragmentOfflineContentBinding) fragment.getBinding()).btnConfirm.setEnabled(false);
            ((FragmentOfflineContentBinding) fragment.getBinding()).languageSelectView.setSourceLanguage(CompatUtils.getStringRes(R.string.no_offline_language));
            ((FragmentOfflineContentBinding) fragment.getBinding()).languageSelectView.setTargetLanguage(CompatUtils.getStringRes(R.string.no_offline_language));
            ((FragmentOfflineContentBinding) fragment.getBinding()).languageSelectView.setCurrentMode(4);
        }
        // The fragment's own list is refilled in place because the adapter's click handler and
        // bind read fragment.items directly.
        fragment.items.clear();
        fragment.items.addAll(items);
        fragment.adapter.setItems(fragment.items);
        // A full redraw rebinds every row, so the row flagged ready above shows its check mark and
        // updates the fragment's language selection.
        fragment.adapter.notifyDataSetChanged();
        // This runs on both branches, so the success state is shown even when no package was
        // restored.
        fragment.showSuccess();
        return Unit.INSTANCE;
    }
}
