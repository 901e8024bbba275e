/*
 * Reads an internal libGDX file into a String: a leading slash is stripped, the bytes are read in
 * 1000-byte chunks, and they are decoded with the platform's default charset.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextFileLoader
{
	public static String readText(String name) throws IOException {
		if (name.startsWith("/")) name = name.substring(1);
		Log2.log("Loading..." + name, (short) 1);
		InputStream i = Gdx.files.internal(name).read();

        String str = "";
		byte[] buff = null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		while ((buff = readChunk(i)) != null) {
			bytes.write(buff, 0, buff.length);
		}
		str += new String(bytes.toByteArray());
		return str;
	}
	
	private static byte[] readChunk(InputStream i) throws IOException {
		byte[] buff = new byte[1000];
		int c = i.read(buff, 0, buff.length);
		// Returns null at end of stream; a read of 0 bytes also ends the loop.
		if (c == 0 || c == -1) return null;
		byte[] lastBuff = new byte[c];
		System.arraycopy(buff, 0, lastBuff, 0, c);
		return lastBuff;
	}
}
