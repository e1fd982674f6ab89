/*
 * Reads a text file from the app's assets into one trimmed string. Lines are joined with their
 * line breaks dropped. On an IOException it prints the stack trace and returns whatever was read
 * before the failure, possibly an empty string.
 */
package cn.com.torrara.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonUtil {

	/**
	 * 获取资产目录下的json文件
	 */
	public static String getLocalJson(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString().trim();
	}
}
