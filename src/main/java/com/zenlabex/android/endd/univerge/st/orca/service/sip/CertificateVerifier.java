/*
 * Validates a server certificate chain that arrives as encoded bytes. verifyCertificates parses
 * the chain, checks it against the platform's default trust store, then checks the first
 * certificate against the expected server name, and it stops at the first stage that fails. A
 * failing stage may record a reason in static fields, which getLastCertificateError later returns,
 * with the server name as argument for a hostname mismatch. All callers share this state; it is
 * written only on failure and nothing in this class resets it, so a reason can outlive the call
 * that set it.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertificateVerifier {
    private static iMeRuLogger logger = iMeRuLogger.getLogger(
            "NECPJSIP");

    /**
     * Starts as None; only trust failures caused by certificate exceptions and hostname mismatches
     * change it.
     */
    private static SIPUTIL.CertificateError mLastCertificateError
            = SIPUTIL.CertificateError.None;

    /**
     * Stays null until the first hostname mismatch, and trust failures leave any arguments from an
     * earlier mismatch in place.
     */
    private static List<String> mLastCertificateErrorArguments = null;

    private static boolean checkCertificateTrust(ArrayList<X509Certificate> certificates) {
        logger.logTrace("##_## checkCertificateTrust Start.");

        boolean certificateTrustValid = true;
        try {
            X509Certificate[] certificateArrays = certificates.toArray(new X509Certificate[0]);

            TrustManagerFactory
                    trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // A null KeyStore makes the factory use the platform's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Only the first trust manager is used, and the cast requires it to be an
            // X509TrustManager.
            X509TrustManager x509TrustManager =
                    (X509TrustManager) trustManagers[0];

            // Signals failure by throwing CertificateException rather than by returning a result;
            // the auth type is fixed to "RSA".
            x509TrustManager.checkServerTrusted(certificateArrays, "RSA");

        } catch (NoSuchAlgorithmException noAlgorithm) {
            logger.logTrace("##_## "
                    + String.format("NoSuchAlgorithmException %s", noAlgorithm.getMessage()));

            // Algorithm and key store failures return false without touching
            // mLastCertificateError.
            certificateTrustValid = false;
        } catch (KeyStoreException keyStore) {
            logger.logTrace("##_## "
                    + String.format("KeyStoreException %s", keyStore.getMessage()));

            certificateTrustValid = false;
        } catch (CertificateException cert) {
            logger.logTrace("##_## "
                    + String.format("CertificateException %s", cert.getMessage()));

            // Expiry can arrive wrapped, so the cause chain is walked first; for example, a
            // CertificateException whose chain ends in CertificateExpiredException is recorded as
            // Expired.
            Throwable rootCause = getRootCause(cert);

            if (rootCause instanceof CertificateExpiredException) {
                mLastCertificateError = SIPUTIL.CertificateError.Expired;

            } else if (rootCause instanceof CertificateNotYetValidException) {
                mLastCertificateError = SIPUTIL.CertificateError.NotYetValid;

            } else {
                mLastCertificateError = SIPUTIL.CertificateError.NotTrusted;

            }
            certificateTrustValid = false;
        }

        logger.logTrace("##_## checkCertificateTrust End. [" + certificateTrustValid + "]");

        return certificateTrustValid;
    }

    private static boolean checkHostname(
            ArrayList<X509Certificate> certificates
            , String serverName
            , NECPJSIPManager nPJSIPManager) {

        logger.logTrace("##_## checkHostname Start. [" + serverName + "]");

        boolean subjectValid = false;
        // A null or empty list returns false without recording any error.
        if (certificates != null && certificates.size() > 0) {
            X509Certificate x509Certificate0 = certificates.get(0);

            // nPJSIPManager must be non-null whenever the list is non-empty.
            NECPJSIPManager.CustomHostnameVerifier customHostnameVerifier
                    = nPJSIPManager.getNewCustomHostnameVerifier();

            // With no verifier, subjectValid stays false and the result is recorded as a hostname
            // mismatch.
            if (customHostnameVerifier != null) {
                subjectValid = customHostnameVerifier.verify(serverName, x509Certificate0);
                logger.logTrace("##_## checkHostname hostnameVerifier.verify. [" + subjectValid + "]");
            }

            if (!subjectValid) {
                mLastCertificateError = SIPUTIL.CertificateError.HostnameMismatch;

                mLastCertificateErrorArguments = new ArrayList<String>();
                mLastCertificateErrorArguments.add(serverName);
            }
        }

        logger.logTrace("##_## checkHostname End. [" + subjectValid + "]");

        return subjectValid;
    }

    /**
     * Replaces the caller's list contents with the stored arguments only when both lists exist;
     * otherwise it leaves the caller's list untouched.
     */
    static  SIPUTIL.CertificateError getLastCertificateError(List<String> lastCertificateErrorArguments) {
        logger.logTrace("##_## getLastCertificateError Start.");

        if (lastCertificateErrorArguments != null
                && mLastCertificateErrorArguments != null) {

            lastCertificateErrorArguments.clear();
            lastCertificateErrorArguments.addAll(mLastCertificateErrorArguments);
        }
        return mLastCertificateError;
    }

    private static Throwable getRootCause(Throwable throwable) {
        // Walks to the deepest cause; a throwable with no cause is returned as it is.
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        return throwable;
    }

    private static boolean parseCertificates(
            Object[] input
            , ArrayList<X509Certificate> output) {

        logger.logTrace("##_## parseCertificates Start.");

        boolean certificateFactoryValid = true;
        byte[][] certificateBinaryArrays = null;
        try {
            // The cast succeeds only when the array's runtime type is byte[][]; an Object[] that
            // merely holds byte arrays throws ClassCastException here and fails the parse.
            certificateBinaryArrays = (byte[][]) input;
        } catch (Exception e) {
            logger.logTrace("##_## "
                    + String.format("Exception %s", e.getMessage()));

            certificateFactoryValid = false;
        }

        if (certificateBinaryArrays != null) {

            // A bad entry marks the result invalid, but the loop keeps going, so output may still
            // hold the other certificates.
            for (byte[] certificateBinaries : certificateBinaryArrays) {
                try {
                    CertificateFactory certificateFactory
                            = CertificateFactory.getInstance("X.509");

                    ByteArrayInputStream byteArrayInputStream
                            = new ByteArrayInputStream(certificateBinaries);

                    X509Certificate wrappedX509Certificate
                            = (X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);

                    // Entries keep their input order, so index 0 stays the first certificate
                    // passed in, which is the one checkHostname verifies.
                    output.add(wrappedX509Certificate);

                } catch (CertificateException certificateException) {
                    logger.logTrace("##_## "
                            + String.format("CertificateException %s", certificateException.getMessage()));

                    certificateFactoryValid = false;
                }
            }
        }
        // no certificate data counts as a failure
        return (certificateBinaryArrays != null && certificateFactoryValid);
    }

    static boolean verifyCertificates(
            Object[] certificates
            , String sipServerFqdn
            , NECPJSIPManager nPJSIPManager) {

        logger.logTrace("##_## verifyCertificates Start.");

        boolean valid = true;

        ArrayList<X509Certificate> certificateArrayList = new ArrayList<>();
        // certificates must be non-null, because its length is read for this log line before any
        // parsing.
        logger.logTrace("##_## "
                + String.format(MainControllerInfo.defaultLocale, "certificate count=%d", certificates.length));

        valid = parseCertificates(certificates, certificateArrayList);
        logger.logTrace("##_## verifyCertificates #001 [" + valid + "]");

        // Each later stage runs only when every earlier one passed, so at most one stage writes
        // the error state per call.
        if (valid) {
            valid = checkCertificateTrust(certificateArrayList);
            logger.logTrace("##_## verifyCertificates #002 [" + valid + "]");
        }

        if (valid) {
            valid = checkHostname(certificateArrayList, sipServerFqdn, nPJSIPManager);
            logger.logTrace("##_## verifyCertificates #003 [" + valid + "]");
        }

        logger.logTrace("##_## verifyCertificates End. [" + valid + "]");

        return valid;
    }
}
