// Stand-in for the QQ open SDK utility: whether the QQ app is installed, asked of the package manager.
package com.tencent.open.c;

import android.content.Context;
import android.content.pm.PackageManager;

public class k {
    public static boolean b(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
