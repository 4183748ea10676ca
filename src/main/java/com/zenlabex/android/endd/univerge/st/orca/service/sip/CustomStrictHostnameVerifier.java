package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Serves both the SIP manager's certificate check and the standard HostnameVerifier, so each entry
 * point ends in the same name matching.
 */
public class CustomStrictHostnameVerifier implements NECPJSIPManager.CustomHostnameVerifier, HostnameVerifier {

    private static iMeRuLogger logger = iMeRuLogger.getLogger("NECPJSIP");

	
    /**
     * Determine whether str is IPv4 address.
     *
     * @param str A string that is judged. It is different from host name.
     * <p>
     * The part after the last '.' is examined; str is handled as IPv4 address
     * when that part begins with a digit.
     * 
     * @return true if str is handled as IPv4 address
     */
    private boolean isIPv4Address(String str) {
        int dotIndex;
        // Only the last label is tested, so "a.example.123" counts as IPv4 and "10.0.0.x" does
        // not; with no dot, or a trailing dot, the whole string is tested, and an empty string
        // passes as IPv4.
        if ((dotIndex = str.lastIndexOf('.')) >= 0 &&
                dotIndex + 1 < str.length()) {
            str = str.substring(dotIndex + 1);
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Check whether the host name and the value of the acquired DN are suitable or not.
     * <p>
     * Supports a single leading wildcard label such as "*.domain.com".
     * 
     * @param host Host name that check object.
     * @param cn The value acquired from certificate. It is host name in many cases. 
     * 
     * @return true if the host matches
     */
    private boolean match(String host, String cn) {
        logger.t("##_## match() Start.");
        
        // Only host is trimmed, so a name from the certificate with spaces around it never
        // matches.
        host = host.trim().toLowerCase();
        cn = cn.toLowerCase();

        //Response host like IPv6
        if (host.startsWith("[") && host.endsWith("]")) {
            // "[]" is left unchanged, because stripping it would leave an empty host.
            if (host.length() > 2) {
                host = host.substring(1, host.length() - 1);
            }
        }
        
        boolean result = true;
        
        switch (cn) {
            // A bare "*" or a single space never matches, so a lone wildcard cannot accept every
            // host.
            case " ": 
            case "*": {
                result = false;
                break;
            }
            default: {
                int star = cn.indexOf("*");
                int dotFirst = cn.indexOf(".");
                int dotSecond = (dotFirst >= 0 ? cn.indexOf(".", dotFirst + 1) : -1);
                int dot = host.indexOf(".");
    
                //Possible host names:
                // 1. example.com
                // 2. *.example.com
                if (!isIPv4Address(cn) &&
                        0 <= star &&
                        0 <= dotSecond && dotSecond < cn.length() - 1 &&
                        0 <= dotFirst && dotFirst - star == 1 &&
                        dotSecond - dotFirst > 1 &&
                        !(cn.indexOf("*", star + 1) >= 0) &&
                        
                        0 <= dot &&
                        host.startsWith(cn.substring(0, star)) &&
                        host.substring(dot).equals(cn.substring(dotFirst))) {
                } else {
                    result = host.equals(cn);
                }
            }
        }
        
        logger.t("##_## match() End.");
        return result;
    }

    /**
     * Check whether the host name and the subjectAltNames of the acquired DN are suitable or not.
     * 
     * @param host Host name that check object.
     * @param subjectAltNames The value acquired from certificate. It is host name in many cases. 
     * 
     * @return true if the host matches one of the names
     */
    public final boolean verify(String host, String[] subjectAltNames) {
        logger.t("##_## verify() Start.");
        
        // A null list or host is a mismatch rather than an exception.
        if (subjectAltNames == null) {
            logger.t("##_## verify() End. (false)");
            return false; 
        } else if (host == null) {
            logger.t("##_## verify() End. (false host is null)");
            return false; 
        }
        
        for (String subjectAltName : subjectAltNames) {
            if (match(host, subjectAltName)) {
                logger.t("##_## verify() End. (true)");
                return true;
            }
        }
                
        logger.t("##_## verify() End. (false)");
        return false;
    }

    /**
     * Conversion of the acquired DN. Judgment to SubjectAlternativeNames.
     * 
     * @param host Host name that check object.
     * @param cert The value acquired from certificate. It is host name in many cases. 
     * 
     * @return true if the host matches the CN or a subject alternative name
     */
    @Override
    public final boolean verify(String host, X509Certificate cert) {
        logger.t("##_## verify() Start. host[" + host + "] [" + cert + "]");
        
        boolean result = false;
        if (cert != null) {
			
            List<String> subjectAltNameList = new ArrayList<String>();

            X500Principal principal = cert.getSubjectX500Principal();
            // Splitting on commas breaks an escaped comma inside a value, and only the first token
            // containing "CN=" is kept.
            StringTokenizer stTo = new StringTokenizer(principal.toString(), ",");

            while (stTo.hasMoreTokens()) {
                String token = stTo.nextToken();
                if ((token.indexOf("CN=")) >= 0) {
                    logger.t("##_## verify() CN is [" + token.substring(token.indexOf("CN=") + "CN=".length()) + "]");
                    subjectAltNameList.add(token.substring(token.indexOf("CN=") + "CN=".length()));
                    break;
                }
            }

            Collection<List<?>> list = null; 
            
            try {
		        // Only String entries are taken, which covers DNS names and IP addresses; other
		        // name types are skipped.
		        list = cert.getSubjectAlternativeNames();
		        if (list != null) {
		            for (List<?> subjectAltNameValues : list) {
		                for (int i = 0; i < subjectAltNameValues.size(); i++) {
		                    Object value = subjectAltNameValues.get(i);
		                    if (value instanceof String) { 
		                    	logger.t("##_## verify() altNames is [" + value + "]");
		                        subjectAltNameList.add((String)value);
		                    }
		                }
		            }
                } else {
                	logger.t("##_## verify() altNames is NULL.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With neither a CN nor a usable alternative name, the result stays false.
            if (!subjectAltNameList.isEmpty()) {
                String[] subjectAltNames = new String[subjectAltNameList.size()];
                subjectAltNameList.toArray(subjectAltNames);
            	logger.t("##_## verify() End...");
                return verify(host, subjectAltNames);
            }
        }
    	logger.t("##_## verify() End. (false)");
        return result;
    }

    /**
     * Conversion of the acquired DN.
     * 
     * @param host Host name that check object.
     * @param session The value acquired from the session. 
     * 
     * @return true if the peer certificate matches the host
     */
    @Override
    public boolean verify(String host, SSLSession session) {
    	logger.t("##_## verify() Start.");
    	boolean result = false;
        try {
			Certificate[] certs;
	
            // Only the leaf certificate is checked; any failure, including an unverified peer or
            // an empty array, leaves result false.
            certs = session.getPeerCertificates();
            Certificate cert = certs[0];
            if (cert != null) {
                // The certificate is decoded again as X.509 so the X509Certificate overload can
                // read its names.
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                InputStream in = new ByteArrayInputStream(cert.getEncoded());
                X509Certificate certificate = (X509Certificate)factory.generateCertificate(in);
                result = verify(host, certificate);
            }
        } catch (Exception e) {
        } 
    	
    	logger.t("##_## verify() End.");
    	return result;
    }


}
