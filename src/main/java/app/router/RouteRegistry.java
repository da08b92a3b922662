/*
 * Fills TheRouter's route map with the app's page paths. Each RouteItem ties a path to an
 * activity's fully qualified class name, with an empty third argument and a fourth-argument label
 * that most entries leave empty. Routes that need default key/value pairs get them through
 * addParams, and only then go to RouteMapKt.addRouteItem, so each item is complete when
 * registered. The class names are plain strings that the compiler does not check, so a moved or
 * renamed activity must be edited here by hand.
 */
package app.router;

import com.zenderex.therouter.router.RouteItem;
import com.zenderex.therouter.router.RouteMapKt;

/**
 * 封装TheRouter路由注册逻辑
 */
public final class RouteRegistry {

    /**
     * Each path below appears only once. Entries follow the ui subpackages roughly in reverse
     * alphabetical order, from words down to call_translation, so a new page fits beside its
     * package neighbours.
     */
    public static void registerRoutes() {
        // Routes without params are built and registered in one statement; no local variable is
        // needed because nothing is added afterwards.
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/personal_words", "com.galtavo.transaient.ui.words.PersonalWordsActivity", "", ""));
        // The fourth argument here is a Unicode-escaped label; several routes below pass such a
        // label while the rest pass an empty string.
        RouteItem routeItemXY = new RouteItem("transaient://com.dalsaria.earphone/agreement", "com.galtavo.transaient.ui.welcome.AgreementActivity", "", "\u534f\u8bae");
        // Param values are strings, so flags are written as "1" and "0", not as numbers or
        // booleans.
        routeItemXY.addParams("no_network", "1");
        RouteMapKt.addRouteItem(routeItemXY);
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/update", "com.galtavo.transaient.ui.update.UpdateActivity", "", ""));
        // conference_answer and conference are separate paths: this one opens an activity from the
        // app's ui tree, the next one a class from another package.
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/conference_answer", "com.galtavo.transaient.ui.trtc.AnswerActivity", "", "invite_call"));
        // This target lives outside the app's own packages, so its class name must follow that
        // library's package, not the ui tree.
        RouteItem routeItemCF = new RouteItem("transaient://com.dalsaria.earphone/conference", "com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity", "", "");
        // login set to "1" is the most common param in this file; each item that carries it gets
        // it through its own addParams call before registration.
        routeItemCF.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemCF);
        // The path is audio_transcription_router and the activity is TranscriptionActivity; it is
        // distinct from the audio_transcription path registered further down.
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/audio_transcription_router", "com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/online_call_recording", "com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity", "", ""));
        // online_call_recording and offline_call_recording are two separate paths with separate
        // activities in sibling packages.
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/offline_call_recording", "com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/todo", "com.galtavo.transaient.ui.toDo.ToDoListActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/test", "com.galtavo.transaient.ui.test.TestActivity", "", "\u6d4b\u8bd5"));
        RouteItem routeItemST = new RouteItem("transaient://com.dalsaria.earphone/timbre", "com.galtavo.transaient.ui.set.timbre.TimbreActivity", "", "");
        routeItemST.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemST);
        // manage, comprehensive and app_language are plain routes, while set and problem_feedback
        // right after them take login set to "1".
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/manage", "com.galtavo.transaient.ui.set.manage.ManageActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/comprehensive", "com.galtavo.transaient.ui.set.comprehensive.ComprehensiveActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/app_language", "com.galtavo.transaient.ui.set.comprehensive.AppLanguageActivity", "", ""));
        RouteItem routeItemSE = new RouteItem("transaient://com.dalsaria.earphone/set", "com.galtavo.transaient.ui.set.SetActivity", "", "");
        routeItemSE.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemSE);
        RouteItem routeItemPF = new RouteItem("transaient://com.dalsaria.earphone/problem_feedback", "com.galtavo.transaient.ui.set.ProblemFeedbackActivity", "", "");
        routeItemPF.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemPF);
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/contact_us", "com.galtavo.transaient.ui.set.ContactUsActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/about", "com.galtavo.transaient.ui.set.AboutActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/search", "com.galtavo.transaient.ui.search.SearchActivity", "", ""));
        // The pay route carries the most defaults, three params: select_item and vip_auto_back set
        // to "0" and no_network set to "1"; its label is plain text, not an escape.
        RouteItem routeItemPA = new RouteItem("transaient://com.dalsaria.earphone/pay", "com.galtavo.transaient.ui.pay.PayActivity", "", "payment");
        routeItemPA.addParams("select_item", "0");
        routeItemPA.addParams("no_network", "1");
        routeItemPA.addParams("vip_auto_back", "0");
        RouteMapKt.addRouteItem(routeItemPA);
        // order and order_details both carry login set to "1" and an escaped label, so the list
        // and detail pages share the same param.
        RouteItem routeItemOR = new RouteItem("transaient://com.dalsaria.earphone/order", "com.galtavo.transaient.ui.order.OrderListActivity", "", "\u8ba2\u5355");
        routeItemOR.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemOR);
        RouteItem routeItemOD = new RouteItem("transaient://com.dalsaria.earphone/order_details", "com.galtavo.transaient.ui.order.OderDetailsActivity", "", "\u8ba2\u5355\u8be6\u60c5");
        routeItemOD.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemOD);
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/earphone_storage", "com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/offline_manager", "com.galtavo.transaient.ui.offline.manager.OfflineManagerActivity", "", "\u79bb\u7ebf\u4e0b\u8f7d"));
        // This route and note_details below take the same two params, no_network and login, each
        // "1" and in that order; only the path and activity class differ.
        RouteItem routeItemON = new RouteItem("transaient://com.dalsaria.earphone/note_details_offline", "com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity", "", "");
        routeItemON.addParams("no_network", "1");
        routeItemON.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemON);
        RouteItem routeItemN = new RouteItem("transaient://com.dalsaria.earphone/note_details", "com.galtavo.transaient.ui.note.NoteDetailsActivity", "", "");
        routeItemN.addParams("no_network", "1");
        routeItemN.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemN);
        RouteItem routeItemM = new RouteItem("transaient://com.dalsaria.earphone/message", "com.galtavo.transaient.ui.message.MessageActivity", "", "");
        routeItemM.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemM);
        // The voice_transcription paths open VoiceTranslation activities, so search by path, not
        // by class name, when tracing these pages.
        RouteItem routeItemVT = new RouteItem("transaient://com.dalsaria.earphone/voice_transcription_config", "com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity", "", "");
        routeItemVT.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemVT);
        RouteItem routeItemVTr = new RouteItem("transaient://com.dalsaria.earphone/voice_transcription", "com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity", "", "");
        routeItemVTr.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemVTr);
        RouteItem routeItemAV = new RouteItem("transaient://com.dalsaria.earphone/audio_video_translation", "com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity", "", "");
        routeItemAV.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemAV);
        RouteItem routeItemATOfl = new RouteItem("transaient://com.dalsaria.earphone/audio_transcription_offline", "com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity", "", "");
        routeItemATOfl.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemATOfl);
        RouteItem routeItemPT = new RouteItem("transaient://com.dalsaria.earphone/language_voice", "com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity", "", "");
        routeItemPT.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemPT);
        RouteItem routeItemATA = new RouteItem("transaient://com.dalsaria.earphone/audio_transcription", "com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity", "", "");
        routeItemATA.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemATA);
        RouteItem routeItemAS = new RouteItem("transaient://com.dalsaria.earphone/audio_transcription_select", "com.galtavo.transaient.ui.main_audio.AudioFunSelectActivity", "", "");
        routeItemAS.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemAS);
        // The main page takes login set to "1" and a label; the login route further down does not
        // carry a login param itself.
        RouteItem routeItemMA = new RouteItem("transaient://com.dalsaria.earphone/main", "com.galtavo.transaient.ui.main.MainActivity", "", "\u9996\u9875");
        routeItemMA.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemMA);
        RouteItem routeItemRP = new RouteItem("transaient://com.dalsaria.earphone/replace_phone", "com.galtavo.transaient.ui.login.replace.ReplacePhoneActivity", "", "\u66f4\u6362\u8d26\u53f7\u6807\u8bc6");
        routeItemRP.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemRP);
        // The login route is registered without the login param, unlike most pages around it.
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/login", "com.galtavo.transaient.ui.login.login.LoginActivity", "", "\u767b\u5f55"));
        RouteItem routeItemLO = new RouteItem("transaient://com.dalsaria.earphone/log_off", "com.galtavo.transaient.ui.login.logOff.LogOffActivity", "", "");
        routeItemLO.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemLO);
        // The language route sets its type param to the literal lyzx, passed through as a string.
        RouteItem routeItemLanguage = new RouteItem("transaient://com.dalsaria.earphone/language", "com.galtavo.transaient.ui.language.LanguageActivity", "", "");
        routeItemLanguage.addParams("type", "lyzx");
        RouteMapKt.addRouteItem(routeItemLanguage);
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/html", "com.galtavo.transaient.ui.html.HtmlActivity", "", "web"));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/beginnerSGuide", "com.galtavo.transaient.ui.guide.BeginnerActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/record_sound", "com.galtavo.transaient.ui.function.SoundRecordActivity", "", "\u5f55\u97f3"));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/flash_record_details", "com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/customizable_wallpapers", "com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity", "", ""));
        // firmware_update also registers a type key, with its value left empty.
        RouteItem routeItemFW = new RouteItem("transaient://com.dalsaria.earphone/firmware_update", "com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity", "", "");
        routeItemFW.addParams("type", "");
        RouteMapKt.addRouteItem(routeItemFW);
        // The device settings pages from headset_soundEffect to equipment_management are all plain
        // routes with neither label nor params.
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/headset_soundEffect", "com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/sidebyside", "com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/headset_set", "com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/function_management", "com.galtavo.transaient.ui.device.set.function.FunctionManagementActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/touch_control", "com.galtavo.transaient.ui.device.set.control.TouchControlActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/find_headphones", "com.galtavo.transaient.ui.device.set.FindHeadphonesActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/equipment_management", "com.galtavo.transaient.ui.device.set.EquipmentManagementActivity", "", ""));
        // devices_manager passes the same escaped label string as the login route above, not one
        // of its own.
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/devices_manager", "com.galtavo.transaient.ui.device.manager.DevicesManagerActivity", "", "\u767b\u5f55"));
        // device_list takes no_network set to "1" but no login param.
        RouteItem routeItemDL = new RouteItem("transaient://com.dalsaria.earphone/device_list", "com.galtavo.transaient.ui.device.list.DeviceListActivity", "", "");
        routeItemDL.addParams("no_network", "1");
        RouteMapKt.addRouteItem(routeItemDL);
        RouteItem routeItemAIV = new RouteItem("transaient://com.dalsaria.earphone/ai_call", "com.galtavo.transaient.ui.chat.video.MivoViaActivity", "", "");
        routeItemAIV.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemAIV);
        // ai_scene adds a trial param next to login; both are "1" and both are added before
        // registration.
        RouteItem routeItemAIS = new RouteItem("transaient://com.dalsaria.earphone/ai_scene", "com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity", "", "");
        routeItemAIS.addParams("login", "1");
        routeItemAIS.addParams("trial", "1");
        RouteMapKt.addRouteItem(routeItemAIS);
        RouteItem routeItemMM = new RouteItem("transaient://com.dalsaria.earphone/selvevio_scan", "com.galtavo.transaient.ui.chat.selvevio.SelvevioScanActivity", "", "");
        routeItemMM.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemMM);
        RouteItem routeItemMMV = new RouteItem("transaient://com.dalsaria.earphone/selvevio_guide", "com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity", "", "");
        routeItemMMV.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemMMV);
        // ai_history is the only chat page here without login set to "1".
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/ai_history", "com.galtavo.transaient.ui.chat.edit.AiHistoryActivity", "", ""));
        RouteItem routeItemAIChat = new RouteItem("transaient://com.dalsaria.earphone/ai_chat", "com.galtavo.transaient.ui.chat.chat.AiChatActivity", "", "");
        routeItemAIChat.addParams("login", "1");
        RouteMapKt.addRouteItem(routeItemAIChat);
        // The two call_translation routes follow the same config-then-page pairing as
        // voice_transcription, each with login set to "1"; their variable names do not follow the
        // path names.
        RouteItem welnoVelConfig = new RouteItem("transaient://com.dalsaria.earphone/call_translation_config", "com.galtavo.transaient.ui.call_translation.WelnoVelConfigActivity", "", "");
        welnoVelConfig.addParams("login", "1");
        RouteMapKt.addRouteItem(welnoVelConfig);
        RouteItem welnoVel = new RouteItem("transaient://com.dalsaria.earphone/call_translation", "com.galtavo.transaient.ui.call_translation.WelnoVelActivity", "", "");
        welnoVel.addParams("login", "1");
        RouteMapKt.addRouteItem(welnoVel);
    }
}
