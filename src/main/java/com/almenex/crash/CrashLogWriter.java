/*
 * Turns a throwable into a text trace and stores it in a crash log file named after a hash of that
 * trace, but only when external storage exists. Identical crashes share one file: the old file's
 * count line is read, the file is deleted and rewritten with the formatted report and the
 * incremented count. Every I/O or parse failure is caught and printed, so logging never throws
 * back into the crash path.
 */
package com.almenex.crash;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

class CrashLogWriter {

    public static final void writeCrashLog(Context context, Throwable ex, boolean force) {
        // 异常信息通过输出流转换为字符串
        if (StorageUtil.isExternalStorageExist()) {
            String error = "";
            StringWriter writer = null;
            PrintWriter printWriter = null;
            try {
                writer = new StringWriter();
                printWriter = new PrintWriter(writer);
                // printStackTrace writes the main trace; the loop then appends each cause's full
                // trace after it.
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                // If building the trace fails, error stays empty and that empty string is what
                // gets hashed below.
                error = writer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (printWriter != null) {
                    printWriter.close();
                }
            }
            // 去掉括号中的内容后计算MD5，作为日志文件名

            String errorKey = MD5.getStringMD5(error.replaceAll("\\([^\\(]*\\)", ""));
            // The key is the MD5 of the trace with every "(...)" group removed, so "at
            // a.B.c(B.java:42)" becomes "at a.B.c" and the same crash reported from different
            // source lines maps to one file. An empty key skips writing.
            if (!TextUtils.isEmpty(errorKey)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = formatter.format(new Date());
                // Starts at 1 for a crash with no existing file, and stays 1 when the old count
                // can't be read.
                int count = 1;
                BufferedWriter buffWriter = null;
                try {
                    String errorFileName = StorageUtil.getWritePath(errorKey + ".crashlog", StorageType.TYPE_LOG);
                    final File errorFile = new File(errorFileName);
                    final File parentPath = errorFile.getParentFile();
                    if (!parentPath.exists()) {
                        parentPath.mkdirs();
                    }
                    if (errorFile.exists()) {
                        LineNumberReader reader = null;
                        try {
                            reader = new LineNumberReader(new FileReader(errorFile));
                            String line = reader.readLine();
                            // An empty file makes readLine return null and a malformed number
                            // makes parseInt throw; both land in the catch below with count still
                            // 1. Example: "count: 3" gives " 3", trimmed to 3, stored as 4.
                            if (line.startsWith("count")) {
                                int index = line.indexOf(":");
                                if (index != -1) {
                                    String temp = line.substring(index + 1);
                                    if (temp != null) {
                                        count = Integer.parseInt(temp.trim());
                                        count++;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Deleted only after the reader is closed, so the new file holds just the
                        // latest report with the carried-over count.
                        errorFile.delete();
                    }
                    errorFile.createNewFile();
                    buffWriter = new BufferedWriter(new FileWriter(errorFile, true));
                    buffWriter.append(CrashLogFormatter.format(context, force, time, error, count));
                    buffWriter.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (buffWriter != null) {
                        try {
                            buffWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
