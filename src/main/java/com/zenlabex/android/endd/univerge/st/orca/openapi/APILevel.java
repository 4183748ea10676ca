/*
 * Parses API level strings as integers and compares them; any string that fails to parse makes
 * either check return false.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

public class APILevel
{
    public static boolean isLevelInRange(String level, String maxLevel)
    {
        boolean isInRange = false;

        try
        {
            int l = Integer.parseInt(level);
            int m = Integer.parseInt(maxLevel);

            // Example: level "2" with maxLevel "3" is in range; a maxLevel of "0" or less never
            // is.
            isInRange = (l <= m) && (m > 0);
        }
        catch (NumberFormatException nfe)
        {

        }

        return isInRange;
    }
    
    public static boolean isSupportedApiLevel(String endLevel)
    {
        boolean isSupportedApiLevel = false;
        
        try
        {
            // The current level is fixed at 3, so an endLevel of "1" to "3" passes, while "4" or
            // "0" fails.
            int currentLevel = Integer.parseInt("3");
            int e = Integer.parseInt(endLevel);
            
            isSupportedApiLevel = (currentLevel >= e) && (e > 0);
        }
        catch (NumberFormatException nfe)
        {

        }
        
        return isSupportedApiLevel;
    }
}
