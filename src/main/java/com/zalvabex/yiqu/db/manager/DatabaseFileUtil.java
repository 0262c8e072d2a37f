/*
 * Unpacks a zip from the app's raw resources into a directory, unless a named file or folder is
 * already there. It also works out the app's private data directory from package info. dataDir is
 * computed once when the class loads, so MainApplication must already hold its application
 * instance by then; databasesDir appends the databases folder to it. copyRawZipToDir relies on
 * deleteExistingFile to decide whether extraction runs.
 */
package com.zalvabex.yiqu.db.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalvabex.yiqu.application.MainApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DatabaseFileUtil {
    public static final String QUESTION_DB_NAME = "QuestionDB.db";
    @SuppressLint("NewApi")
    public static final String dataDir = getDataDir(MainApplication.getApplication());
    public static final String databasesDir = dataDir + File.separator + "databases/";
    private static PackageInfo packageInfo;

    /**
     * outputDir is joined to dirToCheck and to each entry name without a separator, so it must end
     * with one. Returns true only when the zip was extracted. If the checked path exists and
     * clearBeforeCheck is false, nothing is copied and false is returned. Otherwise every entry is
     * written to outputDir plus its name, 2048 bytes at a time. I/O errors propagate to the
     * caller.
     */
    public static boolean copyRawZipToDir(int zipRaw, String outputDir, String dirToCheck, boolean clearBeforeCheck) throws IOException {
        // 先判断文件是否存在，不存在就创建文件夹
        File outputFile = new File(outputDir);
        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }
        File fileToCheck = new File(outputDir + dirToCheck);
        boolean alreadyExisted = deleteExistingFile(fileToCheck, clearBeforeCheck);
        // 如果文件夹不存在，就复制zip内部的文件夹
        if (!alreadyExisted) {
            final int BUFFER = 2048;
            InputStream is = MainApplication.getApplication().getResources().openRawResource(zipRaw);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                byte data[] = new byte[BUFFER];
                FileOutputStream fos = new FileOutputStream(outputDir + entry.getName());
                BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
                int count;
                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
                dest.close();
            }
            zis.close();
            is.close();
        }
        return !alreadyExisted;
    }

    /**
     * A failed lookup only prints the stack trace and leaves packageInfo null.
     */
    private static void loadPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Package info is cached in a static field after the first successful lookup. If the lookup
     * fails or applicationInfo is missing, the method returns an empty string.
     */
    public static String getDataDir(Context context) {
        if (packageInfo == null) {
            loadPackageInfo(context);
        }
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                return applicationInfo.dataDir;
            }
        }
        return "";
    }

    //删除已存在的文件
    private static boolean deleteExistingFile(File outFile, boolean clearBeforeCheck) {
        // Returns true only for an existing path that is kept. An existing path with
        // clearBeforeCheck true is deleted and false is returned, so the caller extracts again; a
        // missing path also gives false.
        boolean fileExist = outFile.exists();
        if (fileExist) {
            if (clearBeforeCheck) {
                //noinspection ResultOfMethodCallIgnored
                outFile.delete();
            } else {
                return true;
            }
        }
        return false;
    }

}
