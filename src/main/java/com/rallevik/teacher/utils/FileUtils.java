/*
 * Small file helpers that report failure through -1 or null instead of exceptions.
 */
package com.rallevik.teacher.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** 文件大小（字节），文件不存在返回 -1 */
    public static long countFile(String path) {
        File file = new File(path);
        // Directories and missing paths both give -1.
        return file.isFile() ? file.length() : -1;
    }

    /** 读出整个文件，失败返回 null */
    public static byte[] readFromFile(String path) {
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized once from the file length, and the loop fills it from repeated
            // reads.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                // If the stream ends early, the rest of the array stays zero.
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // returns null.
            return null;
        }
    }

    /** 把输入流写到 dir 下的 fileName，失败返回 null */
    public static File writeToFile(String dir, String fileName, InputStream input) {
        if (input == null) {
            return null;
        }
        File folder = new File(dir);
        // The result of mkdirs is ignored. If the folder cannot be made, opening the output stream
        // fails and the method returns null.
        folder.mkdirs();
        File file = new File(folder, fileName);
        // The input is inside the try-with-resources, so this method always closes the caller's
        // stream.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            // Deletes any partly written file before returning null.
            file.delete();
            return null;
        }
    }
}
