/*
 * Adapts the earphone SPP command-sender interface to a demo activity by forwarding each call to
 * the activity's earphone service. The service is read fresh on every call rather than cached. The
 * activity's earphoneService must be set before either method runs; while it is null, both methods
 * throw Kotlin's uninitialized-property exception naming earphoneService.
 */
package app.earphone.download;

import com.dalsaria.aw01.services.bluetooth.core.EarphoneService;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID;
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneSpp2023CommandSender;
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity;

public final class DemoEarphoneCommandSender implements EarphoneSpp2023CommandSender {
   public final EarphoneRecordDownloadDemoActivity activity;

   public DemoEarphoneCommandSender(EarphoneRecordDownloadDemoActivity activity) {
      this.activity = activity;
   }

   @Override
  public final boolean isConnected() {
      EarphoneService service = this.activity.earphoneService;
      if (service != null) {
         return service.isSppCommandChannelConnected();
      } else {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("earphoneService");
         throw null;
      }
   }

   @Override
  public final boolean sendEarphoneCommand(IBaseID id, BasePackInfo payloadInfo) {
      // A null id or payload fails here, before the service is read.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloadInfo, "payloadInfo");
      EarphoneService service = this.activity.earphoneService;
      if (service != null) {
         // The result is whatever the service reports for the send over the shared SPP channel.
         return service.sendEarphoneCommandViaSharedSpp(id, payloadInfo);
      } else {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("earphoneService");
         throw null;
      }
   }
}
