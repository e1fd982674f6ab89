// Stand-in for the Umeng U-Link SDK (com.umeng.umlink): receives the result of handling a link.
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {

    void onLink(String path, HashMap<String, String> query_params);

    void onInstall(HashMap<String, String> query_params, Uri uri);

    void onError(String errorMsg);
}
