/*
 * Refreshes MainActivity's action bar, SIP status tray and call lists from one TelephoneState
 * snapshot, the activity's own telStates and the group-call push messages, and writes the results
 * straight into MainActivity fields. Because it touches views, run() has to execute on the UI
 * thread. The work goes in stages: first the status tray text and listeners, then held, paired and
 * incoming call entries into favoriteItems, then locked and unlocked group calls into historyItems
 * and contactItems, and last the search icon, badges and state icon. Call entries are built before
 * group calls because the isCallActive and holdMenuVisible flags they set decide group-call
 * visibility. Each stage has its own catch, so an exception is logged and the later stages still
 * run.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.PushMessage;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistoryEntry;

import java.util.ArrayList;
import java.util.Collections;

import app.contact.ContactUtil;

import app.entity.MessageDetail;

/**
 * Holds the snapshot it was built with. telState and selectedIndex stay fixed, while everything
 * else is read from and written to mainActivity when run() executes.
 */
class StatusUpdater implements Runnable {
    final TelephoneState telState;
    /**
     * selectedIndex is passed unchanged to refreshImBadge and updateHoldListState.
     */
    final int selectedIndex;
    final MainActivity mainActivity;

    StatusUpdater(MainActivity mainActivity, TelephoneState telState, int selectedIndex) {
        this.mainActivity = mainActivity;
        this.telState = telState;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void run() {
        // Views are looked up again on every run and stored in MainActivity fields. handleButton
        // has to be set here because the state-icon code at the end of run() uses it.
        mainActivity.handleButton = mainActivity.findViewById(R.id.actionbar_state_icon_imageview);
        mainActivity.holdIconArea = mainActivity.findViewById(R.id.actionbar_hold_icon_area);
        mainActivity.holdBlinkOnIcon = mainActivity.findViewById(R.id.actionbar_hold_icon_blink_on_imageview);

        // dialIcon is assigned the blink-off hold image view from the action bar.
        mainActivity.dialIcon = mainActivity.findViewById(R.id.actionbar_hold_icon_blink_off_imageview);
        TextView tabStatus = mainActivity.findViewById(R.id.tab_status);
        tabStatus.setText(mainActivity.currentTitle);

        TextView mStatusTraySipStatus = mainActivity.findViewById(R.id.status_tray_sip_status);
        TextView mStatusTraySipExtensionNumber = mainActivity.findViewById(R.id.status_tray_sip_extension_number);
        LinearLayout statusTraySipArea = mainActivity.findViewById(R.id.sip_status_layout);
        mainActivity.contentLayout = mainActivity.findViewById(R.id.holdListCloseArea);

        // callPending is a one-shot request. Clearing it first means the keypad flag and the
        // group-call locking happen only on the first update after it is set.
        if (mainActivity.callPending) {
            mainActivity.callPending = false;

            mainActivity.keypadVisible = true;
            // Group Call lock
            if (GroupCallManager.isLocked() == true) {
                mainActivity.lockGroupCallState(null, false, mainActivity.profileId, mainActivity.telephoneState);
            }
            // The local named constant only labels the third argument of lockGroupCall, which is
            // passed as true.
            boolean notUpdatePushExemption_Time = true;
            GroupCallManager.lockGroupCall(mainActivity.getApplicationContext(), null, notUpdatePushExemption_Time);

        }

        // setShowWhenLocked is turned off only when no call is in progress and telStates is an
        // empty, non-null array. A null array leaves the lock-screen setting as it was.
        if (!mainActivity.callInProgress) {
            if (mainActivity.telStates != null && mainActivity.telStates.length == 0) {
                mainActivity.logger.logTrace("clear FLAG_DISMISS_KEYGUARD");
                mainActivity.setShowWhenLocked(false);
            }
        }
        try {
            // A null mainController throws here; the catch below logs it and run() goes on to the
            // list rebuild.
            UserInfo userInfo = mainActivity.mainController.getUserInfo(mainActivity.profileId);
            String regStatus = mainActivity.getStatusText(telState.sipLoginState, telState.callState);
            String regServerName = "";
            // SIP Server redundancy 3
            if (mainActivity.isServerAddressRedundant3() == true) {
                // regServerName stays empty unless redundancy mode is on, which keeps the
                // parentheses off the extension text.
                regServerName = mainActivity.getRegisterServerName2();
            }
            // With no user info the tray shows only the status and a bare "Ext: " label. The
            // return then leaves run() entirely, so the lists, listeners, badges and state icon
            // are not updated on this pass.
            if (userInfo == null) {
                mainActivity.logger.logTrace("UserInfo is NULL.");
                mStatusTraySipStatus.setText("SIP: " + regStatus);
                mStatusTraySipExtensionNumber.setText("Ext: ");
                mStatusTraySipStatus.invalidate();
                mStatusTraySipExtensionNumber.invalidate();
                return;
            }
            mStatusTraySipStatus.setText("SIP: " + regStatus);

            // The extension is shown only when sipLoginState is 2; any other value leaves just the
            // "Ext: " label. The server name is appended in parentheses only when redundancy mode
            // gave a non-empty name.
            if (telState != null && 2 == telState.sipLoginState) {

                // Example: sipLoginState 2, userId 201 and server name B give "Ext: 201 (B)"; with
                // an empty name the text is "Ext: 201".
                if ((regServerName != null) && (false == regServerName.isEmpty())) {
                    mStatusTraySipExtensionNumber.setText("Ext: " + userInfo.userId + " (" + regServerName + ")");
                } else {
                    mStatusTraySipExtensionNumber.setText("Ext: " + userInfo.userId);
                }
            } else {
                mStatusTraySipExtensionNumber.setText("Ext: ");
            }

            // A new long-click listener replaces the previous one on every run, so repeated
            // updates do not stack listeners.
            statusTraySipArea.setOnLongClickListener(new WifiScanLongClickListener(this));
            mStatusTraySipStatus.setVisibility(View.VISIBLE);
            mStatusTraySipExtensionNumber.setVisibility(View.VISIBLE);
            // SIP Server redundancy 3
            if (mainActivity.isServerAddressRedundant3() == true) {
                statusTraySipArea.setOnClickListener(new ServerAddressClickListener(this));
            } else {
                // Outside redundancy mode the click listener is set to null, which removes one
                // left from an earlier run when the mode was on.
                statusTraySipArea.setOnClickListener(null);
            }
            mStatusTraySipStatus.invalidate();
            mStatusTraySipExtensionNumber.invalidate();
            // searchText holds the status text from the previous run. A change from one non-empty
            // value to a different one opens the status tray and plays a tone; a change from an
            // empty searchText does neither.
            if (!"".equals(mainActivity.searchText) && !(mainActivity.searchText.equals(regStatus))) {
                mainActivity.logger.logTrace("Status [" + mainActivity.searchText + "] -> [" + regStatus + "]");
                mainActivity.statusTrayOpen2();
                mainActivity.startDialTone();
            }
            // Stored after the comparison so the next run compares against this pass's status.
            mainActivity.searchText = regStatus;
        } catch (Exception e) {
            mainActivity.logger.logErrorWithCause("UserInfo is NULL.", e);
        }

        // Flags and lists are reset before the rebuild so no entries from the previous run remain.
        // heldCallIds is the shared set that stops one call id from being added twice across the
        // held and paired passes.
        mainActivity.holdMenuVisible = false;
        mainActivity.isCallActive = false;
        mainActivity.isCallActive2 = false;
        mainActivity.heldCallIds.clear();

        mainActivity.favoriteItems.clear();
        mainActivity.contactItems.clear();
        mainActivity.historyItems.clear();

        // Held calls in state 7 whose conferencePartnerCallId is not "-1", to be shown paired with the call they
        // point to.
        ArrayList<OrcaTelState> list = new ArrayList<OrcaTelState>();

        try {
            // A null telStates skips the whole rebuild, group calls included, and leaves all three
            // lists empty.
            if (mainActivity.telStates != null) {
                // held calls (states 7 and 6); those in state 7 with a remote id are paired below
                for (OrcaTelState otState : mainActivity.telStates) {
                    int nState = otState.callState;
                    if (7 == nState || 6 == nState) {

                        if (7 == nState && !"-1".equals(otState.conferencePartnerCallId)) {
                            list.add(otState);
                        }
                        // Any call in state 6 or 7 sets holdMenuVisible, which later hides every
                        // group-call entry.
                        mainActivity.holdMenuVisible = true;
                    }
                }
                for (OrcaTelState otState : list) {
                    // Skipping ids already recorded avoids duplicates. If A and B are both in
                    // state 7 and name each other, A's pass adds A and B, so B is skipped.
                    if (!mainActivity.heldCallIds.contains(otState.sipCallId)) {

                        MessageDetail hold_call_status = new MessageDetail();
                        // The display name falls back from callerName to detailD, and to null when
                        // neither passes StringHelper.isNotNullAndNone. The held, partner and
                        // incoming entries all use this order.
                        if (StringHelper.isNotNullAndNone(otState.callerName)) {
                            hold_call_status.displayName = otState.callerName;
                        } else if (StringHelper.isNotNullAndNone(otState.detailD)) {
                            hold_call_status.displayName = otState.detailD;
                        } else {
                            hold_call_status.displayName = null;
                        }
                        hold_call_status.token = null;
                        hold_call_status.url = otState.telNumber;
                        // Held, remaining-held and incoming entries get callKey MYLINE_CALL and a
                        // null token. The partner entry gets the same key, with its token left
                        // unset.
                        hold_call_status.callKey = "MYLINE_CALL";
                        hold_call_status.photoUri = otState.detailC;
                        hold_call_status.profileId = mainActivity.profileId;
                        hold_call_status.callId = otState.sipCallId;
                        // hidden copies isScanning into every entry built in this run, group calls
                        // included.
                        hold_call_status.hidden = mainActivity.isScanning;
                        // The clone starts as a copy of the held entry and is marked conference; if
                        // the linked call is found, its fields are copied onto this entry. It is
                        // always added before the held entry, giving the order clone, held,
                        // linked.
                        MessageDetail otw_call_status = hold_call_status.clone();
                        otw_call_status.conference = true;
                        MessageDetail otr_call_status = null;
                        // look up the call this held call is linked to
                        for (OrcaTelState otState2 : mainActivity.telStates) {
                            // The first telStates entry whose sipCallId matches the partner id
                            // wins. With no match, otr_call_status stays null and only the clone
                            // and the held entry are added.
                            if (otState2.sipCallId.equals(otState.conferencePartnerCallId)) {
                                otr_call_status = new MessageDetail();
                                if (StringHelper.isNotNullAndNone(otState2.callerName)) {
                                    otr_call_status.displayName = otState2.callerName;
                                } else if (StringHelper.isNotNullAndNone(otState2.detailD)) {
                                    otr_call_status.displayName = otState2.detailD;
                                } else {
                                    otr_call_status.displayName = null;
                                }
                                otr_call_status.url = otState2.telNumber;
                                otr_call_status.callKey = "MYLINE_CALL";
                                otr_call_status.photoUri = otState2.detailC;
                                otr_call_status.profileId = mainActivity.profileId;
                                otr_call_status.callId = otState2.sipCallId;
                                otr_call_status.hidden = mainActivity.isScanning;
                                otw_call_status.linkedCallId = otr_call_status.callId;
                                // linkedDisplayName takes the partner's raw callerName, without
                                // the detailD fallback used for otr_call_status.displayName.
                                otw_call_status.linkedDisplayName = otState2.callerName;
                                otw_call_status.linkedUrl = otr_call_status.url;
                                otw_call_status.linkedPhotoUri = otr_call_status.photoUri;
                                otw_call_status.hidden = otr_call_status.hidden;
                                break;
                            }
                        }
                        mainActivity.favoriteItems.add(otw_call_status);
                        mainActivity.favoriteItems.add(hold_call_status);
                        mainActivity.heldCallIds.add(hold_call_status.callId);

                        // Recording the partner's id makes the remaining-held loop below skip it.
                        if (otr_call_status != null) {
                            mainActivity.favoriteItems.add(otr_call_status);
                            mainActivity.heldCallIds.add(otr_call_status.callId);
                        }
                    }
                }
                // remaining held calls
                for (OrcaTelState otState : mainActivity.telStates) {
                    int nState = otState.callState;
                    // This pass picks up state-6 calls and any state-7 calls not listed above,
                    // such as one whose conferencePartnerCallId is "-1".
                    if (7 == nState || 6 == nState) {
                        if (!mainActivity.heldCallIds.contains(otState.sipCallId)) {
                            MessageDetail hold_call_status = new MessageDetail();
                            if (StringHelper.isNotNullAndNone(otState.callerName)) {
                                hold_call_status.displayName = otState.callerName;
                            } else if (StringHelper.isNotNullAndNone(otState.detailD)) {
                                hold_call_status.displayName = otState.detailD;
                            } else {
                                hold_call_status.displayName = null;
                            }
                            // State-6 entries are marked locked; state-7 entries here are not.
                            if (6 == otState.callState) {
                                mainActivity.logger.logTrace("HOLD_START_WAIT List.");
                                hold_call_status.locked = true;
                            }
                            hold_call_status.token = null;
                            hold_call_status.url = otState.telNumber;
                            hold_call_status.callKey = "MYLINE_CALL";
                            hold_call_status.photoUri = otState.detailC;
                            hold_call_status.profileId = mainActivity.profileId;
                            hold_call_status.callId = otState.sipCallId;
                            hold_call_status.hidden = mainActivity.isScanning;
                            mainActivity.favoriteItems.add(hold_call_status);
                            mainActivity.heldCallIds.add(hold_call_status.callId);
                        }
                    }
                }
                // Calls in state 3 are marked incoming and make isCallActive true, which later hides the
                // group-call entries.
                for (OrcaTelState otState : mainActivity.telStates) {
                    int nState = otState.callState;

                    // This pass does not check heldCallIds; it only records incoming ids in it.
                    if (3 == nState) {
                        MessageDetail incall_status = new MessageDetail();
                        if (StringHelper.isNotNullAndNone(otState.callerName)) {
                            incall_status.displayName = otState.callerName;
                        } else if (StringHelper.isNotNullAndNone(otState.detailD)) {
                            incall_status.displayName = otState.detailD;
                        } else {
                            incall_status.displayName = null;
                        }
                        incall_status.token = null;
                        // Among the entries built here, only incoming ones carry xRingerInfo.
                        incall_status.xRingerInfo = otState.xRingerInfo;
                        incall_status.url = otState.telNumber;
                        incall_status.callKey = "MYLINE_CALL";
                        incall_status.photoUri = otState.detailC;
                        incall_status.profileId = mainActivity.profileId;
                        incall_status.callId = otState.sipCallId;
                        incall_status.incoming = true;
                        incall_status.hidden = mainActivity.isScanning;
                        mainActivity.favoriteItems.add(incall_status);
                        mainActivity.heldCallIds.add(incall_status.callId);

                        // isCallActive is set only by this pass, and the group-call visibility
                        // check below reads it.
                        mainActivity.isCallActive = true;
                    }
                }

                GroupCallManager.isAllEnd(mainActivity.getApplicationContext());
                // The locked pass iterates a shallow clone, so reversing the clone does not change
                // the order of grpCallList. The unlocked pass reverses grpCallList under its own
                // sort mode.
                ArrayList<PushMessage> grpCallList = GroupCallManager.getGroupCallList(mainActivity.getApplicationContext());
                if (grpCallList != null && grpCallList.size() > 0) {
                    ArrayList<PushMessage> lockGrpCallList = (ArrayList<PushMessage>) grpCallList.clone();
                    // Sort mode 0 reverses the order: a list p1, p2, p3 is visited as p3, p2, p1.
                    if (GroupCallManager.getLockedSortMode() == 0) {
                        Collections.reverse(lockGrpCallList);
                    }
                    // locked group calls
                    for (PushMessage grpCallItem : lockGrpCallList) {
                        // Null items and items with a null profileId are skipped in both passes.
                        if (grpCallItem == null || grpCallItem.profileId == null) {
                            continue;
                        }
                        // Locked group calls go to historyItems and unlocked ones to contactItems.
                        // Apart from that, the two passes build identical entries.
                        if (grpCallItem.data.__locked == true) {
                            MessageDetail group_call_status = new MessageDetail();
                            group_call_status.url = grpCallItem.data.calr_no;
                            // The caller number is looked up in contacts. A contact name takes
                            // priority over calr_nm, and photoUri is set from the contact's
                            // subtitle only when a contact is found.
                            CallHistoryEntry historyEntry = ContactUtil.findContactByDialNumber(mainActivity.getApplicationContext(), group_call_status.url);
                            if (historyEntry != null && StringHelper.isNotNullAndNone(historyEntry.name)) {
                                group_call_status.displayName = historyEntry.name;
                            } else {
                                if (StringHelper.isNotNullAndNone(grpCallItem.data.calr_nm)) {
                                    group_call_status.displayName = grpCallItem.data.calr_nm;
                                } else {
                                    group_call_status.displayName = null;
                                }
                            }
                            if (StringHelper.isNotNullAndNone(grpCallItem.data.plt_nm)) {
                                group_call_status.token = grpCallItem.data.plt_nm;
                            } else {
                                group_call_status.token = null;
                            }
                            if (historyEntry != null) {
                                group_call_status.photoUri = historyEntry.subtitle;
                            }
                            group_call_status.profileId = mainActivity.profileId;
                            group_call_status.callId = grpCallItem.data.ph_sid;
                            group_call_status.hidden = mainActivity.isScanning;
                            // Ended group calls get no callKey; the others get a key made from
                            // ph_sid.
                            if ("end".equals(grpCallItem.data.subtype)) {
                                group_call_status.callKey = null;
                            } else {
                                // Example: ph_sid 42 gives the key "PUSH_GROUP_CALL42".
                                group_call_status.callKey = "PUSH_GROUP_CALL" + grpCallItem.data.ph_sid;
                            }
                            // selected, groupLocked and shared copy __selected, __locked and
                            // __lockedEnd from the push data.
                            group_call_status.groupCall = true;
                            group_call_status.selected = grpCallItem.data.__selected;
                            group_call_status.groupLocked = grpCallItem.data.__locked;
                            group_call_status.shared = grpCallItem.data.__lockedEnd;
                            // Group-call entries are visible only when sipLoginState is 2 and no
                            // active or held call was found above.
                            if (2 != telState.sipLoginState) {
                                group_call_status.visible = false;
                            } else {
                                // Example: when logged in (sipLoginState 2), one state-3 call sets
                                // isCallActive, so every group-call entry is built invisible.
                                group_call_status.visible = (mainActivity.isCallActive || mainActivity.holdMenuVisible) ? false : true;
                            }
                            mainActivity.historyItems.add(group_call_status);
                            // isCallActive2 becomes true once any group-call entry, locked or not,
                            // is added.
                            mainActivity.isCallActive2 = true;
                        }
                    }
                    // This reversal reorders grpCallList itself in place.
                    if (GroupCallManager.getSortMode(mainActivity.getApplicationContext()) == 0) {
                        Collections.reverse(grpCallList);
                    }
                    // unlocked group calls
                    for (PushMessage grpCallItem : grpCallList) {
                        if (grpCallItem == null || grpCallItem.profileId == null) {
                            continue;
                        }
                        if (grpCallItem.data.__locked == false) {
                            MessageDetail group_call_status = new MessageDetail();
                            group_call_status.url = grpCallItem.data.calr_no;
                            CallHistoryEntry historyEntry = ContactUtil.findContactByDialNumber(mainActivity.getApplicationContext(), group_call_status.url);
                            if (historyEntry != null && StringHelper.isNotNullAndNone(historyEntry.name)) {
                                group_call_status.displayName = historyEntry.name;
                            } else {
                                if (StringHelper.isNotNullAndNone(grpCallItem.data.calr_nm)) {
                                    group_call_status.displayName = grpCallItem.data.calr_nm;
                                } else {
                                    group_call_status.displayName = null;
                                }
                            }
                            if (StringHelper.isNotNullAndNone(grpCallItem.data.plt_nm)) {
                                group_call_status.token = grpCallItem.data.plt_nm;
                            } else {
                                group_call_status.token = null;
                            }
                            if (historyEntry != null) {
                                group_call_status.photoUri = historyEntry.subtitle;
                            }
                            group_call_status.profileId = mainActivity.profileId;
                            group_call_status.callId = grpCallItem.data.ph_sid;
                            group_call_status.hidden = mainActivity.isScanning;
                            if ("end".equals(grpCallItem.data.subtype)) {
                                group_call_status.callKey = null;
                            } else {
                                group_call_status.callKey = "PUSH_GROUP_CALL" + grpCallItem.data.ph_sid;
                            }
                            group_call_status.groupCall = true;
                            group_call_status.selected = grpCallItem.data.__selected;
                            group_call_status.groupLocked = grpCallItem.data.__locked;
                            group_call_status.shared = grpCallItem.data.__lockedEnd;
                            if (2 != telState.sipLoginState) {
                                group_call_status.visible = false;
                            } else {
                                group_call_status.visible = (mainActivity.isCallActive || mainActivity.holdMenuVisible) ? false : true;
                            }
                            mainActivity.contactItems.add(group_call_status);
                            mainActivity.isCallActive2 = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            mainActivity.logger.logErrorWithCause("Error", e);
        }
        // During a call, the tab's existing click listener is left unchanged.
        if (!mainActivity.callInProgress) {
            tabStatus.setOnClickListener(new ActionBarToggleListener(this));
        }
        ImageView acrionbarSearchIcon = mainActivity.findViewById(R.id.actionbar_search_icon);
        acrionbarSearchIcon.setOnClickListener(new SearchOpenClickListener(this));
        // The search icon appears only on the favorite or contact tab, and only when the
        // address-book setting is 1 or 3. For example, setting 2 hides it.
        if (mainActivity.isOnFavoriteOrContactTab()) {
            int iSearchType = GuiPreferenceHelper.getUseAddressBook(mainActivity.getApplicationContext());
            if (1 == iSearchType || 3 == iSearchType) {
                acrionbarSearchIcon.setVisibility(View.VISIBLE);
            } else {
                acrionbarSearchIcon.setVisibility(View.GONE);
            }
        } else {
            acrionbarSearchIcon.setVisibility(View.GONE);
        }
        ImageView actionbarUliveAccessIcon = mainActivity.findViewById(R.id.actionbar_ulive_access_icon);
        // findViewById returns null when the current layout lacks this view, so the listener is
        // attached only when the view exists.
        if (actionbarUliveAccessIcon != null) {
            actionbarUliveAccessIcon.setOnClickListener(new AddressBrowseClickListener(this));
        }
        // result ends false when mainController is null or when any badge or icon call throws. The
        // block at the end then forces the not-connected icon.
        boolean result = true;
        try {
            mainActivity.updateBadge(telState.voiceMailStatus);
            // missedCallCounter is passed as its decimal string.
            mainActivity.updateHistoryTabBadge2(String.valueOf(telState.missedCallCounter));
            mainActivity.refreshImBadge(selectedIndex);
            mainActivity.updateUcBadge(telState.ucBadge);
            if (mainActivity.mainController == null) {
                result = false;
            } else {
                if (mainActivity.dialBlocked) {
                    mainActivity.logger.logTrace("mFinishApp");
                    // While dialing is blocked, sipLoginState 0 shows the not-connected icon and any
                    // other value shows the logout icon.
                    if (telState.sipLoginState == 0) {
                        mainActivity.handleButton.setImageResource(R.drawable.actionbar_icon_not_connect_image);
                    } else {
                        mainActivity.handleButton.setImageResource(R.drawable.actionbar_icon_logout_image);
                    }
                    // Both branches put the icon on a transparent button background.
                    mainActivity.handleButton.setBackgroundResource(R.drawable.orca_button_background_transparent);
                } else {
                    mainActivity.logger.logTrace("!mFinishApp");
                    mainActivity.updateHoldListState(selectedIndex, telState);
                }
            }
        } catch (Exception e) {
            mainActivity.logger.logErrorWithCause("Error", e);
            result = false;
        }
        // This is also reached when a badge call throws before mainController is checked, so an
        // exception there replaces any icon with the not-connected one.
        if (!result) {
            mainActivity.handleButton.setImageResource(R.drawable.actionbar_icon_not_connect_image);
            mainActivity.handleButton.setBackgroundResource(R.drawable.orca_button_background_transparent);
        }
    }

}
