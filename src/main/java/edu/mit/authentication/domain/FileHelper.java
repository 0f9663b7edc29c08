/*
 * Static file helpers: one hashes a file's bytes into a lowercase hex checksum, and one reads a
 * classpath resource as text.
 */
package edu.mit.authentication.domain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHelper {
    /**
     * SHA-256 yields 32 bytes, so the returned string is 64 hex characters long.
     */
    public static String getSHA256Checksum(File file) throws NoSuchAlgorithmException, IOException {
        return getFileChecksum(MessageDigest.getInstance("SHA-256"), file);
    }

    /**
     * Hashes only the byte count each read returns, then calls digest(), which also resets the
     * MessageDigest. Any bytes fed to digest before this call are included in the result.
     */
    public static String getFileChecksum(MessageDigest digest, File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] byteArray = new byte[1024];

            int bytesCount = 0;
            while ((bytesCount = fis.read(byteArray)) != -1) {
                digest.update(byteArray, 0, bytesCount);
            };
        }

        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        // Worked example: byte -1 masks to 255, plus 256 gives 511, hex 1ff, which becomes ff.
        // Byte 10 gives 266, hex 10a, which becomes 0a.
        for (int i = 0; i < bytes.length; i++) {
            // two lowercase hex digits per byte, keeping the leading zero
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    /**
     * Lines are rejoined with the platform separator, so the last line always gains one, even if
     * the resource had none.
     */
    public static String readFileText(String filename) throws IOException {
        // Resolves filename on the classpath. If the resource is absent, getResourceAsStream returns null
        // and this throws NullPointerException.
        try (InputStreamReader fr = new InputStreamReader(FileHelper.class.getClassLoader().getResourceAsStream(filename));
             BufferedReader br = new BufferedReader(fr, 16)) {
            StringBuilder sb = new StringBuilder();
            String line;
            while((line = br.readLine()) != null) {
                sb.append(line);
                sb.append(System.lineSeparator());
            }
            return sb.toString();
        }
    }
}
