/*
 * Static whole-file helpers. Reading returns every byte, or null after an IOException. Writing
 * replaces the file's content with the text in UTF-8.
 */
package com.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 读取文件内容，失败时返回 null
     */
    public static byte[] readSDFile(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写入文件，覆盖原有内容
     */
    public static void writeSDFile(String path, String text) {
        try {
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Write failures are only printed, so callers get no signal.
            e.printStackTrace();
        }
    }
}
