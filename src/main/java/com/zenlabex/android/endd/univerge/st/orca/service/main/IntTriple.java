/*
 * Package-private holder of three int fields, width, height and depth, all starting at zero.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

class IntTriple {

    int width = 0;
    int height = 0;
    int depth = 0;
}
