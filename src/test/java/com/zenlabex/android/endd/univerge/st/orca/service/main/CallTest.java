package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Calls through the hub (IMainController as the call screens and the OpenAPI make them) down to
 * the SIP stand-in, which plays the far end; the call states the screens are told on each of the
 * stack's callbacks (CallStates: 1 dialling, 2 ringing out, 3 ringing in, 4 answering, 5 connected,
 * 6 holding, 7 held, 8 unholding, 16 transferring, 17 dropping, 18 busy tone) and the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = EngineHub.LicensedCodec.class,
        instrumentedPackages = "com.zenlabex.android.endd.univerge.st.orca.service.main.ActivationCodec")
public class CallTest {

    private EngineHub h;

    @Before
    public void setUp() throws Exception {
        h = new EngineHub();
        h.licence(EngineHub.SIP_AND_IM);
        h.addProfile("2001");
    }

    @After
    public void tearDown() {
        h.close();
    }

    private boolean idle() throws Exception {
        return h.await(() -> h.screen.calls.length == 0 && h.hub.getTelephoneState().callState == 0);
    }

    @Test
    public void placesACallThroughTheDialPlan() throws Exception {
        usePlan(rule("0[1-9].*", "0", "81"));
        h.login();

        String id = h.dial("81312345678");
        assertEquals("81312345678", ShadowNecpjwrapperJNI.call(Integer.parseInt(id)).number);
        assertEquals(Arrays.asList(1, 2, 5), h.screen.callStates("81312345678"));

        // The far end hangs up: busy tone, then the call is written to the history.
        ShadowNecpjwrapperJNI.farEndHangsUp(Integer.parseInt(id));
        assertTrue(h.await(() -> h.screen.callStates("81312345678").contains(18)));
        CallHistory[] history = h.hub.getCallHistories(h.profile);
        assertEquals(1, history.length);
        assertEquals("81312345678", history[0].contactName);
        assertEquals(1, history[0].direction);
    }

    @Test
    public void dialPlanRulesMatchInOrder() throws Exception {
        // The first matching rule wins; a rule whose delete prefix does not match ends the search.
        usePlan(rule("9.*", "9", ""), rule("9.*", "", "0"), rule("8.*", "7", "0"));
        h.login();

        assertDialled("912345", "12345");
        assertDialled("8123", "8123");
        assertDialled("5555", "5555");
    }

    private void assertDialled(String number, String sent) throws Exception {
        String id = h.dial(number);
        assertEquals(sent, ShadowNecpjwrapperJNI.call(Integer.parseInt(id)).number);
        assertTrue(h.hub.dropCall(id));
        assertTrue(idle());
    }

    @Test
    public void answersAnIncomingCall() throws Exception {
        h.login();
        int far = ShadowNecpjwrapperJNI.incomingCall("3002", "Carol");
        assertTrue(h.await(() -> h.screen.callWith("3002") != null && h.screen.callWith("3002").callState == 3));

        // IncomingCallActivity answers with voice (mode 2).
        assertTrue(h.hub.answerCall(h.screen.callWith("3002").sipCallId, 2, 1, 1));
        assertTrue(h.await(() -> h.screen.callWith("3002") != null && h.screen.callWith("3002").callState == 5));
        assertEquals(Arrays.asList(3, 4, 5), h.screen.callStates("3002"));

        // The busy tone, and the call written to the history as answered.
        ShadowNecpjwrapperJNI.farEndHangsUp(far);
        assertTrue(h.await(() -> h.screen.callStates("3002").contains(18) && h.hub.getCallHistories(h.profile)[0].reason == 1));
        CallHistory call = h.hub.getCallHistories(h.profile)[0];
        assertEquals("3002", call.contactName);
        assertEquals(2, call.direction);
    }

    @Test
    public void rejectsAnIncomingCall() throws Exception {
        h.login();
        ShadowNecpjwrapperJNI.incomingCall("3003", "Dave");
        assertTrue(h.await(() -> h.screen.callWith("3003") != null));

        assertTrue(h.hub.dropCall(h.screen.callWith("3003").sipCallId));
        assertTrue(idle());
        assertEquals(Arrays.asList(3, 17), h.screen.callStates("3003"));
        CallHistory call = h.hub.getCallHistories(h.profile)[0];
        assertEquals("3003", call.contactName);
        assertEquals(0, call.reason);
    }

    @Test
    public void endsAnIncomingCallTheFarEndDropsWhileRinging() throws Exception {
        h.login();
        int far = ShadowNecpjwrapperJNI.incomingCall("3004", "Erin");
        assertTrue(h.await(() -> h.screen.callWith("3004") != null && h.screen.callWith("3004").callState == 3));

        // The call's screen wake lock, taken when it came in, is let go with it.
        ShadowNecpjwrapperJNI.farEndHangsUp(far);
        assertTrue(h.await(() -> h.screen.callWith("3004") == null && h.service.get().statesManager.wakeLock == null));
    }

    @Test
    public void holdsAndUnholds() throws Exception {
        h.login();
        String id = h.dial("3001");
        int far = Integer.parseInt(id);

        assertTrue(h.hub.holdCall(id));
        assertTrue(h.await(() -> ShadowNecpjwrapperJNI.call(far).isHeld() && h.screen.call(id).callState == 7));
        assertTrue(h.hub.unholdCall(id));
        assertTrue(h.await(() -> !ShadowNecpjwrapperJNI.call(far).isHeld() && h.screen.call(id).callState == 5));
        assertEquals(Arrays.asList(1, 2, 5, 6, 7, 8, 5), h.screen.callStates("3001"));
    }

    @Test
    public void mutesTheMicrophone() throws Exception {
        h.login();
        final String id = h.dial("3001");

        assertTrue(h.hub.setMicMute(true));
        assertTrue(h.await(() -> h.screen.last().micMuteState == 1 && h.screen.call(id).micMuteState == 1));
        assertTrue(h.hub.setMicMute(false));
        assertTrue(h.await(() -> h.screen.last().micMuteState == 0));
    }

    @Test
    public void sendsDtmf() throws Exception {
        h.login();
        final String id = h.dial("3001");

        assertTrue(h.hub.sendDtmf("5"));
        assertTrue(h.hub.sendDtmf("#"));
        assertTrue(h.await(() -> "5#".equals(ShadowNecpjwrapperJNI.call(Integer.parseInt(id)).dtmf())));
    }

    /** Transfer set up as the call screen does it: the first call held, a second one placed. */
    private String[] transferSetUp() throws Exception {
        h.login();
        String first = h.dial("3001");
        assertTrue(h.hub.holdCall(first));
        assertTrue(h.await(() -> h.screen.call(first).callState == 7));
        String second = h.dial("3005");
        return new String[] {first, second};
    }

    @Test
    public void completesATransfer() throws Exception {
        String[] calls = transferSetUp();

        // The call screen's transfer button: the held call goes to the active one.
        assertTrue(h.hub.completeAttendantTransfer(calls[0], null));
        assertTrue(idle());
        assertTrue(h.screen.callStates("3005").contains(16));
        assertTrue(h.screen.callStates("3005").contains(17));
    }

    @Test
    public void cancelsATransfer() throws Exception {
        final String[] calls = transferSetUp();

        assertTrue(h.hub.dropCall(calls[1]));
        assertTrue(h.await(() -> h.screen.call(calls[1]) == null));
        assertTrue(h.hub.unholdCall(calls[0]));
        assertTrue(h.await(() -> h.screen.call(calls[0]).callState == 5));
        assertFalse(ShadowNecpjwrapperJNI.call(Integer.parseInt(calls[0])).isHeld());
    }

    @Test
    public void joinsTwoCallsInAConference() throws Exception {
        final String[] calls = transferSetUp();

        assertTrue(h.hub.makeConference(calls[1], calls[0]));
        assertTrue(h.await(() -> h.screen.call(calls[0]).callState == 5 && h.screen.call(calls[1]).callState == 5));
        assertFalse(ShadowNecpjwrapperJNI.call(Integer.parseInt(calls[0])).isHeld());
    }

    @Test
    public void picksUpACall() throws Exception {
        assertTrue(h.hub.setCallPickupAccessCode(h.profile, "*8"));
        h.login();

        // The OpenAPI's call pickup: the access code goes in front of the ringing extension.
        assertTrue(h.hub.pickupCall("2002", 0, 0));
        assertTrue(h.await(() -> h.screen.callWith("*82002") != null && h.screen.callWith("*82002").callState == 5));
        assertNotNull(ShadowNecpjwrapperJNI.call(0));
        assertEquals("*82002", ShadowNecpjwrapperJNI.call(0).number);
    }

    @Test
    public void callsTheVoicemail() throws Exception {
        assertTrue(h.hub.setVoiceMailAccessCode(h.profile, "8000"));
        h.login();

        assertTrue(h.hub.callVoiceMail(h.profile, 0));
        assertTrue(h.await(() -> h.screen.callWith("8000") != null && h.screen.callWith("8000").callState == 5));
        assertEquals("8000", ShadowNecpjwrapperJNI.call(0).number);
    }

    private static DialPlanRule rule(String pattern, String prefixDel, String prefixAdd) {
        DialPlanRule rule = new DialPlanRule();
        rule.ruleName = pattern;
        rule.pattern = pattern;
        rule.prefixDel = prefixDel;
        rule.prefixAdd = prefixAdd;
        return rule;
    }

    /** A dial plan of the profile's own with these rules, made the plan the profile uses. */
    private void usePlan(DialPlanRule... rules) throws Exception {
        DialPlan plan = new DialPlan();
        plan.planName = "Outside line";
        assertTrue(h.hub.setDialPlan(h.profile, plan));
        int planId = h.hub.getDialPlans(h.profile)[0].planId;
        // The new plan comes with a default rule: the rules here replace it.
        DialPlanRule[] defaults = h.hub.getDialPlanRules(h.profile, planId, 1);
        for (DialPlanRule r : rules) {
            r.planId = planId;
            assertTrue(h.hub.setDialPlanRule(h.profile, r));
        }
        for (DialPlanRule r : defaults) {
            assertTrue(h.hub.deleteDialPlanRule(h.profile, planId, r.ruleId));
        }
        RepeatConfig use = new RepeatConfig();
        use.mode = planId;
        use.count = 1;
        assertTrue(h.hub.setDialPlanReference(h.profile, use));
    }
}
