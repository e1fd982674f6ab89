/*
 * Declares only a private buffer size constant of 30 KiB, 30720 bytes.
 */
package cn.com.torrara.utils;

public class SaveLogoUtil {
	private static final int BUFFER_SIZE = 30 * 1024;
}
