/*
 * Two ways to turn an InputStream into a String. readToString copies raw bytes in 1024-byte chunks
 * and decodes them once at the end. readText decodes UTF-8 line by line and ends each line with
 * "\n". Both return "" when reading fails.
 */
package com.velvolin.stalkerdata;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 输入流工具方法
 */
public class StreamUtils {
    // 输入流转 String
    public static String readToString(InputStream inputStream) {
        // Reads to the end, then closes both streams. A failed read gives "".
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        while (true) {
            try {
                bytesRead = inputStream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed read ends the loop and drops the part read so far.
                outputStream.reset();
                bytesRead = -1;
            }
            if (bytesRead == -1) {
                break;
            }
            // Only bytesRead bytes are copied, since the last read may fill part of the buffer;
            // for example, the final read of a 1324-byte body brings 300 bytes.
            outputStream.write(buffer, 0, bytesRead);
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes with the platform default charset. Closing a ByteArrayOutputStream has no
        // effect, so toString still works.
        return outputStream.toString();
    }

    // 输入流转 String - 以“\n”组合换行
    public static String readText(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();

            String line;
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, gets "\n", and "\r\n" endings become "\n", so
                // "a\r\nb" reads as "a\nb\n".
                sb.append(line).append("\n");
            }
            inputStream.close();
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } catch (Throwable t) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
