/*
 * Resolves storage locations, creates files and folders, and copies files between paths. The
 * camera path is built from a removable card found by scanning the output of `mount`, or from the
 * main external storage path when the card is mounted. `copyToCamera` chains the steps: it
 * resolves the camera path, creates an empty target file, then copies the bytes into it. Most
 * failures are logged and reported as false, null or an empty result rather than thrown.
 */
package com.syvovan.saas.common.utils.fileabout;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.syvovan.saas.common.utils.FileUtils;
import com.syvovan.saas.common.utils.LogUtils;
import com.syvovan.saas.common.utils.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具类
 */
public class FileAboutUtil {
    private FileAboutUtil() {
    }

    /**
     * 复制文件到相机目录
     * @return 复制后的新文件
     */
    public static File copyToCamera(File oldFile){
        String camPath = getCameraPath();
        File newFile = new File(camPath,oldFile.getName());
        // createNewFile returns false when the target already exists, so a same-named file in the
        // camera folder makes this return null without copying.
        if(createFile(newFile)){
            if(copyFile(oldFile.getAbsolutePath(),newFile.getAbsolutePath())){
                return newFile;
            }
        }
        return null;
    }

    public static String getCameraPath() {
        // The fallback is computed before the state check, so every call runs the `mount` scan
        // even when the mounted branch replaces the result.
        String result = getSaveFilePath() + "DCIM/Camera/";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            result = PathUtils.getExternalStoragePath()+"/DCIM/Camera/";
        }
        return result;
    }

    public static boolean createFile(File file){
        try {
            // A file with no parent makes getParentFile null; the resulting exception is caught
            // and reported as false.
            if (file.getParentFile().exists()) {
                Log.i("----- 创建文件", file.getAbsolutePath());
                return file.createNewFile();
            }
            FileAboutUtil.createDir(file.getParentFile().getAbsolutePath());
            boolean created = file.createNewFile();
            Log.i("----- 创建文件", file.getAbsolutePath());
            return created;
        } catch (Exception e) {
            Log.e("createFile", "exception1 ", e);
        }
        return false;
    }

    public static String createDir(String destDirName) {
        try {
            File dir = new File(destDirName);
            // The method recurses upward until it reaches an existing ancestor, then calls mkdir
            // on each level as the calls unwind. For example, with only /a present, creating
            // /a/b/c makes /a/b first and then /a/b/c. The mkdir results are ignored, so the
            // returned path does not prove the folder exists.
            if (dir.getParentFile().exists()) {
                Log.d("----- 创建文件夹", dir.getAbsolutePath());
                dir.mkdir();
                return dir.getAbsolutePath();
            }
            createDir(dir.getParentFile().getAbsolutePath());
            Log.d("----- 创建文件夹", dir.getAbsolutePath());
            dir.mkdir();
        } catch (Exception e) {
            Log.e("createDir", "exception2 ", e);
        }
        return destDirName;
    }

    public static boolean copyFile (String oldPath, String newPath) {
        try {
            // Both streams open before the checks below run. A missing source makes
            // FileInputStream throw, so the exists check is not reached in that case. The output
            // file is created or truncated before any check.
            try (
                    FileInputStream fileInputStream = new FileInputStream(oldPath);
                    FileOutputStream fileOutputStream = new FileOutputStream(newPath)
            ){
                File oldFile = new File(oldPath);
                if (!oldFile.exists()) {
                    Log.e("--Method1--", "copyFile:  oldFile not exist.");
                    return false;
                } else if (!oldFile.isFile()) {
                    Log.e("--Method2--", "copyFile:  oldFile not file.");
                    return false;
                } else if (!oldFile.canRead()) {
                    Log.e("--Method3--", "copyFile:  oldFile cannot read.");
                    return false;
                }
                byte[] buffer = new byte[1024];
                int byteRead;
                // Copies in 1024-byte chunks until read returns -1. An empty source still yields
                // an empty target and true.
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
                return true;
            }
        } catch (Exception e) {
            Log.e("--copyFile1--", "copyFile: error", e);
        }
        return false;
    }

    public static File[] getFileListFromPath(String path) {
        File[] result = new File[0];
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                // listFiles returns null for a path that is not a readable directory, so callers
                // can get null here. An empty path gives an empty array instead.
                result = file.listFiles();
            } catch (Exception e) {
                Log.e("getFileListFromPath", "exception3 ", e);
            }
        }
        return result;
    }

    /**
     * 删除指定文件
     * @param filePath 要删除的文件目录
     * @return 是否删除成功
     */
    public static boolean delFile(String filePath){
        return FileUtils.delete(filePath);
    }

    public static String getSaveFilePath() {
        return getSDPath() + "/sfnp/file/";
    }

    private static String getSDPath() {
        String sdDir = null;
        List<String> sdPaths = null;
        try {
            sdPaths = FileAboutUtil.getExtSDCardPath();
        } catch (IOException e) {
            LogUtils.error(e.getMessage(), e);
        }
        // The first removable-card mount found is preferred; with none, the main external storage
        // path is used.
        if (sdPaths != null && !sdPaths.isEmpty()) {
            sdDir = sdPaths.get(0);
        } else {
            sdDir = FileAboutUtil.getInnerSDCardPath();
        }

        return sdDir;

    }

    public static String getInnerSDCardPath() {
        return PathUtils.getExternalStoragePath();
    }

    /**
     * 获取扩展SD卡存储目录
     * <p>
     * 从 mount 输出中查找包含 extSdCard 的挂载点，返回其中存在的目录
     *
     * @return 外置SD卡目录列表，没有时为空列表
     */
    public static List<String> getExtSDCardPath() throws IOException {
        List<String> lResult = new ArrayList<>();
        // An exec failure escapes as IOException. Errors while reading are logged, and the paths
        // gathered so far are returned.
        Process process = Runtime.getRuntime().exec("mount");
        try (
                InputStream is = process.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("extSdCard")) {
                    String[] arr = line.split(" ");
                    // Takes the second space-separated token as the mount point. A line with fewer
                    // tokens throws, which is caught and ends the scan.
                    String path = arr[1];
                    File file = new File(path);
                    if (file.isDirectory()) {
                        lResult.add(path);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage(), e);
        }
        return lResult;
    }

}
