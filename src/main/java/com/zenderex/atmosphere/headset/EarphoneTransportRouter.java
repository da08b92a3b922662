/*
 * Static helpers that pick the earphone command transport and tear down cross-device channels.
 * applyPreference maps the connection preference to BLE or SPP and pushes that transport to the
 * earphone service when the service is an EarphoneService. It then passes the same preference to
 * the record-file channel policy and logs the outcome. teardownCrossDeviceChannels disconnects the
 * SPP command channel and then releases the record-file download transport, catching and logging
 * each failure separately.
 */
package com.zenderex.atmosphere.headset;

import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager;
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService;
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandTransport;
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneCommandChannel;
import com.galtavo.transaient.ext.Log;
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy;

import app.device.adaptation.ConnectionType;

public abstract class EarphoneTransportRouter {
   public static volatile String lastPreferenceTag;
   public static volatile String lastTeardownReason;

   public static void applyPreference(ConnectionType preference, String reason) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(preference, "preference");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reason, "reason");
      EarphoneCommandTransport transport;
      // Only BLE and SPP are mapped. Any other ConnectionType throws NoWhenBranchMatchedException
      // before any service is touched.
      switch (preference) {
         case BLE:
            transport = EarphoneCommandTransport.BLE;
            break;
         case SPP:
            transport = EarphoneCommandTransport.SPP;
            break;
         default:
            throw new kotlin.NoWhenBranchMatchedException();
      }

      IEarphoneCommandChannel earphoneService = BluetoothServiceManager.Companion.getInstance().getEarphoneService();
      // Any other IEarphoneCommandChannel implementation, or a null service, skips the mode switch
      // without notice, but the record-file policy below is still updated.
      if (earphoneService instanceof EarphoneService) {
         ((EarphoneService) earphoneService).setEarphoneCommandTransportMode(transport);
      }

      EarphoneRecordFileChannelPolicy.INSTANCE.applyFromEarphoneCommandPreference(preference);
      // mode is read after applyFromEarphoneCommandPreference, so the log shows the record-file
      // mode that call left behind.
      Log.i("EarCmdTransport",
            "applyEffectivePreference reason=" + reason + " transport=" + transport + " recordFile="
            + EarphoneRecordFileChannelPolicy.mode);
   }

   public static void teardownCrossDeviceChannels(String reason) {
      Object unit = kotlin.Unit.INSTANCE;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reason, "reason");
      Log.i("EarCmdTransport", "teardownCrossDeviceChannels reason=".concat(reason));

      Object disconnectResult;
      // Each step has its own try. A throw becomes a failure result that is logged as a warning
      // with its message, and it does not stop the next step.
      try {
         BluetoothServiceManager.Companion.getInstance().getEarphoneService().disconnectSppCommandChannel();
         disconnectResult = unit;
      } catch (Throwable e) {
         disconnectResult = app.beauty.ResultKt.createFailure(e);
      }

      Throwable disconnectError = app.beauty.ResultKt.exceptionOrNull(disconnectResult);
      if (disconnectError != null) {
         Log.w("EarCmdTransport", "disconnectSppCommandChannel failed: " + disconnectError.getMessage());
      }

      Object releaseResult = unit;
      try {
         // Runs whether or not the SPP disconnect above succeeded.
         IDeviceManager.Companion.get().releaseEarphoneRecordFileDownloadTransport();
      } catch (Throwable e) {
         releaseResult = app.beauty.ResultKt.createFailure(e);
      }

      Throwable releaseError = app.beauty.ResultKt.exceptionOrNull(releaseResult);
      if (releaseError != null) {
         Log.w("EarCmdTransport", "releaseEarphoneRecordFileDownloadTransport failed: " + releaseError.getMessage());
      }
   }
}
