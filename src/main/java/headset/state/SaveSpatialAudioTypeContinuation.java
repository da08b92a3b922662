package headset.state;

import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm;

public final class SaveSpatialAudioTypeContinuation extends jg.c {
    public SpatialAudioInfoVm audioInfo;
    public Object result;
    public final EarphoneDeviceController outer;
    public int label;

    public SaveSpatialAudioTypeContinuation(EarphoneDeviceController provider, hg.f_2 continuation) {
        super(continuation);
        this.outer = provider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume so saveSpatialAudioType continues from label.
        this.label |= Integer.MIN_VALUE;
        // The null argument is not the real input; resume uses the state held here.
        return this.outer.saveSpatialAudioType((SpatialAudioInfoVm) null, this);
    }
}
