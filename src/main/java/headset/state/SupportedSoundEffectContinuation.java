/*
 * Resume state for EarphoneEqRepository.supportedSoundEffect. Besides label and result, it offers
 * public slots for a repository, two strings, a SharedRequest, a Mutex, a pending value, an
 * EarphoneEqCustomPackInfo, a list and an entity, none of which this class reads itself.
 * invokeSuspend stores the result, sets the top bit of label and re-enters supportedSoundEffect
 * with this object.
 */
package headset.state;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;

import java.util.List;

public final class SupportedSoundEffectContinuation extends ContinuationImpl {
    public EarphoneEqRepository savedRepository;
    public String savedText;
    public String otherSavedText;
    public SharedRequest savedRequest;
    public Mutex savedMutex;
    public Object savedValue;
    public EarphoneEqCustomPackInfo savedPackInfo;
    public List savedList;
    public EarphoneEQEntityInfoVm savedEntityInfo;
    public int label;
    public Object result;

    public final EarphoneEqRepository repository;

    public SupportedSoundEffectContinuation(EarphoneEqRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.supportedSoundEffect(this);
    }
}
