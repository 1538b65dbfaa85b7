/*
 * Reads an InputStream to its end into memory in chunks of 1024 bytes and returns the bytes
 * decoded with the platform default charset. A read error stops the loop, and whatever was
 * gathered so far is returned. The input stream is closed after reading stops, whether or not it
 * reached the end.
 */
package com.velvolin.sstalkerdata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static String readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int i = 0;

        try {
            // read returns -1 at end of stream. Each chunk writes only the i bytes actually read,
            // so a short last read adds no stale bytes.
            while ((i = inputStream.read(temp)) != -1) {
                byteArrayOutputStream.write(temp, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Closing a ByteArrayOutputStream has no effect, and toString still works after it.
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }

}
