package cn.com.torrara.util;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import cn.com.torrara.vo.RestResponseVo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous POST for worker threads. The client keeps OkHttp's defaults, so it follows the JVM's
 * system proxy.
 */
public class OKHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Never returns null: a network error, a non-2xx status or a body that is not the
     * {code, message, response} envelope gives code -1 and a message.
     */
    public static RestResponseVo doPost(String url, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return new RestResponseVo(-1, "服务器错误：" + response.code());
            }
            RestResponseVo vo = JSON.parseObject(response.body().string(), RestResponseVo.class);
            return vo != null ? vo : new RestResponseVo(-1, "服务器返回为空");
        } catch (IOException e) {
            new Utils().log("doPost " + url + " failed: " + e);
            return new RestResponseVo(-1, "网络请求失败");
        } catch (RuntimeException e) {
            new Utils().log("doPost " + url + " failed: " + e);
            return new RestResponseVo(-1, "服务器返回无法解析");
        }
    }
}
