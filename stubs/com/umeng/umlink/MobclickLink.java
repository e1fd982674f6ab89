// Stand-in for the Umeng U-Link SDK (com.umeng.umlink): hands a deep link's path and query
// parameters to the listener, on the calling thread. A null link does nothing.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {

    private MobclickLink() {
    }

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null) {
            return;
        }
        if (!uri.isHierarchical()) {
            listener.onError("unsupported link: " + uri);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        String path = uri.getPath();
        listener.onLink(path == null ? "" : path, params);
    }
}
