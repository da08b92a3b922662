/*
 * Detects the character encoding of a file or URL through BytesEncodingDetect and maps the result
 * to a Java charset name. A helper prints a text file line by line in a given charset.
 */
package com.dalsaria.media.player.subtitle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class EncodingDetect {
	/**
	 * 
	 * 根据文件得到文件的java编码类型
	 * 
	 * 
	 * 
	 * @param file
	 */

	public static String getJavaEncode(String file) {

		BytesEncodingDetect s = new BytesEncodingDetect();

		// detectEncoding returns an index into Encoding.javaname, which holds the matching Java
		// charset name.
		return Encoding.javaname[s.detectEncoding(new File(file))];

	}

	public static String getJavaEncode(URL f) {

		BytesEncodingDetect s = new BytesEncodingDetect();

		return Encoding.javaname[s.detectEncoding(f)];

	}

	public static void main(String[] args) {

		String file = "E:/PWCP_ANM_ARQC_S99_EAIR_ANM_L88_P9_20100126150002424.xml";

		String encode = getJavaEncode(file);

		System.out.println(encode);

		readFile(file, encode);

	}

	public static void readFile(String file, String encode) {

		try {

			// A null or empty encoding falls back to UTF8.
			if (encode == null || "".equals(encode)) {

				encode = "UTF8";

			}

			InputStreamReader reader = new InputStreamReader(
					new FileInputStream(file), encode);

			BufferedReader br = new BufferedReader(reader);

			String line = "";
			int i = 1;

			while ((line = br.readLine()) != null) {

				// Reading stops at the first blank or whitespace-only line, and the first printed
				// line loses its first character.
				if (line.trim().length() <= 0)
					break;

				if (i == 1) {

					line = line.substring(1);

					i++;

				}

				System.out.println(line);

			}

			br.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

}
