/*
 * Coroutine body that fills the contact us screen from a loaded global configuration result. The
 * result is captured at construction, and a Result.Failure is treated the same as having no data.
 * It finds the first entry of each contact type in the list, then shows and fills the matching
 * row. Finally it shows the divider only when both rows end up visible. Rows are only ever shown,
 * never hidden, so a row with no matching entry keeps whatever visibility it already had.
 */
package app.feedback;

import android.view.View;

import kotlin.Result;
import kotlin.Unit;

import com.galtavo.entity.general.ContactUs;
import com.galtavo.entity.general.GlobalBean;
import com.galtavo.transaient.databinding.ActivityContactUsBinding;
import com.galtavo.transaient.ui.base.BaseDataBindActivity;
import com.galtavo.transaient.ui.set.ContactUsActivity;

import app.beauty.ResultKt;
import app.insets.ViewExtensionsKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LoadContactUsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactUsActivity activity;
    /**
     * Holds either a GlobalBean or a Result.Failure, and a failure is read as null.
     */
    public final Object result;

    public LoadContactUsJob(Object result, ContactUsActivity contactUsActivity, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.activity = contactUsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured result and activity into a fresh instance for the coroutine
        // machinery.
        return new LoadContactUsJob(this.result, this.activity, continuation);
    }

    @Override // routing.Function2
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance and runs its body immediately, returning Unit. The body has no
        // suspension point, so it finishes within this one call.
        LoadContactUsJob loadContactUsJob = (LoadContactUsJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loadContactUsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Object result = this.result;
        boolean isFailure = result instanceof Result.Failure;
        ContactUs emailContact = null;
        // A failure or a null result leaves globalBean null, so the phone search is skipped
        // entirely.
        GlobalBean globalBean = (GlobalBean) (isFailure ? null : result);
        Iterable contactUsList;
        ContactUs phoneContact;
        // type 0 fills the phone row, type 1 the email row
        if (globalBean != null && (contactUsList = globalBean.getContactUs()) != null) {
            // The first type 0 entry wins. A list with no such entry skips the row.
            Iterator iterator = contactUsList.iterator();
            // The do-while takes the next entry before testing its type, so phoneContact ends on a
            // type 0 entry or is null once the iterator runs out. For example, types [1, 0, 0]
            // stop on the second entry.
            do {
                if (!iterator.hasNext()) {
                    phoneContact = null;
                    break;
                }
                phoneContact = (ContactUs) iterator.next();
            } while (phoneContact.getType() != 0);
        } else {
            phoneContact = null;
        }
        BaseDataBindActivity contactUsActivity = this.activity;
        if (phoneContact != null) {
            int defaultValue = ContactUsActivity.defaultValue;
            ViewExtensionsKt.showView(((ActivityContactUsBinding) contactUsActivity.getBinding()).linearLayoutPhoneRow);
            ((ActivityContactUsBinding) contactUsActivity.getBinding()).textViewPhoneLabel.setText(phoneContact.getKey());
            ((ActivityContactUsBinding) contactUsActivity.getBinding()).textViewPhoneValue.setText(phoneContact.getValue());
        }
        // The result is unwrapped again for the email search, using the same failure rule.
        GlobalBean globalBean2 = (GlobalBean) (result instanceof Result.Failure ? null : result);
        // shown stays 1 and only serves as the true value in the phone visibility test further
        // down.
        int shown = 1;
        if (globalBean2 != null) {
            Iterable contactUsList2 = globalBean2.getContactUs();
            if (contactUsList2 != null) {
                // Same search for the first type 1 entry, skipping the row when none is
                // found.
                Iterator iterator = contactUsList2.iterator();
                do {
                    if (!iterator.hasNext()) {
                        emailContact = null;
                        break;
                    }
                    emailContact = (ContactUs) iterator.next();
                } while (emailContact.getType() != 1);
            }
        }
        if (emailContact != null) {
            int defaultValue = ContactUsActivity.defaultValue;
            ViewExtensionsKt.showView(((ActivityContactUsBinding) contactUsActivity.getBinding()).linearLayoutEmailRow);
            ((ActivityContactUsBinding) contactUsActivity.getBinding()).textViewEmailLabel.setText(emailContact.getKey());
            ((ActivityContactUsBinding) contactUsActivity.getBinding()).textViewEmailValue.setText(emailContact.getValue());
        }
        int defaultValue = ContactUsActivity.defaultValue;
        View emailRow = ((ActivityContactUsBinding) contactUsActivity.getBinding()).linearLayoutEmailRow;
        Intrinsics.checkNotNullExpressionValue(emailRow, "linearLayoutEmailRow");
        // Visibility 0 is View.VISIBLE, so emailShown is 1 whenever the row is visible now,
        // whether this run showed it or it was already visible.
        int emailShown = emailRow.getVisibility() == 0 ? 1 : 0;
        View phoneRow = ((ActivityContactUsBinding) contactUsActivity.getBinding()).linearLayoutPhoneRow;
        Intrinsics.checkNotNullExpressionValue(phoneRow, "linearLayoutPhoneRow");
        int phoneShown = phoneRow.getVisibility() != 0 ? 0 : shown;
        // The divider is shown only when both rows are visible. With one or neither visible, the
        // divider is left as it was.
        if (emailShown != 0 && phoneShown != 0) {
            ViewExtensionsKt.showView(((ActivityContactUsBinding) contactUsActivity.getBinding()).viewDividerEmailPhone);
        }
        return Unit.INSTANCE;
    }
}
