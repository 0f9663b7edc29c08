package edu.mit.atlas.domain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHelper {
    public static String getSHA256Checksum(File file) throws NoSuchAlgorithmException, IOException {
        return getFileChecksum(MessageDigest.getInstance("SHA-256"), file);
    }

    /**
     * Streams the file in 1024-byte chunks, so a large file is never held whole in memory.
     * digest() resets the MessageDigest, so the same instance can be passed in again afterwards.
     */
    public static String getFileChecksum(MessageDigest digest, File file) throws IOException {
        //Get file input stream for reading the file content
        try (FileInputStream fis = new FileInputStream(file)) {

            //Create byte array to read data in chunks
            byte[] byteArray = new byte[1024];
            int bytesCount;

            //Read file data and update in message digest
            while ((bytesCount = fis.read(byteArray)) != -1) {
                digest.update(byteArray, 0, bytesCount);
            }
        }

        //Get the hash's bytes
        byte[] bytes = digest.digest();

        //Convert it to hexadecimal format
        StringBuilder sb = new StringBuilder();
        for (byte dec : bytes) {
            // Adding 0x100 forces three hex digits and substring(1) drops the first, keeping any
            // leading zero: 0x0A becomes "10a", then "0a". A SHA-256 result is 64 characters.
            sb.append(Integer.toString((dec & 0xff) + 0x100, 16).substring(1));
        }

        //return complete hash
        return sb.toString();
    }

    /**
     * filePath is a class-loader resource name, not a file system path. Every line, including the
     * last, ends with System.lineSeparator() whatever the file used.
     */
    public static String readFileText(String filePath) throws IOException {
        try (InputStreamReader fr = new InputStreamReader(FileHelper.class.getClassLoader().getResourceAsStream(filePath));
             BufferedReader inputFile = new BufferedReader(fr, 16)) {
            StringBuilder inputBuilder = new StringBuilder();
            String line;
            while ((line = inputFile.readLine()) != null) {
                inputBuilder.append(line).append(System.lineSeparator());
            }
            return inputBuilder.toString();
        }
    }
}
