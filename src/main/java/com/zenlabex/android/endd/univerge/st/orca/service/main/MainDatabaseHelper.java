package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MainDatabaseHelper extends SQLiteOpenHelper {

    // Stores one setting value, selected by its key code, into the profile data.
    private void applySetting(ProfileData profileData, int key, String value) {
        // Every Integer.parseInt branch throws NumberFormatException for null, an empty string,
        // surrounding spaces, or a number outside int range. Because of this, one bad value stops
        // the method partway and leaves earlier fields already written.
        if (key == SettingKey._RingtoneSoundExt.getCode()) {
            // Each ringtone slot gets a fixed id equal to its index plus one: ext 1, trunk 2,
            // ex-line 3, anonymous 4, IM 5, VM 6, UCIM 7. The id is set only when the sound key
            // arrives, so a slot whose sound key never appears keeps whatever id it had before.
            profileData.ringtones[0].ringtoneId = 1;
            profileData.ringtones[0].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundExt.getCode()) {
            // Each ringtone slot from 0 to 6 is dereferenced directly, so the ringtones array must
            // already hold non-null entries through index 6.
            profileData.ringtones[0].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeExt.getCode()) {
            profileData.ringtones[0].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectExt.getCode()) {
            profileData.ringtones[0].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeExt.getCode()) {
            profileData.ringtones[0].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampExt.getCode()) {
            profileData.ringtones[0].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundTrunk.getCode()) {
            profileData.ringtones[1].ringtoneId = 2;
            profileData.ringtones[1].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundTrunk.getCode()) {
            profileData.ringtones[1].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeTrunk.getCode()) {
            profileData.ringtones[1].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectTrunk.getCode()) {
            profileData.ringtones[1].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeTrunk.getCode()) {
            profileData.ringtones[1].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampTrunk.getCode()) {
            profileData.ringtones[1].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundExLine.getCode()) {
            profileData.ringtones[2].ringtoneId = 3;
            profileData.ringtones[2].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundExLine.getCode()) {
            profileData.ringtones[2].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeExLine.getCode()) {
            profileData.ringtones[2].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectExLine.getCode()) {
            profileData.ringtones[2].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeExLine.getCode()) {
            profileData.ringtones[2].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampExLine.getCode()) {
            profileData.ringtones[2].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundAnonymous.getCode()) {
            profileData.ringtones[3].ringtoneId = 4;
            profileData.ringtones[3].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundAnonymous.getCode()) {
            profileData.ringtones[3].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeAnonymous.getCode()) {
            profileData.ringtones[3].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectAnonymous.getCode()) {
            profileData.ringtones[3].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeAnonymous.getCode()) {
            profileData.ringtones[3].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampAnonymous.getCode()) {
            profileData.ringtones[3].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundIM.getCode()) {
            profileData.ringtones[4].ringtoneId = 5;
            profileData.ringtones[4].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundIM.getCode()) {
            profileData.ringtones[4].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeIM.getCode()) {
            profileData.ringtones[4].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectIM.getCode()) {
            profileData.ringtones[4].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeIM.getCode()) {
            profileData.ringtones[4].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampIM.getCode()) {
            profileData.ringtones[4].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundVM.getCode()) {
            profileData.ringtones[5].ringtoneId = 6;
            profileData.ringtones[5].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundVM.getCode()) {
            profileData.ringtones[5].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeVM.getCode()) {
            profileData.ringtones[5].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectVM.getCode()) {
            profileData.ringtones[5].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeVM.getCode()) {
            profileData.ringtones[5].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampVM.getCode()) {
            profileData.ringtones[5].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundUCIM.getCode()) {
            profileData.ringtones[6].ringtoneId = 7;
            profileData.ringtones[6].ringtoneTitle = value;

        } else if (key == SettingKey._RingtoneUseSoundUCIM.getCode()) {
            profileData.ringtones[6].ringtoneType = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeUCIM.getCode()) {
            profileData.ringtones[6].vibrate = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectUCIM.getCode()) {
            profileData.ringtones[6].ringDuration = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeUCIM.getCode()) {
            profileData.ringtones[6].volume = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneLampUCIM.getCode()) {
            profileData.ringtones[6].ringLoop = Integer.parseInt(value);

        } else if (key == SettingKey._UseOtherPhoneApp.getCode()) {
            // Only the exact integer 1 gives true. Any other integer, such as 0, 2 or -1, gives
            // false, and non-numeric text throws.
            profileData.vibrateEnabled = Integer.parseInt(value) == 1;

        } else if (key == SettingKey._ActivationKey_ST450.getCode()) {
            profileData.ringtoneName = value;

        } else if (key == SettingKey._QuickSilent.getCode()) {
            profileData.vibrateMode = Integer.parseInt(value);

        } else if (key == SettingKey._PuttingFlatly.getCode()) {
            profileData.ringVolumeLevel = Integer.parseInt(value);

        } else if (key == SettingKey._UseDefaultSoundDevice.getCode()) {
            // The nested setting objects, such as deviceInfo, volumeInfo, ledSettings and the
            // others, are written without null checks. They must already exist before this method
            // is called.
            profileData.deviceInfo.defaultSoundDevice = Integer.parseInt(value);

        } else if (key == SettingKey._UseDefaultVideoDevice.getCode()) {
            profileData.deviceInfo.defaultVideoDevice = Integer.parseInt(value);

        } else if (key == SettingKey._TouchSoundEffect.getCode()) {
            // Only the integer 1 gives true; any other integer gives false.
            profileData.useDefaultTone = Integer.parseInt(value) == 1;

        } else if (key == SettingKey._HoldSound.getCode()) {
            profileData.ringtoneTitle = value;

        } else if (key == SettingKey._HoldConfirmSound.getCode()) {
            profileData.alarmTitle = value;

        } else if (key == SettingKey._ProfSpeakerNormal.getCode()) {
            profileData.volumeInfo.speakerNormal = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicNormal.getCode()) {
            profileData.volumeInfo.micNormal = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerHandsFree.getCode()) {
            profileData.volumeInfo.speakerHandsFree = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicHandsFree.getCode()) {
            profileData.volumeInfo.micHandsFree = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerBluetooth.getCode()) {
            profileData.volumeInfo.speakerBluetooth = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicBluetooth.getCode()) {
            profileData.volumeInfo.micBluetooth = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerEarphone.getCode()) {
            profileData.volumeInfo.speakerEarphone = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicEarphone.getCode()) {
            profileData.volumeInfo.micEarphone = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerUsb.getCode()) {
            profileData.volumeInfo.speakerUsb = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicUsb.getCode()) {
            profileData.volumeInfo.micUsb = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerHdmi.getCode()) {
            profileData.volumeInfo.speakerHdmi = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicHdmi.getCode()) {
            profileData.volumeInfo.micHdmi = Integer.parseInt(value);

        } else if (key == SettingKey._ProfSpeakerEhs.getCode()) {
            profileData.volumeInfo.speakerEhs = Integer.parseInt(value);

        } else if (key == SettingKey._ProfMicEhs.getCode()) {
            profileData.volumeInfo.micEhs = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeIncomingCall.getCode()) {
            profileData.ledSettings.incomingCall = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeBackGround.getCode()) {
            profileData.ledSettings.background = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeAbsenceCall.getCode()) {
            profileData.ledSettings.absenceCall = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeAbsenceCallLamp.getCode()) {
            profileData.ledSettings.absenceCallLamp = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeIMRecv.getCode()) {
            profileData.ledSettings.imRecv = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeIMRecvContext.getCode()) {
            profileData.ledSettings.imRecvContext = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeIMBackGround.getCode()) {
            profileData.ledSettings.imBackground = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeVM.getCode()) {
            profileData.ledSettings.vm = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeVMBackGround.getCode()) {
            profileData.ledSettings.vmBackground = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeUCIMRecv.getCode()) {
            profileData.ledSettings.ucimRecv = Integer.parseInt(value);

        } else if (key == SettingKey._NoticeUCIMRecvContext.getCode()) {
            profileData.ledSettings.ucimRecvContext = Integer.parseInt(value);

        } else if (key == SettingKey._NotificationOutOfRange.getCode()) {
            profileData.ledSettings.outOfRange = Integer.parseInt(value);

        } else if (key == SettingKey._NotificationOutOfRangeThreshold.getCode()) {
            profileData.ledSettings.outOfRangeThreshold = Integer.parseInt(value);

        } else if (key == SettingKey._NotificationPhsConnection.getCode()) {
            profileData.ledSettings.phsConnection = Integer.parseInt(value);

        } else if (key == SettingKey._UseLocalAddressbook.getCode()) {
            profileData.displaySettings.useLocalAddressbook = Integer.parseInt(value);

        } else if (key == SettingKey._UseServerAddressbook.getCode()) {
            profileData.displaySettings.useServerAddressbook = Integer.parseInt(value);

        } else if (key == SettingKey._KP_addressbook.getCode()) {
            profileData.displaySettings.kpAddressbook = value;

        } else if (key == SettingKey._KP_addressbook_transfer.getCode()) {
            profileData.displaySettings.kpAddressbookTransfer = value;

        } else if (key == SettingKey._KP_addressbook_org.getCode()) {
            profileData.displaySettings.kpAddressbookOrg = value;

        } else if (key == SettingKey._KP_addressbook_transfer_org.getCode()) {
            profileData.displaySettings.kpAddressbookTransferOrg = value;

        } else if (key == SettingKey._UseLocalAddressbookRingtone.getCode()) {
            profileData.displaySettings.useLocalAddressbookRingtone = Integer.parseInt(value);

        } else if (key == SettingKey._CallHistoryDisplayMode.getCode()) {
            profileData.notificationSettings.callHistoryDisplayMode = Integer.parseInt(value);

        } else if (key == SettingKey._UseLocalCallhistory.getCode()) {
            profileData.notificationSettings.useLocalCallhistory = Integer.parseInt(value);

        } else if (key == SettingKey._AllowNurseCallHistoryDial.getCode()) {
            profileData.notificationSettings.allowNurseCallHistoryDial = Integer.parseInt(value);

        } else if (key == SettingKey._UseServerCallhistory.getCode()) {
            profileData.notificationSettings.useServerCallhistory = Integer.parseInt(value);

        } else if (key == SettingKey._KP_callhistory.getCode()) {
            profileData.notificationSettings.kpCallhistory = value;

        } else if (key == SettingKey._KP_callhistory_transfer.getCode()) {
            profileData.notificationSettings.kpCallhistoryTransfer = value;

        } else if (key == SettingKey._KP_callhistory_org.getCode()) {
            profileData.notificationSettings.kpCallhistoryOrg = value;

        } else if (key == SettingKey._VideoCallSettingStart.getCode()) {
            profileData.wallpaperSettings.start = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingSend.getCode()) {
            profileData.wallpaperSettings.send = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingPreview.getCode()) {
            profileData.wallpaperSettings.preview = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingZoom.getCode()) {
            profileData.wallpaperSettings.zoom = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingPortrait.getCode()) {
            profileData.wallpaperSettings.portrait = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingAudioDeviceWhenStopping.getCode()) {
            profileData.wallpaperSettings.audioDeviceWhenStopping = Integer.parseInt(value);
        } else if (key == SettingKey._VideoCallSettingPictureWhenStopping.getCode()) {
            profileData.wallpaperSettings.pictureWhenStopping = Integer.parseInt(value);

        } else if (key == SettingKey._SilentSoundSettingUseSilentSound.getCode()) {
            profileData.sortOrder = Integer.parseInt(value);
        } else if (key == SettingKey._SilentSoundSettingSoundInterval.getCode()) {
            profileData.activeIndex = Integer.parseInt(value);

        } else if (key == SettingKey._RefusalReasonIMType.getCode()) {
            profileData.screenSettings.refusalReasonImType = Integer.parseInt(value);

        } else if (key == SettingKey._RefusalReasonIMMessage1.getCode()) {
            profileData.screenSettings.refusalReasonImMessage1 = value;

        } else if (key == SettingKey._RefusalReasonIMMessage2.getCode()) {
            profileData.screenSettings.refusalReasonImMessage2 = value;

        } else if (key == SettingKey._RefusalReasonIMMessage3.getCode()) {
            profileData.screenSettings.refusalReasonImMessage3 = value;

        } else if (key == SettingKey._ProfileName.getCode()) {
            profileData.ringtoneUri = value;

        } else if (key == SettingKey._UseTransceiverMode.getCode()) {
            // Only the integer 1 gives true; any other integer gives false.
            profileData.silentMode = Integer.parseInt(value) == 1;

        } else if (key == SettingKey._KP_profileId.getCode()) {
            profileData.profileName = value;

        } else if (key == SettingKey._KP_otherCustomField.getCode()) {
            profileData.description = value;

        } else if (key == SettingKey._UserID.getCode()) {
            // String settings are stored exactly as given, with no trimming or null check. A null
            // value is stored as null.
            profileData.userInfo.userId = value;

        } else if (key == SettingKey._UserPassword.getCode()) {
            profileData.userInfo.userPassword = value;

        } else if (key == SettingKey._CredentialUserID.getCode()) {
            profileData.userInfo.credentialUserId = value;

        } else if (key == SettingKey._MACAddress.getCode()) {
            profileData.userInfo.macAddress = value;

        } else if (key == SettingKey._CustomUserAgent.getCode()) {
            profileData.userInfo.customUserAgent = value;

        } else if (key == SettingKey._AutoLogin.getCode()) {
            profileData.userInfo.autoLogin = Integer.parseInt(value);

        } else if (key == SettingKey._UsePhoneMode.getCode()) {
            profileData.userInfo.usePhoneMode = Integer.parseInt(value);

        } else if (key == SettingKey._SVName01.getCode()) {
            profileData.sipAccount.svName01 = value;

        } else if (key == SettingKey._PBXType01.getCode()) {
            profileData.sipAccount.pbxType01 = Integer.parseInt(value);

        } else if (key == SettingKey._UseNetwork01.getCode()) {
            profileData.sipAccount.useNetwork01 = Integer.parseInt(value);

        } else if (key == SettingKey._PrioritizeMobile01.getCode()) {
            profileData.sipAccount.prioritizeMobile01 = Integer.parseInt(value);

        } else if (key == SettingKey._AddressFamily01.getCode()) {
            profileData.sipAccount.addressFamily01 = Integer.parseInt(value);

        } else if (key == SettingKey._UseVpn01.getCode()) {
            profileData.sipAccount.useVpn01 = Integer.parseInt(value);

        } else if (key == SettingKey._Domain01.getCode()) {
            profileData.sipAccount.domain01 = value;

        } else if (key == SettingKey._PBXAddress01.getCode()) {
            profileData.sipAccount.pbxAddress01 = value;

        } else if (key == SettingKey._PBXSSID01.getCode()) {
            profileData.sipAccount.pbxSsid01 = value;

        } else if (key == SettingKey._PBXPort01.getCode()) {
            profileData.sipAccount.pbxPort01 = Integer.parseInt(value);

        } else if (key == SettingKey._RegistrarServer01.getCode()) {
            profileData.sipAccount.registrarServer01 = value;

        } else if (key == SettingKey._ProtocolType01.getCode()) {
            profileData.sipAccount.protocolType01 = Integer.parseInt(value);

        } else if (key == SettingKey._UseSrtp01.getCode()) {
            profileData.sipAccount.useSrtp01 = Integer.parseInt(value);

        } else if (key == SettingKey._UseRtcp01.getCode()) {
            profileData.sipAccount.useRtcp01 = Integer.parseInt(value);

        } else if (key == SettingKey._RegisterInterval01.getCode()) {
            profileData.sipAccount.registerInterval01 = Integer.parseInt(value);

        } else if (key == SettingKey._IncomingTimeoutTimer01.getCode()) {
            profileData.sipAccount.incomingTimeoutTimer01 = Integer.parseInt(value);

        } else if (key == SettingKey._UseInfoOfDTMF01.getCode()) {
            profileData.sipAccount.useInfoOfDtmf01 = Integer.parseInt(value);

        } else if (key == SettingKey._ToneLocale01.getCode()) {
            profileData.sipAccount.toneLocale01 = value;

        } else if (key == SettingKey._UseVideo01.getCode()) {
            profileData.sipAccount.useVideo01 = Integer.parseInt(value);

        } else if (key == SettingKey._UseIncomingEarlyMedia01.getCode()) {
            profileData.sipAccount.useIncomingEarlyMedia01 = Integer.parseInt(value);

        } else if (key == SettingKey._UseReconnectAutoVideoAnswer01.getCode()) {
            profileData.sipAccount.useReconnectAutoVideoAnswer01 = Integer.parseInt(value);

        } else if (key == SettingKey._UsePush01.getCode()) {
            // Only the integer 1 gives true; any other integer gives false.
            profileData.sipAccount.usePush01 = Integer.parseInt(value) == 1;

        } else if (key == SettingKey._ReceiveAutoRelogin01.getCode()) {
            profileData.sipAccount.receiveAutoRelogin01 = Integer.parseInt(value);

        } else if (key == SettingKey._SystemLoginTimeoutTimer01.getCode()) {
            profileData.sipAccount.systemLoginTimeoutTimer01 = Integer.parseInt(value);

        } else if (key == SettingKey._WiFiReconnectTimer01.getCode()) {
            profileData.sipAccount.wifiReconnectTimer01 = Integer.parseInt(value);

        } else if (key == SettingKey._UCUser01.getCode()) {
            profileData.sipAccount.ucUser01 = value;

        } else if (key == SettingKey._UCPassword01.getCode()) {
            profileData.sipAccount.ucPassword01 = value;

        } else if (key == SettingKey._UCAddress01.getCode()) {
            profileData.sipAccount.ucAddress01 = value;

        } else if (key == SettingKey._UCPort01.getCode()) {
            profileData.sipAccount.ucPort01 = Integer.parseInt(value);

        } else if (key == SettingKey._SVName02.getCode()) {
            profileData.sipAccount.svName02 = value;

        } else if (key == SettingKey._PBXType02.getCode()) {
            profileData.sipAccount.pbxType02 = Integer.parseInt(value);

        } else if (key == SettingKey._UseNetwork02.getCode()) {
            profileData.sipAccount.useNetwork02 = Integer.parseInt(value);

        } else if (key == SettingKey._AddressFamily02.getCode()) {
            profileData.sipAccount.addressFamily02 = Integer.parseInt(value);

        } else if (key == SettingKey._UseVpn02.getCode()) {
            profileData.sipAccount.useVpn02 = Integer.parseInt(value);

        } else if (key == SettingKey._Domain02.getCode()) {
            profileData.sipAccount.domain02 = value;

        } else if (key == SettingKey._PBXAddress02.getCode()) {
            profileData.sipAccount.pbxAddress02 = value;

        } else if (key == SettingKey._PBXPort02.getCode()) {
            profileData.sipAccount.pbxPort02 = Integer.parseInt(value);

        } else if (key == SettingKey._RegistrarServer02.getCode()) {
            profileData.sipAccount.registrarServer02 = value;

        } else if (key == SettingKey._ProtocolType02.getCode()) {
            profileData.sipAccount.protocolType02 = Integer.parseInt(value);

        } else if (key == SettingKey._UseSrtp02.getCode()) {
            profileData.sipAccount.useSrtp02 = Integer.parseInt(value);

        } else if (key == SettingKey._RegisterInterval02.getCode()) {
            profileData.sipAccount.registerInterval02 = Integer.parseInt(value);

        } else if (key == SettingKey._IncomingTimeoutTimer02.getCode()) {
            profileData.sipAccount.incomingTimeoutTimer02 = Integer.parseInt(value);

        } else if (key == SettingKey._UseInfoOfDTMF02.getCode()) {
            profileData.sipAccount.useInfoOfDtmf02 = Integer.parseInt(value);

        } else if (key == SettingKey._ToneLocale02.getCode()) {
            profileData.sipAccount.toneLocale02 = value;

        } else if (key == SettingKey._UseVideo02.getCode()) {
            profileData.sipAccount.useVideo02 = Integer.parseInt(value);

        } else if (key == SettingKey._UseIncomingEarlyMedia02.getCode()) {
            profileData.sipAccount.useIncomingEarlyMedia02 = Integer.parseInt(value);

        } else if (key == SettingKey._UseReconnectAutoVideoAnswer02.getCode()) {
            profileData.sipAccount.useReconnectAutoVideoAnswer02 = Integer.parseInt(value);

        } else if (key == SettingKey._SVName03.getCode()) {
            profileData.sipAccount.svName03 = value;

        } else if (key == SettingKey._PBXAddress03.getCode()) {
            profileData.sipAccount.pbxAddress03 = value;

        } else if (key == SettingKey._SVName04.getCode()) {
            profileData.sipAccount.svName04 = value;

        } else if (key == SettingKey._PBXAddress04.getCode()) {
            profileData.sipAccount.pbxAddress04 = value;

        } else if (key == SettingKey._SVName05.getCode()) {
            profileData.sipAccount.svName05 = value;

        } else if (key == SettingKey._PBXAddress05.getCode()) {
            profileData.sipAccount.pbxAddress05 = value;

        } else if (key == SettingKey._SVName06.getCode()) {
            profileData.sipAccount.svName06 = value;

        } else if (key == SettingKey._PBXAddress06.getCode()) {
            profileData.sipAccount.pbxAddress06 = value;

        } else if (key == SettingKey._SVName07.getCode()) {
            profileData.sipAccount.svName07 = value;

        } else if (key == SettingKey._PBXAddress07.getCode()) {
            profileData.sipAccount.pbxAddress07 = value;

        } else if (key == SettingKey._SVName08.getCode()) {
            profileData.sipAccount.svName08 = value;

        } else if (key == SettingKey._PBXAddress08.getCode()) {
            profileData.sipAccount.pbxAddress08 = value;

        } else if (key == SettingKey._WiFi1stAudioCodec.getCode()) {
            // toAudioCodecId converts the text for each of the six priority positions 0 to 5. The
            // wifiAudioCodecs array must already hold at least six entries, or a later position
            // throws ArrayIndexOutOfBoundsException.
            profileData.networkSettings.wifiAudioCodecs[0] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi2ndAudioCodec.getCode()) {
            profileData.networkSettings.wifiAudioCodecs[1] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi3rdAudioCodec.getCode()) {
            profileData.networkSettings.wifiAudioCodecs[2] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi4thAudioCodec.getCode()) {
            profileData.networkSettings.wifiAudioCodecs[3] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi5thAudioCodec.getCode()) {
            profileData.networkSettings.wifiAudioCodecs[4] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi6thAudioCodec.getCode()) {
            profileData.networkSettings.wifiAudioCodecs[5] = toAudioCodecId(value);

        } else if (key == SettingKey._WiFi1stVideoCodec.getCode()) {
            // Only 109 and 98 are kept. Any other number is stored as -1. Integer.parseInt is
            // called again in the next test, but both calls give the same result. A value that is
            // not a decimal integer throws NumberFormatException before anything is stored.
            if (Integer.parseInt(value) == 109) {
                profileData.networkSettings.wifiVideoCodecs[0] = 109;
            } else if (Integer.parseInt(value) == 98) {
                profileData.networkSettings.wifiVideoCodecs[0] = 98;
            } else {
                profileData.networkSettings.wifiVideoCodecs[0] = -1;
            }

        } else if (key == SettingKey._WiFi2ndVideoCodec.getCode()) {
            // ignored

        } else if (key == SettingKey._3G1stAudioCodec.getCode()) {
            // The six 3G audio positions are 0 to 5, and threeGAudioCodecs must already hold at
            // least six entries.
            profileData.networkSettings.threeGAudioCodecs[0] = toAudioCodecId(value);

        } else if (key == SettingKey._3G2ndAudioCodec.getCode()) {
            profileData.networkSettings.threeGAudioCodecs[1] = toAudioCodecId(value);

        } else if (key == SettingKey._3G3rdAudioCodec.getCode()) {
            profileData.networkSettings.threeGAudioCodecs[2] = toAudioCodecId(value);

        } else if (key == SettingKey._3G4thAudioCodec.getCode()) {
            profileData.networkSettings.threeGAudioCodecs[3] = toAudioCodecId(value);

        } else if (key == SettingKey._3G5thAudioCodec.getCode()) {
            profileData.networkSettings.threeGAudioCodecs[4] = toAudioCodecId(value);

        } else if (key == SettingKey._3G6thAudioCodec.getCode()) {
            profileData.networkSettings.threeGAudioCodecs[5] = toAudioCodecId(value);

        } else if (key == SettingKey._3G1stVideoCodec.getCode()) {
            // Same rule as the Wi-Fi first video codec: 109 and 98 are kept and any other number
            // becomes -1. A non-numeric value throws before the slot is written.
            if (Integer.parseInt(value) == 109) {
                profileData.networkSettings.threeGVideoCodecs[0] = 109;
            } else if (Integer.parseInt(value) == 98) {
                profileData.networkSettings.threeGVideoCodecs[0] = 98;
            } else {
                profileData.networkSettings.threeGVideoCodecs[0] = -1;
            }

        } else if (key == SettingKey._3G2ndVideoCodec.getCode()) {
            // ignored

        } else if (key == SettingKey._VideoH264ProfileLevelId.getCode()) {
            profileData.networkSettings.wifiH264ProfileLevelId = value;

        } else if (key == SettingKey._VideoEncodeSettingResolution.getCode()) {
			// The video encode values from here down are plain decimal integers. Any whitespace,
			// including the tabs in the surrounding text, does not matter, but the value itself
			// must not contain spaces.
			profileData.networkSettings.videoEncodeResolution = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeSettingFramerate.getCode()) {
			profileData.networkSettings.videoEncodeFramerate = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeSettingBitrate.getCode()) {
			profileData.networkSettings.videoEncodeBitrate = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingUseManual.getCode()) {
			profileData.networkSettings.manualUse = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingWidth.getCode()) {
			profileData.networkSettings.manualWidth = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingHeight.getCode()) {
			profileData.networkSettings.manualHeight = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingFPS.getCode()) {
			profileData.networkSettings.manualFps = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingBitrate.getCode()) {
			profileData.networkSettings.manualBitrate = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingIFrameInterval.getCode()) {
			profileData.networkSettings.manualIFrameInterval = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingIFrameIntervalNumber.getCode()) {
			profileData.networkSettings.manualIFrameIntervalNumber = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingCameraWidth.getCode()) {
			profileData.networkSettings.manualCameraWidth = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingCameraHeight.getCode()) {
			profileData.networkSettings.manualCameraHeight = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingAspectRatioWidth.getCode()) {
			profileData.networkSettings.manualAspectRatioWidth = Integer.parseInt(value);

		} else if (key == SettingKey._VideoEncodeManualSettingAspectRatioHeight.getCode()) {
			profileData.networkSettings.manualAspectRatioHeight = Integer.parseInt(value);

		} else if (key == SettingKey._VideoPictureFastUpdateInterval.getCode()) {
			profileData.networkSettings.pictureFastUpdateInterval = Integer.parseInt(value);

		} else if (key == SettingKey._VideoSkipLostFrame.getCode()) {
			profileData.networkSettings.skipLostFrame = Integer.parseInt(value);

		} else if (key == SettingKey._WiFiJitterAlpha.getCode()) {
			// Double.parseDouble trims surrounding whitespace and accepts forms such as "0.5",
			// "5e-1" and "NaN". A null value throws NullPointerException rather than
			// NumberFormatException.
			profileData.networkSettings.wifiJitterAlpha = Double.parseDouble(value);

		} else if (key == SettingKey._WiFiJitterBeta.getCode()) {
			profileData.networkSettings.wifiJitterBeta = Double.parseDouble(value);

		} else if (key == SettingKey._WiFiJitterGamma.getCode()) {
			profileData.networkSettings.wifiJitterGamma = Double.parseDouble(value);

		} else if (key == SettingKey._WiFiToSSIP.getCode()) {
			// Integer.decode is used here instead of parseInt, so a "0x", "0X" or "#" prefix is
			// read as hex and a leading "0" as octal. For example, "0x2E" and "46" both store 46,
			// but "010" stores 8, not 10.
			profileData.networkSettings.wifiToSSip = Integer.decode(value);

		} else if (key == SettingKey._WiFiToSAudio.getCode()) {
			profileData.networkSettings.wifiToSAudio = Integer.decode(value);

		} else if (key == SettingKey._WiFiToSVideo.getCode()) {
			profileData.networkSettings.wifiToSVideo = Integer.decode(value);

		} else if (key == SettingKey._3GJitterAlpha.getCode()) {
			// Same parsing rule as the Wi-Fi jitter values, so surrounding whitespace and exponent
			// forms are accepted.
			profileData.networkSettings.threeGJitterAlpha = Double.parseDouble(value);

		} else if (key == SettingKey._3GJitterBeta.getCode()) {
			profileData.networkSettings.threeGJitterBeta = Double.parseDouble(value);

		} else if (key == SettingKey._3GJitterGamma.getCode()) {
			profileData.networkSettings.threeGJitterGamma = Double.parseDouble(value);

		} else if (key == SettingKey._3GToSSIP.getCode()) {
			// Same decode rule as the Wi-Fi ToS values: a "0x" prefix means hex and a leading zero
			// means octal.
			profileData.networkSettings.threeGToSSip = Integer.decode(value);

		} else if (key == SettingKey._3GToSAudio.getCode()) {
			profileData.networkSettings.threeGToSAudio = Integer.decode(value);

		} else if (key == SettingKey._3GToSVideo.getCode()) {
			profileData.networkSettings.threeGToSVideo = Integer.decode(value);

        } else if (key == SettingKey._DialPrefixTarget.getCode()) {
            // A new list replaces the previous targets, so each call overwrites the earlier value
            // rather than adding to it. The value is split on single spaces. For example, "0 9"
            // gives ["0", "9"], "0  9" gives ["0", "", "9"] with an empty entry, trailing spaces
            // are dropped, and "" gives one empty string. A null value throws NullPointerException
            // after the old list has already been replaced by an empty one.
            profileData.callSettings.dialPrefixTargets = new ArrayList<>();
            String[] targets = value.split(" ");
            profileData.callSettings.dialPrefixTargets.addAll(Arrays.asList(targets));

        } else if (key == SettingKey._DialPrefixAddNumber.getCode()) {
            profileData.callSettings.dialPrefixAddNumber = value;

        } else if (key == SettingKey._DialPrefixException.getCode()) {
            // Same replace-then-split rule as the dial prefix targets. Consecutive spaces produce
            // empty entries, and an empty value gives a list holding one empty string.
            profileData.callSettings.dialPrefixExceptions = new ArrayList<>();
            String[] exceptions = value.split(" ");
            profileData.callSettings.dialPrefixExceptions.addAll(Arrays.asList(exceptions));

        } else if (key == SettingKey._IncomingTrunkPrefixTarget.getCode()) {
            // speedDials[0] holds the trunk prefix lists and speedDials[1] the ex-line prefix
            // lists. Each key replaces its list with a fresh one split on single spaces, with the
            // same empty-entry behaviour as the dial prefix lists.
            profileData.speedDials[0].targets = new ArrayList<>();
            String[] targets = value.split(" ");
            Collections.addAll(profileData.speedDials[0].targets, targets);

        } else if (key == SettingKey._IncomingTrunkPrefixException.getCode()) {
            profileData.speedDials[0].exceptions = new ArrayList<>();
            String[] exceptions = value.split(" ");
            Collections.addAll(profileData.speedDials[0].exceptions, exceptions);

        } else if (key == SettingKey._IncomingExLinePrefixTarget.getCode()) {
            profileData.speedDials[1].targets = new ArrayList<>();
            String[] targets = value.split(" ");
            Collections.addAll(profileData.speedDials[1].targets, targets);

        } else if (key == SettingKey._IncomingExLinePrefixException.getCode()) {
            profileData.speedDials[1].exceptions = new ArrayList<>();
            String[] exceptions = value.split(" ");
            Collections.addAll(profileData.speedDials[1].exceptions, exceptions);

        } else if (key == SettingKey._UseDialPlanId.getCode()) {
            profileData.brightness = Integer.parseInt(value);

        } else if (key == SettingKey._UseDialPlanType.getCode()) {
            profileData.fontSize = Integer.parseInt(value);

        } else if (key == SettingKey._CFAllSetNumber.getCode()) {
            // CF keys fill contacts[0] to contacts[7] in the order all set, all reset, NA set, NA
            // reset, busy set, busy reset, out-of-zone set, out-of-zone reset. All eight elements
            // must already exist.
            profileData.contacts[0].number = value;

        } else if (key == SettingKey._CFAllSetAdditionalNumber.getCode()) {
            profileData.contacts[0].additionalNumber = Integer.parseInt(value);

        } else if (key == SettingKey._CFAllResetNumber.getCode()) {
            profileData.contacts[1].number = value;

        } else if (key == SettingKey._CFAllResetAdditionalNumber.getCode()) {
            profileData.contacts[1].additionalNumber = Integer.parseInt(value);

        } else if (key == SettingKey._CFNASetNumber.getCode()) {
            profileData.contacts[2].number = value;

        } else if (key == SettingKey._CFNASetAdditionalNumber.getCode()) {
            profileData.contacts[2].additionalNumber = Integer.parseInt(value);

        } else if (key == SettingKey._CFNAResetNumber.getCode()) {
            profileData.contacts[3].number = value;

        } else if (key == SettingKey._CFNAResetAdditionalNumber.getCode()) {
            profileData.contacts[3].additionalNumber = Integer.parseInt(value);

        } else if (key == SettingKey._CFBusySetNumber.getCode()) {
            profileData.contacts[4].number = value;

        } else if (key == SettingKey._CFBusySetAdditionalNumber.getCode()) {
            profileData.contacts[4].additionalNumber = Integer.parseInt(value);

        } else if (key == SettingKey._CFBusyResetNumber.getCode()) {
            profileData.contacts[5].number = value;

        } else if (key == SettingKey._CFBusyResetAdditionalNumber.getCode()) {
            profileData.contacts[5].additionalNumber = Integer.parseInt(value);

        } else if (key == SettingKey._CFOutOfZoneSetNumber.getCode()) {
            profileData.contacts[6].number = value;

        } else if (key == SettingKey._CFOutOfZoneSetAdditionalNumber.getCode()) {
            profileData.contacts[6].additionalNumber = Integer.parseInt(value);

        } else if (key == SettingKey._CFOutOfZoneResetNumber.getCode()) {
            profileData.contacts[7].number = value;

        } else if (key == SettingKey._CFOutOfZoneResetAdditionalNumber.getCode()) {
            profileData.contacts[7].additionalNumber = Integer.parseInt(value);

        } else if (key == SettingKey._CallPickupAccessCode.getCode()) {
            profileData.language = value;

        } else if (key == SettingKey._VoiceMailAccessCode.getCode()) {
            profileData.timeZone = value;

        } else if (key == SettingKey._PhsRingerTransformExLine.getCode()) {
            profileData.accessibilitySettings.exLine = Integer.parseInt(value);

        } else if (key == SettingKey._PhsRingerTransformTrunk.getCode()) {
            profileData.accessibilitySettings.trunk = Integer.parseInt(value);

        } else if (key == SettingKey._PhsRingerTransformExtention.getCode()) {
            profileData.accessibilitySettings.extension = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse01.getCode()) {
            // Nurse settings 01 to 15 map to shortcuts[0] to shortcuts[14]. The array must already
            // contain non-null elements up to index 14, or the matching key throws.
            profileData.shortcuts[0].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse01.getCode()) {
            profileData.shortcuts[0].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse01.getCode()) {
            profileData.shortcuts[0].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse01.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse01.getCode()) {
            profileData.shortcuts[0].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse01.getCode()) {
            profileData.shortcuts[0].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse01.getCode()) {
            profileData.shortcuts[0].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse01.getCode()) {
            profileData.shortcuts[0].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse01.getCode()) {
            profileData.shortcuts[0].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse01.getCode()) {
            profileData.shortcuts[0].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse01.getCode()) {
            profileData.shortcuts[0].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse01.getCode()) {
            profileData.shortcuts[0].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse02.getCode()) {
            profileData.shortcuts[1].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse02.getCode()) {
            profileData.shortcuts[1].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse02.getCode()) {
            profileData.shortcuts[1].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse02.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse02.getCode()) {
            profileData.shortcuts[1].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse02.getCode()) {
            profileData.shortcuts[1].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse02.getCode()) {
            profileData.shortcuts[1].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse02.getCode()) {
            profileData.shortcuts[1].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse02.getCode()) {
            profileData.shortcuts[1].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse02.getCode()) {
            profileData.shortcuts[1].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse02.getCode()) {
            profileData.shortcuts[1].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse02.getCode()) {
            profileData.shortcuts[1].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse03.getCode()) {
            profileData.shortcuts[2].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse03.getCode()) {
            profileData.shortcuts[2].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse03.getCode()) {
            profileData.shortcuts[2].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse03.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse03.getCode()) {
            profileData.shortcuts[2].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse03.getCode()) {
            profileData.shortcuts[2].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse03.getCode()) {
            profileData.shortcuts[2].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse03.getCode()) {
            profileData.shortcuts[2].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse03.getCode()) {
            profileData.shortcuts[2].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse03.getCode()) {
            profileData.shortcuts[2].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse03.getCode()) {
            profileData.shortcuts[2].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse03.getCode()) {
            profileData.shortcuts[2].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse04.getCode()) {
            profileData.shortcuts[3].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse04.getCode()) {
            profileData.shortcuts[3].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse04.getCode()) {
            profileData.shortcuts[3].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse04.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse04.getCode()) {
            profileData.shortcuts[3].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse04.getCode()) {
            profileData.shortcuts[3].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse04.getCode()) {
            profileData.shortcuts[3].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse04.getCode()) {
            profileData.shortcuts[3].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse04.getCode()) {
            profileData.shortcuts[3].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse04.getCode()) {
            profileData.shortcuts[3].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse04.getCode()) {
            profileData.shortcuts[3].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse04.getCode()) {
            profileData.shortcuts[3].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse05.getCode()) {
            profileData.shortcuts[4].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse05.getCode()) {
            profileData.shortcuts[4].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse05.getCode()) {
            profileData.shortcuts[4].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse05.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse05.getCode()) {
            profileData.shortcuts[4].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse05.getCode()) {
            profileData.shortcuts[4].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse05.getCode()) {
            profileData.shortcuts[4].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse05.getCode()) {
            profileData.shortcuts[4].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse05.getCode()) {
            profileData.shortcuts[4].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse05.getCode()) {
            profileData.shortcuts[4].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse05.getCode()) {
            profileData.shortcuts[4].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse05.getCode()) {
            profileData.shortcuts[4].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse06.getCode()) {
            profileData.shortcuts[5].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse06.getCode()) {
            profileData.shortcuts[5].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse06.getCode()) {
            profileData.shortcuts[5].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse06.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse06.getCode()) {
            profileData.shortcuts[5].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse06.getCode()) {
            profileData.shortcuts[5].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse06.getCode()) {
            profileData.shortcuts[5].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse06.getCode()) {
            profileData.shortcuts[5].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse06.getCode()) {
            profileData.shortcuts[5].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse06.getCode()) {
            profileData.shortcuts[5].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse06.getCode()) {
            profileData.shortcuts[5].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse06.getCode()) {
            profileData.shortcuts[5].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse07.getCode()) {
            profileData.shortcuts[6].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse07.getCode()) {
            profileData.shortcuts[6].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse07.getCode()) {
            profileData.shortcuts[6].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse07.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse07.getCode()) {
            profileData.shortcuts[6].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse07.getCode()) {
            profileData.shortcuts[6].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse07.getCode()) {
            profileData.shortcuts[6].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse07.getCode()) {
            profileData.shortcuts[6].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse07.getCode()) {
            profileData.shortcuts[6].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse07.getCode()) {
            profileData.shortcuts[6].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse07.getCode()) {
            profileData.shortcuts[6].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse07.getCode()) {
            profileData.shortcuts[6].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse08.getCode()) {
            profileData.shortcuts[7].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse08.getCode()) {
            profileData.shortcuts[7].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse08.getCode()) {
            profileData.shortcuts[7].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse08.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse08.getCode()) {
            profileData.shortcuts[7].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse08.getCode()) {
            profileData.shortcuts[7].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse08.getCode()) {
            profileData.shortcuts[7].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse08.getCode()) {
            profileData.shortcuts[7].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse08.getCode()) {
            profileData.shortcuts[7].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse08.getCode()) {
            profileData.shortcuts[7].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse08.getCode()) {
            profileData.shortcuts[7].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse08.getCode()) {
            profileData.shortcuts[7].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse09.getCode()) {
            profileData.shortcuts[8].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse09.getCode()) {
            profileData.shortcuts[8].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse09.getCode()) {
            profileData.shortcuts[8].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse09.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse09.getCode()) {
            profileData.shortcuts[8].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse09.getCode()) {
            profileData.shortcuts[8].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse09.getCode()) {
            profileData.shortcuts[8].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse09.getCode()) {
            profileData.shortcuts[8].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse09.getCode()) {
            profileData.shortcuts[8].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse09.getCode()) {
            profileData.shortcuts[8].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse09.getCode()) {
            profileData.shortcuts[8].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse09.getCode()) {
            profileData.shortcuts[8].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse10.getCode()) {
            profileData.shortcuts[9].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse10.getCode()) {
            profileData.shortcuts[9].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse10.getCode()) {
            profileData.shortcuts[9].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse10.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse10.getCode()) {
            profileData.shortcuts[9].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse10.getCode()) {
            profileData.shortcuts[9].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse10.getCode()) {
            profileData.shortcuts[9].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse10.getCode()) {
            profileData.shortcuts[9].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse10.getCode()) {
            profileData.shortcuts[9].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse10.getCode()) {
            profileData.shortcuts[9].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse10.getCode()) {
            profileData.shortcuts[9].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse10.getCode()) {
            profileData.shortcuts[9].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse11.getCode()) {
            profileData.shortcuts[10].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse11.getCode()) {
            profileData.shortcuts[10].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse11.getCode()) {
            profileData.shortcuts[10].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse11.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse11.getCode()) {
            profileData.shortcuts[10].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse11.getCode()) {
            profileData.shortcuts[10].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse11.getCode()) {
            profileData.shortcuts[10].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse11.getCode()) {
            profileData.shortcuts[10].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse11.getCode()) {
            profileData.shortcuts[10].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse11.getCode()) {
            profileData.shortcuts[10].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse11.getCode()) {
            profileData.shortcuts[10].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse11.getCode()) {
            profileData.shortcuts[10].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse12.getCode()) {
            profileData.shortcuts[11].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse12.getCode()) {
            profileData.shortcuts[11].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse12.getCode()) {
            profileData.shortcuts[11].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse12.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse12.getCode()) {
            profileData.shortcuts[11].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse12.getCode()) {
            profileData.shortcuts[11].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse12.getCode()) {
            profileData.shortcuts[11].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse12.getCode()) {
            profileData.shortcuts[11].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse12.getCode()) {
            profileData.shortcuts[11].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse12.getCode()) {
            profileData.shortcuts[11].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse12.getCode()) {
            profileData.shortcuts[11].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse12.getCode()) {
            profileData.shortcuts[11].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse13.getCode()) {
            profileData.shortcuts[12].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse13.getCode()) {
            profileData.shortcuts[12].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse13.getCode()) {
            profileData.shortcuts[12].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse13.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse13.getCode()) {
            profileData.shortcuts[12].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse13.getCode()) {
            profileData.shortcuts[12].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse13.getCode()) {
            profileData.shortcuts[12].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse13.getCode()) {
            profileData.shortcuts[12].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse13.getCode()) {
            profileData.shortcuts[12].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse13.getCode()) {
            profileData.shortcuts[12].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse13.getCode()) {
            profileData.shortcuts[12].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse13.getCode()) {
            profileData.shortcuts[12].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse14.getCode()) {
            profileData.shortcuts[13].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse14.getCode()) {
            profileData.shortcuts[13].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse14.getCode()) {
            profileData.shortcuts[13].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse14.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse14.getCode()) {
            profileData.shortcuts[13].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse14.getCode()) {
            profileData.shortcuts[13].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse14.getCode()) {
            profileData.shortcuts[13].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse14.getCode()) {
            profileData.shortcuts[13].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse14.getCode()) {
            profileData.shortcuts[13].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse14.getCode()) {
            profileData.shortcuts[13].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse14.getCode()) {
            profileData.shortcuts[13].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse14.getCode()) {
            profileData.shortcuts[13].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneSoundNurse15.getCode()) {
            profileData.shortcuts[14].sound = value;

        } else if (key == SettingKey._RingtoneVibeNurse15.getCode()) {
            profileData.shortcuts[14].vibe = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneVibeEffectNurse15.getCode()) {
            profileData.shortcuts[14].vibeEffect = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneRumblingTimeNurse15.getCode()) {
            // ignored

        } else if (key == SettingKey._RingtoneLampNurse15.getCode()) {
            profileData.shortcuts[14].lamp = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneIconNurse15.getCode()) {
            profileData.shortcuts[14].icon = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMessageNurse15.getCode()) {
            profileData.shortcuts[14].message = value;

        } else if (key == SettingKey._RingtoneFlashNurse15.getCode()) {
            profileData.shortcuts[14].flash = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMenuNurse15.getCode()) {
            profileData.shortcuts[14].menu = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneDialpadNurse15.getCode()) {
            profileData.shortcuts[14].dialpad = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneChangeDeviceNurse15.getCode()) {
            profileData.shortcuts[14].changeDevice = Integer.parseInt(value);

        } else if (key == SettingKey._RingtoneMicMuteNurse15.getCode()) {
            profileData.shortcuts[14].micMute = Integer.parseInt(value);

        } else if (key == SettingKey._HCLiteSettingDefaultURL.getCode()) {
            profileData.lockSettings.defaultUrl = value;

        } else if (key == SettingKey._HCLiteSettingEnableWebStorage.getCode()) {
            profileData.lockSettings.enableWebStorage = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingAllowContactRewrite.getCode()) {
            profileData.securitySettings.allowContactRewrite = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingContactRewriteMethod.getCode()) {
            profileData.securitySettings.contactRewriteMethod = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingContactUseSrcPort.getCode()) {
            profileData.securitySettings.contactUseSrcPort = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingAllowViaRewrite.getCode()) {
            profileData.securitySettings.allowViaRewrite = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingAllowSdpNatRewrite.getCode()) {
            profileData.securitySettings.allowSdpNatRewrite = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingStreamKeepAlive.getCode()) {
            profileData.securitySettings.streamKeepAlive = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingUseNat64.getCode()) {
            profileData.securitySettings.useNat64 = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingStunIPv6.getCode()) {
            profileData.securitySettings.stunIPv6 = Integer.parseInt(value);

        } else if (key == SettingKey._SipLibrarySettingStunAddress.getCode()) {
            profileData.securitySettings.stunAddress = value;

        } else if (key == SettingKey._SipLibrarySettingUseHandover.getCode()) {
            profileData.securitySettings.useHandover = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString01.getCode()) {
            // The hidden label keys 01 to 08 use indexes 0 to 7 in both labelStrings and
            // labelEnables, so both arrays need at least eight entries.
            profileData.backupSettings.labelStrings[0] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable01.getCode()) {
            profileData.backupSettings.labelEnables[0] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString02.getCode()) {
            profileData.backupSettings.labelStrings[1] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable02.getCode()) {
            profileData.backupSettings.labelEnables[1] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString03.getCode()) {
            profileData.backupSettings.labelStrings[2] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable03.getCode()) {
            profileData.backupSettings.labelEnables[2] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString04.getCode()) {
            profileData.backupSettings.labelStrings[3] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable04.getCode()) {
            profileData.backupSettings.labelEnables[3] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString05.getCode()) {
            profileData.backupSettings.labelStrings[4] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable05.getCode()) {
            profileData.backupSettings.labelEnables[4] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString06.getCode()) {
            profileData.backupSettings.labelStrings[5] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable06.getCode()) {
            profileData.backupSettings.labelEnables[5] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString07.getCode()) {
            profileData.backupSettings.labelStrings[6] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable07.getCode()) {
            profileData.backupSettings.labelEnables[6] = Integer.parseInt(value);

        } else if (key == SettingKey._HiddenLabelString08.getCode()) {
            profileData.backupSettings.labelStrings[7] = value;

        } else if (key == SettingKey._HiddenLabelStringEnable08.getCode()) {
            profileData.backupSettings.labelEnables[7] = Integer.parseInt(value);
        }

    }

}
