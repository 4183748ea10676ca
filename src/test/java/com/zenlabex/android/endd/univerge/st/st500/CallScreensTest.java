package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.zenlabex.android.endd.univerge.st.orca.VideoActivity;
import com.zenlabex.android.endd.univerge.st.orca.service.main.BehindLicence;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SlotArrays;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The call screens behind the licence check, with a logged-in profile: a call dialled from the
 * dial pad or from a link, the in-call controls, an incoming call answered, rejected or cancelled.
 * The SIP stand-in plays the far end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class CallScreensTest {

    // A fresh runner for each test, built in loggedIn and stopped in tearDown.
    private AppRunner runner;
    // The id of the logged-in profile, used when its SIP account is changed.
    private int office;

    @Before
    public void loggedIn() throws Exception {
        ShadowNecpjwrapperJNI.reset();
        runner = new AppRunner();
        // On return the main screen is in front with Office registered and only the sip flag set;
        // tests add flags later where they need them.
        office = runner.officeLoggedIn("sip");
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    /**
     * Runs until the call screen is up, the far end has answered the call with this id and the
     * engine has it connected (state 5), as the screen then shows it.
     */
    private void talking(int callId) throws Exception {
        // All three conditions must hold in the same check, since the screen may come up before
        // the far end confirms the call.
        assertTrue(runner.runUntil(() -> runner.current instanceof CallActivity
                && ShadowNecpjwrapperJNI.call(callId) != null && ShadowNecpjwrapperJNI.call(callId).isConfirmed()
                && runner.service.get().statesManager.telephoneState.callState == 5));
        // Three more steps let the screen catch up with the connected state.
        runner.run(1500);
    }

    private void dropAndLeave(int callId) throws Exception {
        // The call screen is captured before the tap, because current moves to the screen below
        // once it finishes.
        CallActivity screen = (CallActivity) runner.current;
        runner.tap(R.id.call_drop);
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(callId).isEnded() && screen.isFinishing()));
    }

    /** The main notification is back at "Ready for calls" once the call has ended. */
    private void readyForCallsAgain() throws Exception {
        NotificationManager shown = (NotificationManager) runner.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks the notification with id 1, whose text must equal the ready-for-calls string; a
        // missing notification fails inside the lambda with an exception.
        assertTrue(runner.runUntil(() -> runner.app.getString(R.string.callReadyText).equals(
                shadowOf(shown).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString())));
    }

    private CallHistory[] history() {
        try {
            // The RemoteException is wrapped so the call can be used inside runUntil's lambdas.
            return runner.hub().getCallHistoriesFor(runner.hub().getProfileInUse());
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aNumberDialledOnTheDialPadIsCalledAndEndedWithTheDropButton() throws Exception {
        // tab switches to the dial pad; the digits 2, 0, 0, 2 are tapped one per step, and then
        // the call button.
        runner.tab("dial").tap(R.id.dial_2, R.id.dial_0, R.id.dial_0, R.id.dial_2, R.id.dial_call);

        talking(0);
        assertEquals("2002", ShadowNecpjwrapperJNI.call(0).number);
        dropAndLeave(0);
        readyForCallsAgain();

        // The history row may appear a few steps after the call ends, so this waits for it.
        assertTrue(runner.runUntil(() -> history().length == 1));
        assertEquals("2002", history()[0].contactName);

        // A long press on the call button calls hands-free: on the speaker.
        runner.tab("dial").tap(R.id.dial_2, R.id.dial_0, R.id.dial_0, R.id.dial_3);
        // The long click bypasses tap and so has no step of its own; talking runs the steps.
        runner.current.findViewById(R.id.dial_call).performLongClick();
        talking(1);
        assertEquals("2003", ShadowNecpjwrapperJNI.call(1).number);
        assertTrue(runner.app.getSystemService(android.media.AudioManager.class).isSpeakerphoneOn());
    }

    @Test
    public void aVideoCallDialledOnTheDialPadEndsFromTheVideoScreenAndAnIncomingOneOffersTheVideoAnswer() throws Exception {
        // The video flag is added after the login, to the flags the runner already set.
        BehindLicence.flags(runner.service.get(), "video");
        // Granting the camera up front means no permission prompt appears before the video call.
        runner.shadowApp.grantPermissions(Manifest.permission.CAMERA);
        runner.tab("dial").tap(R.id.dial_2, R.id.dial_0, R.id.dial_0, R.id.dial_2, R.id.dial_call_video);

        assertTrue(runner.runUntil(() -> runner.current instanceof VideoActivity));
        VideoActivity screen = (VideoActivity) runner.current;
        assertTrue(ShadowNecpjwrapperJNI.call(0).video);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remoteTextureView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.localSurfaceView).getVisibility());
        runner.tap(R.id.dropButton);
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(0).isEnded() && screen.isFinishing()));

        // The main screen is in front again once the video screen has finished.
        assertTrue(runner.runUntil(() -> runner.current instanceof MainActivity));

        // The third argument is true here. The screen has to show the video answer button, and the
        // condition waits for the new screen to be in front and not finishing.
        ShadowNecpjwrapperJNI.incomingCall("3002", "Carol", true);
        assertTrue(runner.runUntil(() -> runner.current instanceof IncomingCallActivity && !runner.current.isFinishing()
                && runner.current.findViewById(R.id.call_answer_video).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aVideoCallDialledWithoutTheCameraIsPlacedWhenTheUserComesBackFromTheAppSettings() throws Exception {
        BehindLicence.flags(runner.service.get(), "video");
        // The main screen is kept so its result can be delivered after the app leaves for the
        // settings screen.
        android.app.Activity main = runner.current;
        runner.tab("dial").tap(R.id.dial_2, R.id.dial_0, R.id.dial_0, R.id.dial_2, R.id.dial_call_video);
        // One step lets the permission explanation dialog come up.
        runner.run(500);

        // No camera permission, and Android no longer asks: the dialog leads to the app's settings.
        android.app.AlertDialog ask = AppRunner.dialogShowing(main.getString(R.string.self_permission_request_message_video));
        // outside only ever grows, so a larger size means a new intent to another app.
        int before = runner.outside.size();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runner.runUntil(() -> runner.outside.size() > before));
        Intent settings = runner.outside.get(runner.outside.size() - 1);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The user allows the camera there and comes back: the video call is placed.
        runner.shadowApp.grantPermissions(Manifest.permission.CAMERA);
        // The settings screen returns RESULT_CANCELED; the app then finds the camera granted and
        // places the call.
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(0) != null));
        assertEquals("2002", ShadowNecpjwrapperJNI.call(0).number);
        assertTrue(ShadowNecpjwrapperJNI.call(0).video);
    }

    @Test
    public void anEmergencyNumberGoesToThePhonesDialerWhileNoCallIsUp() throws Exception {
        // A single emergency entry, the number 110 with the value 1.
        SlotArrays emergency = new SlotArrays();
        emergency.count = 1;
        emergency.names[0] = "110";
        emergency.values[0] = 1;
        assertTrue(runner.hub().setEmergencySettings(emergency));

        runner.tab("dial").tap(R.id.dial_1, R.id.dial_1, R.id.dial_0, R.id.dial_call);

        assertTrue(runner.runUntil(() -> !runner.outside.isEmpty()));
        Intent dialer = runner.outside.get(runner.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals(Uri.parse("tel:110"), dialer.getData());
        assertEquals(null, ShadowNecpjwrapperJNI.call(0));
    }

    @Test
    public void anIncomingCallIsAnsweredOnItsScreenAnotherIsRejectedAndAThirdCancelled() throws Exception {
        int first = ShadowNecpjwrapperJNI.incomingCall("3002", "Carol");
        assertTrue(runner.runUntil(() -> runner.current instanceof IncomingCallActivity));
        // Two steps let the ringing screen settle before the answer tap.
        runner.run(1000);
        runner.tap(R.id.call_answer);
        talking(first);
        dropAndLeave(first);
        readyForCallsAgain();

        int second = ShadowNecpjwrapperJNI.incomingCall("3003", "Dave");
        // The not-finishing check skips the previous call's screen that is still closing.
        assertTrue(runner.runUntil(() -> runner.current instanceof IncomingCallActivity && !runner.current.isFinishing()));
        runner.run(1000);
        IncomingCallActivity ringing = (IncomingCallActivity) runner.current;
        runner.tap(R.id.call_decline);
        // Declining ends the call without it ever being confirmed, and closes the ringing screen.
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(second).isEnded() && ringing.isFinishing()));
        assertFalse(ShadowNecpjwrapperJNI.call(second).isConfirmed());
        assertTrue(runner.runUntil(() -> history().length == 2));
        // Newest first; each row keeps whether the call was answered (1) or not (0).
        assertEquals("3003", history()[0].contactName);
        assertEquals(0, history()[0].reason);
        assertEquals(1, history()[1].reason);

        // A third the far end cancels while it rings: the main notification no longer tells of it.
        int third = ShadowNecpjwrapperJNI.incomingCall("3004", "Erin");
        assertTrue(runner.runUntil(() -> runner.current instanceof IncomingCallActivity && !runner.current.isFinishing()));
        runner.run(1000);
        ShadowNecpjwrapperJNI.farEndHangsUp(third);
        // The third history row marks the cancelled call as handled, and only then is the
        // notification checked.
        assertTrue(runner.runUntil(() -> history().length == 3));
        Notification main = shadowOf((NotificationManager) runner.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertFalse(main.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Erin"));
    }

    @Test
    public void theIncomingCallScreensAnswerLabelAndCallerNameReadOnItsBackground() throws Exception {
        ShadowNecpjwrapperJNI.incomingCall("3002", "Carol");
        // This waits until the caller's name is shown, so the colours checked below belong to the
        // filled-in screen.
        assertTrue(runner.runUntil(() -> runner.current instanceof IncomingCallActivity && !runner.current.isFinishing()
                && "Carol".contentEquals(((TextView) runner.current.findViewById(R.id.call_name)).getText())));
        runner.run(1000);
        // The background must be a ColorDrawable, otherwise the cast fails.
        int background = ((ColorDrawable) runner.current.findViewById(R.id.incoming_background).getBackground()).getColor();
        for (int text : new int[] {R.id.call_answer_text, R.id.call_name}) {
            int color = ((TextView) runner.current.findViewById(text)).getCurrentTextColor();
            // Each text view needs a contrast ratio of at least 4.5 against the background; the
            // view's entry name labels a failing assertion.
            assertTrue(runner.app.getResources().getResourceEntryName(text), ColorUtils.calculateContrast(color, background) >= 4.5);
        }
    }

    @Test
    public void aLinkCallsTheNumberItNamesForEachSchemeTheCallScreenTakes() throws Exception {
        String[][] links = {{"st500://2007?type=handsfree", "2007"}, {"tel:2003", "2003"}, {"callto:2004", "2004"},
                {"st465call:dial:tel:2006", "2006"}, {"st500://2005?name=Bob", "2005"}};
        android.media.AudioManager audio = runner.app.getSystemService(android.media.AudioManager.class);
        for (int call = 0; call < links.length; call++) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(links[call][0]));
            link.addCategory(Intent.CATEGORY_BROWSABLE);
            // The manifest's intent filters decide which activity takes the link; start needs that
            // component set on the intent.
            link.setComponent(runner.app.getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
            runner.start(link);

            talking(call);
            assertEquals(links[call][0], links[call][1], ShadowNecpjwrapperJNI.call(call).number);
            // The hands-free link alone puts its call on the speaker; the calls after it are back on the earpiece.
            assertEquals(links[call][0], links[call][0].endsWith("handsfree"), audio.isSpeakerphoneOn());
            dropAndLeave(call);
        }
        // history()[0] is the newest row, from the last link with name=Bob.
        assertEquals("Bob", history()[0].address);
    }

    @Test
    public void theCallScreenSendsDialPadKeysMutesSwitchesTheSpeakerOnAndOffAndHoldsTheCall() throws Exception {
        runner.tab("dial").tap(R.id.dial_2, R.id.dial_0, R.id.dial_0, R.id.dial_2, R.id.dial_call);
        talking(0);
        android.media.AudioManager audio = runner.app.getSystemService(android.media.AudioManager.class);

        // The first tap opens the in-call dial pad; the next two send 1 and # as DTMF.
        runner.tap(R.id.dialpad_button_aria, R.id.dial_1, R.id.dial_sharp);
        assertTrue(runner.runUntil(() -> "1#".equals(ShadowNecpjwrapperJNI.call(0).dtmf())));

        // The engine keeps the microphone's mute in its state as 1 or 0.
        com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState engine =
                runner.service.get().statesManager.telephoneState;
        runner.tap(R.id.mute_button_aria);
        // Each mute tap toggles the engine's micMuteState, first to 1 and then back to 0.
        assertTrue(runner.runUntil(() -> engine.micMuteState == 1));
        runner.tap(R.id.mute_button_aria);
        assertTrue(runner.runUntil(() -> engine.micMuteState == 0));

        assertFalse(audio.isSpeakerphoneOn());
        runner.tap(R.id.speaker_button_aria);
        assertTrue(runner.runUntil(() -> audio.isSpeakerphoneOn()
                && runner.current.findViewById(R.id.call_speaker).getVisibility() == View.VISIBLE));
        // A second press takes the call off the speaker again, and the icon shows it off.
        runner.tap(R.id.speaker_button_aria);
        assertTrue(runner.runUntil(() -> !audio.isSpeakerphoneOn()
                && runner.current.findViewById(R.id.call_speaker_off).getVisibility() == View.VISIBLE));

        // Held, the call leaves for the main screen, whose hold list takes it back.
        CallActivity screen = (CallActivity) runner.current;
        // Holding the call finishes the call screen and brings the main screen back through
        // uncover.
        runner.tap(R.id.call_hold_layout);
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(0).isHeld() && runner.current instanceof MainActivity));
        assertTrue(screen.isFinishing());
        ListView held = runner.current.findViewById(R.id.hold_listview);
        // The held-call list fills in asynchronously, so this waits for its one row.
        assertTrue(runner.runUntil(() -> held.getChildCount() == 1));
        held.getChildAt(0).findViewById(R.id.call_unhold).performClick();
        // Taking the call off hold brings a call screen back to the front.
        assertTrue(runner.runUntil(() -> !ShadowNecpjwrapperJNI.call(0).isHeld() && runner.current instanceof CallActivity));
    }

    /** A call to 2002 put on hold; the main screen shows. */
    private void firstCallHeld() throws Exception {
        runner.tab("dial").tap(R.id.dial_2, R.id.dial_0, R.id.dial_0, R.id.dial_2, R.id.dial_call);
        talking(0);
        runner.tap(R.id.call_hold_layout);
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(0).isHeld() && runner.current instanceof MainActivity));
    }

    /** The office profile's server type. */
    private void serverType(int type) throws Exception {
        // The account is read, its authType changed and written back; the change only counts once
        // setSipAccountInfo runs.
        SipAccountInfo account = runner.hub().getSvInfo(office);
        account.authType = type;
        runner.hub().setSipAccountInfo(office, account);
    }

    /** A call to 2002 put on hold, then a second call to 2003 talking on the call screen. */
    private void secondCallWhileTheFirstIsHeld() throws Exception {
        firstCallHeld();
        runner.tab("dial").tap(R.id.dial_2, R.id.dial_0, R.id.dial_0, R.id.dial_3, R.id.dial_call);
        talking(1);
    }

    @Test
    public void theHeldCallIsTransferredToTheSecondOne() throws Exception {
        secondCallWhileTheFirstIsHeld();
        CallActivity screen = (CallActivity) runner.current;
        runner.tap(R.id.call_transfer_layout);
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(0).isEnded() && ShadowNecpjwrapperJNI.call(1).isEnded()
                && screen.isFinishing()));
    }

    @Test
    public void theHeldCallJoinsTheSecondOneInAConference() throws Exception {
        // A server of type 1 to 3 offers the conference only through an IP-DTG; a plain server (0) offers it itself.
        serverType(0);
        secondCallWhileTheFirstIsHeld();
        runner.tap(R.id.call_conference_layout);
        assertTrue(runner.runUntil(() -> !ShadowNecpjwrapperJNI.call(0).isHeld()
                && runner.current.findViewById(R.id.call_conference_stateArea).getVisibility() == View.VISIBLE));
        // Joining the conference does not end the second call.
        assertFalse(ShadowNecpjwrapperJNI.call(1).isEnded());
    }

    /** A waiting call is turned down with the first refusal message; the held call 0 stays held. */
    private void turnedDownWithAMessage(int waiting, String number) throws Exception {
        // Picks the first message in the refusal choice dialog.
        shadowOf(runner.awaitDialog(R.string.refusal_message_choice)).clickOnItem(0);
        // The message must be delivered to a SIP address whose user part is the caller's number.
        assertTrue(runner.runUntil(() -> ShadowNecpjwrapperJNI.call(waiting).isEnded()
                && ShadowNecpjwrapperJNI.deliveredMessages().stream().anyMatch(m -> m[0].startsWith("sip:" + number + "@"))));
        assertFalse(ShadowNecpjwrapperJNI.call(waiting).isConfirmed());
        // Every message delivered so far must carry the first refusal text.
        assertTrue(ShadowNecpjwrapperJNI.deliveredMessages().stream().allMatch(
                m -> runner.app.getString(R.string.refusal_im_message_1_def).equals(m[1])));
        assertTrue(ShadowNecpjwrapperJNI.call(0).isHeld() && !ShadowNecpjwrapperJNI.call(0).isEnded());
    }

    @Test
    public void aWaitingCallIsTurnedDownWithAMessageFromItsHoldListRowOrItsNotificationWhileTheHeldCallStaysHeld() throws Exception {
        // The licence's IM feature and a server of type 2 let the notification's Reject send a message.
        BehindLicence.flags(runner.service.get(), "im");
        serverType(2);
        firstCallHeld();
        int waiting = ShadowNecpjwrapperJNI.incomingCall("3003", "Dave");
        // Two rows: the held call to 2002 and the waiting call from Dave; which row is which is
        // not fixed, so the next lines look for Dave's.
        assertTrue(runner.runUntil(() -> runner.current instanceof MainActivity
                && ((ListView) runner.current.findViewById(R.id.hold_listview)).getChildCount() == 2));
        ListView rows = runner.current.findViewById(R.id.hold_listview);
        View row = AppRunner.shows(rows.getChildAt(0), "Dave", false) ? rows.getChildAt(0) : rows.getChildAt(1);
        row.findViewById(R.id.call_drop).performClick();

        turnedDownWithAMessage(waiting, "3003");

        int third = ShadowNecpjwrapperJNI.incomingCall("3004", "Erin");
        NotificationManager shown = (NotificationManager) runner.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Action[] reject = new Notification.Action[1];
        // Searches every notification that has actions and whose text names Erin. reject[0] is
        // assigned for each action examined, so when anyMatch stops it holds the action titled
        // with the reject label.
        assertTrue(runner.runUntil(() -> shadowOf(shown).getAllNotifications().stream()
                .filter(n -> n.actions != null && n.extras.getCharSequence(Notification.EXTRA_TEXT, "").toString().contains("Erin"))
                .flatMap(n -> java.util.Arrays.stream(n.actions))
                .anyMatch(a -> (reject[0] = a).title.toString().equals(runner.app.getString(R.string.rejectLabel)))));
        // Sends the action's PendingIntent as a tap on the notification button would, which brings
        // up the refusal choice again.
        reject[0].actionIntent.send();
        turnedDownWithAMessage(third, "3004");
    }
}
