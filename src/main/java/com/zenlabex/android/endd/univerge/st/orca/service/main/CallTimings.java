/*
 * Keeps a MainController reference, a one-entry retry delay array holding 500, a three-entry poll
 * delay array holding 300 in each slot, and an enabled flag that starts false. checkState,
 * getStatus and verifyStatus each return the constant 1; verifyStatus calls getStatus and ignores
 * its result.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/****************************************************************************
*
* ClassName : CallTimings
*
****************************************************************************/
public class CallTimings {
	
    // メンバ
    private MainController controller = null;

    // ログ設定
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController"); 

    private long[] retryDelays = new long[] { 500 };
    private long[] pollDelays = new long[] { 300, 300, 300 };
    
    boolean enabled = false;

    /**
     * コンストラクタ
     */
    public CallTimings(MainController controller) {
        this.controller = controller;
    }

    public int checkState() {
    	return 1;
    }
    
    public int getStatus() {
    	return 1;
    }

    public int verifyStatus() {
    	getStatus();
    	return 1;
    }
    
}
