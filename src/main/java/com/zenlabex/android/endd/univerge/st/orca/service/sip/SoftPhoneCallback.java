/*
 * Bridges the SIP stack's callback interface to a NECPJSIPManager. Each override either forwards a
 * stack event to the manager or answers a stack query by asking it. Events include account state,
 * calls, call id changes, CSTA, presence, instant messages, timers and wake lock; queries cover
 * name servers, the client certificate, permissions, network state and certificate checks. Most
 * notifications call the base implementation first and then forward. Every manager call is guarded
 * by a null check on the shared sipManager reference and wrapped in a catch that logs the
 * exception, so nothing thrown by the manager propagates back to the caller. A query that cannot
 * be answered returns false or leaves its output slots unset.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_call_info;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_account_state;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_callback;

import java.security.Key;
import java.security.cert.Certificate;

public class SoftPhoneCallback extends smp_callback{
	/**
	 * Using iMe RU Library
	 */
	iMeRuLogger logger = iMeRuLogger.getLogger("NECPJSIP");

    /**
     * Receives every forwarded event and answers every query. It is set once by the constructor
     * and never reassigned here, and it may be null, in which case each override logs an error
     * instead of forwarding.
     */
    NECPJSIPManager sipManager;

    /**
     * Accepts a null manager without complaint; the null case is handled on each callback rather
     * than here.
     */
    public SoftPhoneCallback(NECPJSIPManager sipmgr) {
        sipManager = sipmgr;
    }

    /**
     * The single guard used before every manager call; it is true only when a manager was
     * supplied.
     */
    private boolean APIEXIST(){
        return sipManager != null;
    }

    /**
     * Translates the stack's account state into SIPUTIL.AccountState by identity comparison, one
     * case at a time. Names match except TLSCertificateError, which becomes CertificateError. Any
     * value not listed, including null, falls through to Unknown.
     */
    private  SIPUTIL.AccountState mapAccountState(smp_account_state accountState){
        if (smp_account_state.ForceUnregistered == accountState )
           return SIPUTIL.AccountState.ForceUnregistered;
        else if (smp_account_state.NotRegistered == accountState)
           return SIPUTIL.AccountState.NotRegistered;
        else if (smp_account_state.NotRunning == accountState)
           return SIPUTIL.AccountState.NotRunning;
        else if (smp_account_state.RegisteredOverWifi == accountState)
           return SIPUTIL.AccountState.RegisteredOverWifi;
        else if (smp_account_state.RegisteredOverCellular == accountState)
           return SIPUTIL.AccountState.RegisteredOverCellular;
        else if (smp_account_state.StartError == accountState)
           return SIPUTIL.AccountState.StartError;
        else if (smp_account_state.TLSCertificateError == accountState)
	      return SIPUTIL.AccountState.CertificateError;
        else if (smp_account_state.Starting == accountState)
           return SIPUTIL.AccountState.Starting;
        else
           return SIPUTIL.AccountState.Unknown;
    }

    @Override
    public void account_state_changed(smp_account_state account_state, String account_id, int reason_code, boolean is_using_cellular_network, boolean data_encrypted) {
        // The base implementation runs before the state is mapped and forwarded, so it sees the
        // raw stack value.
        super.account_state_changed(account_state, account_id, reason_code, is_using_cellular_network, data_encrypted);
        SIPUTIL.AccountState accountState = mapAccountState(account_state);
        // An exception from the manager is logged and swallowed here so that it does not propagate
        // back to the caller.
        try {
            if (APIEXIST())
              sipManager.onAccountStateChanged(accountState,account_id,reason_code,is_using_cellular_network,data_encrypted);
            else
              logger.e("sipManager is NULL.");    
        } catch (Exception e) {
            logger.e(e);
        }

    }

   /**
    * Answers through outBuff rather than a return value: the manager's list for address family af
    * is copied into it.
    */
   @Override
   public void get_nameservers(Object [] outBuff, long af){
       try {
         if (APIEXIST()) {
           // af is narrowed from long to int before it reaches the manager.
           String [] des = sipManager.getNameServers((int)af);
           // Entries are written from index 0 in the manager's order, and slots beyond the list
           // keep whatever the caller put there. With three servers and a two-slot array, slots 0
           // and 1 are written, then the third write throws; the catch below logs it and the two
           // entries stay in place. A null list also ends in the catch.
           int i=0;
           for (String dns : des){
               outBuff[i++] = dns;
           }
         } else {
             logger.e("sipManager is NULL.");
          }
        } catch (Exception e) {
            logger.e(e);
        }
   }

    /**
     * Returns the client certificate and private key through slot 0 of the two caller arrays. Each
     * is given as its encoded bytes, or as null when it is missing or cannot be encoded.
     */
    @Override
    public void get_openssl_client_certificate(Object [] certObj, Object [] privateKey){
        try {
            if (APIEXIST()) {
                // Called first with its return value ignored; the certificate and key are then
                // read separately through the manager's getters.
                sipManager.getClientCertificateInfo();

                byte[] derObj = null;
                byte[] derKey = null;
                Certificate certificateObj = sipManager.getClientCertificate();
                Key derPrivateKey = sipManager.getClientPrivateKey();

                if (certificateObj != null) {
                    try {
                        // A CertificateEncodingException from getEncoded is logged at trace level
                        // and leaves derObj null.
                        derObj = certificateObj.getEncoded();
                    }catch (Exception e) {
                        String ph = String.format("MTLS Client Certificate Exception encoding certificate %s", e.getMessage());
                        logger.t(ph);
                        derObj = null;
                    }
                } else {
                    logger.t("MTLS cert is NULL;");
                }

                if (derPrivateKey != null) {
                    try {
                        // Key.getEncoded returns null when the key has no encoding, so derKey can
                        // be null even without an exception.
                        derKey = derPrivateKey.getEncoded();
                    }catch (Exception e) {
                        String ph = String.format ("MTLS Client Private Key Exception encoding certificate %s", e.getMessage());
                        logger.t(ph);
                    }
                } else {
                    logger.t("MTLS key is NULL;");
                }
                // Both slots are written whenever the manager exists and no earlier step threw,
                // even if a value is null. A null or zero-length certObj throws here before
                // privateKey is touched, and the exception is only logged.
                certObj[0] = derObj;
                privateKey[0] = derKey;
            } else {
                 logger.e("sipManager is NULL.");
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void incoming_call(orca_call_info call_info){
        super.incoming_call(call_info);
        try {
            if (APIEXIST())
               sipManager.incoming_call(call_info);
            else
                logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }

    }
    /**
     * Like the other boolean queries, this answers false whenever the manager is missing or
     * throws, so a question that cannot be asked counts as a refusal.
     */
    @Override
    public boolean is_a_right_of_a_camera_permitted(){
        try {
            if (APIEXIST())
                return sipManager.isAuthorizedCameraPermission();
            else
                logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
        return false;
    }

    @Override
    public boolean is_network_connected(){
        try {
            if (APIEXIST())
                return sipManager.is_network_connected();
            else
                logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
        return false;
    }

    /**
     * Forwards a call id renumbering after the base implementation has seen it; the old and new
     * ids go through unchanged.
     */
    @Override
    public void on_call_id_changed(int old_call_id, int new_call_id){
        super.on_call_id_changed(old_call_id, new_call_id);
        try {
            if (APIEXIST())
              sipManager.on_call_id_changed(old_call_id, new_call_id);
            else
              logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public boolean on_can_answer_call(){
        try {
            if (APIEXIST())
              return sipManager.canAnswerCall();
            else
               logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
        return false;
    }

    @Override
    public boolean on_can_make_call(){
        try {
            if (APIEXIST())
              return sipManager.canMakeCall();
            else
               logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
        return false;
    }

    /**
     * The base class's result is discarded; only the manager's answer is returned, or false if the
     * manager cannot be asked.
     */
    @Override
    public boolean on_cancel_timer(int id, long timer_entry){
          super.on_cancel_timer(id, timer_entry);
        try {
            if (APIEXIST())
                return sipManager.cancelTimer(id, timer_entry);
            else
               logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
        return false;
    }

   /**
    * Unlike most notifications here, this one does not call the base implementation before
    * forwarding.
    */
   @Override
   public void on_check_sync(){
       try {
            if (APIEXIST())
               sipManager.on_check_sync();
            else
		 logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
  }

    @Override
    public void on_csta_do_not_disturb(int monitor_cross_ref_id, String device, boolean do_not_disturb_on){
        super.on_csta_do_not_disturb(monitor_cross_ref_id, device, do_not_disturb_on);
        try {
           if (APIEXIST())
              sipManager.on_csta_do_not_disturb(monitor_cross_ref_id, device, do_not_disturb_on);
           else
               logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void on_csta_forwarding(int monitor_cross_ref_id, String device, boolean forward_status, String forwarding_type){
        super.on_csta_forwarding(monitor_cross_ref_id, device, forward_status, forwarding_type);
        try {
            if (APIEXIST())
               sipManager.on_csta_forwarding(monitor_cross_ref_id, device, forward_status, forwarding_type);
            else
               logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }

    }

    @Override
    public void on_csta_record_and_stop(int receive_type, int monitor_cross_ref_id, String call_id, String device_id, String cause){
        super.on_csta_record_and_stop(receive_type, monitor_cross_ref_id, call_id, device_id, cause);
        try {
            if (APIEXIST())
                sipManager.on_csta_record_and_stop(receive_type, monitor_cross_ref_id, call_id, device_id, cause);
            else
                 logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void on_mwi_info(boolean voice_message_waiting){
        super.on_mwi_info(voice_message_waiting);
        try {
            if (APIEXIST())
              sipManager.on_mwi_info(voice_message_waiting);
            else
              logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void on_notify_network_switch_dropped_calls(){
        super.on_notify_network_switch_dropped_calls();
        try {
            if (APIEXIST())
                sipManager.onNotifyNetworkSwitchDroppedCalls();
            else
                logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void on_presence(String status, String action, String note){
        super.on_presence(status, action, note);
        try {
            if (APIEXIST())
               sipManager.on_presence(status, action, note);
            else
                logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }

    }

    @Override
    public void on_recv_im(String from, String im_body){
         super.on_recv_im(from, im_body);
        try {
           if (APIEXIST())
              sipManager.on_recv_im(from, im_body);
           else
                logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }

    }

    /**
     * Both timer entry values pass through unchanged to scheduleTimer; cancellation arrives
     * through on_cancel_timer with an id and a single entry.
     */
    @Override
    public void on_schedule_timer(int id, long timer_entry, long timer_entry2){
         super.on_schedule_timer(id, timer_entry, timer_entry2);
         try {
             if (APIEXIST())
                sipManager.scheduleTimer(id, timer_entry, timer_entry2);
             else
                logger.e("sipManager is NULL.");
          } catch (Exception e) {
              logger.e(e);
          }

    }

    @Override
    public void  on_send_im_result(String to, boolean result){
        super.on_send_im_result(to, result);
        try {
            if (APIEXIST())
              sipManager.on_send_im_result(to, result);
            else
               logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void  on_sipstack_state_changed(int event){
        // The raw event number is logged with the app's default locale before anything else runs,
        // so it is recorded even when the manager is missing.
        logger.t(String.format(MainControllerInfo.defaultLocale, "###_### on_sipstack_state_changed %d", event));
        super.on_sipstack_state_changed(event);
        try {
            if (APIEXIST()){
	        // Only the value 1 means Started; every other value, such as 0 or 2, is reported as
	        // Stopped.
	        SIPUTIL.SipStackState sipState = (1 == event)? SIPUTIL.SipStackState.Started:SIPUTIL.SipStackState.Stopped;
		sipManager.onSipStackStateChanged(sipState);
            }
	    else
               logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void on_wake_lock(){
        super.on_wake_lock();
        try {
            if (APIEXIST())
              sipManager.on_wake_lock();
            else
              logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void orca_call_state_changed(orca_call_info call_info){
          super.orca_call_state_changed(call_info);
         try {
            if (APIEXIST())
               sipManager.orca_call_state_changed(call_info);
            else
                logger.e("sipManager is NULL.");
         } catch (Exception e) {
             logger.e(e);
         }

    }

    @Override
    public void sphere_call_id_update(int call_id, int sphere_call_id_old, int sphere_call_id_new) {
        super.sphere_call_id_update(call_id, sphere_call_id_old, sphere_call_id_new);
        try {
            if (APIEXIST())
              sipManager.sphere_call_id_update(call_id, sphere_call_id_old, sphere_call_id_new);
            else
              logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
    }
    /**
     * Certificate checking is delegated to CertificateVerifier together with the manager, and runs
     * only when a manager exists.
     */
    @Override
    public boolean verify_openssl_certificate(Object[] certificates, String hostname){
       logger.t("verify_openssl_certificate() Start.");
        try {
          if (APIEXIST())
            return CertificateVerifier.verifyCertificates(certificates, hostname, sipManager);
          else
            logger.e("sipManager is NULL.");
        } catch (Exception e) {
            logger.e(e);
        }
        // Reached when the manager is missing or verification threw, so the certificates are
        // rejected by default.
        return false;
    }

}
/* vim: set tabstop=4 shiftwidth=4 softtabstop=4 expandtab: */
