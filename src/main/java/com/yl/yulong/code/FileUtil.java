/*
 * Reads a whole asset file into a string.
 */
package com.yl.yulong.code;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 读取assets中的文本文件(UTF-8)
	 */
	public static String readAssets(Context context, String fileName) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = context.getAssets().open(fileName);
			// Reads 8 KB at a time into memory.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding only after every byte is in keeps multi-byte characters split across chunks
			// intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// Callers get null on any read error.
			return null;
		}
	}
}
