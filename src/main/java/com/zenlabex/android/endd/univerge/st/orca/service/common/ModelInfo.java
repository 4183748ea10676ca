/*
 * Static device checks on Build.MODEL and Build.MANUFACTURER. They cover an exact match against
 * three model names, case-insensitive manufacturer matches, and a context-based check that ignores
 * its argument.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common;

import android.content.Context;
import android.os.Build;

public class ModelInfo {
 
    /**
     * 特殊表示機種の判定.
     * @return true:特殊表示機種, false:特殊表示機種以外
     */
    public static boolean isSharpTone() {
        String model = android.os.Build.MODEL;
        if(model != null){
            // Model names must match exactly, including case.
            if(model.equals("SH-M05") || model.equals("SH-M08") || model.equals("SH-M12")) {
               return true;
            } else {
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * LGE機種の判断
     * @return true:LGE機種, false:その他
     */
    private static final String MANUFACTURER_LGE = "lge";
    /**
     * The comparison ignores case, so a manufacturer reported as "LGE" or "lge" both match.
     */
    public static boolean isLGE(){
        String model = android.os.Build.MANUFACTURER;
        return model.equalsIgnoreCase(MANUFACTURER_LGE);
    }

    /**
     * アラームクロックの使用が必要なメーカーの判定
     * @return true:SAMSUNG/XIAOMI/HUAWEI/ASUS, false:その他
     */
    private static final String MANUFACTURER_SAMSUNG = "samsung";
    private static final String MANUFACTURER_XIAOMI = "xiaomi";
    private static final String MANUFACTURER_HUAWEI = "huawei";
    private static final String MANUFACTURER_ASUS = "asus";

    public static boolean necessaryToUseAlarmClockManufacturer(){
        String manufacturer = android.os.Build.MANUFACTURER;
        // Uses the non-short-circuit | operator, so all four comparisons always run. The result is
        // the same as with ||.
        return manufacturer.equalsIgnoreCase(MANUFACTURER_SAMSUNG) |
               manufacturer.equalsIgnoreCase(MANUFACTURER_XIAOMI)  |
               manufacturer.equalsIgnoreCase(MANUFACTURER_HUAWEI) |
               manufacturer.equalsIgnoreCase(MANUFACTURER_ASUS);
    }
    public static boolean isGT890(Context context){
        // Always false. The context parameter is not read.
        return false;
    }
}
