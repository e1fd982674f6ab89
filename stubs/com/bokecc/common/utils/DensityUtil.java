// Stand-in for the CC video SDK (com.bokecc): dp to pixel conversion.
package com.bokecc.common.utils;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
