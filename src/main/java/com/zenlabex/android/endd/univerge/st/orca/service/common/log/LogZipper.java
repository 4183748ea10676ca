/*
 * Archives the app's log and database files into a zip named by timestamp, then removes the
 * originals. logZip first calls logZipGeneration, which deletes the oldest zips in the target
 * folder until their total is within ZIP_MAX_SIZE. It then gathers each file in WRITE_LOG_PATH
 * whose name ends in .log, OrcaDB, OrcaDB_Backup or OrcaDB_Open_Backup, writes them into an NLogs_
 * or NLogs_Alert_ zip depending on the alert flag, and after the archive completes calls logDelete
 * with the same name tests. All three methods are synchronized on the instance, so calls on one
 * LogZipper run one at a time.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

import android.annotation.SuppressLint;

import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * LogZipper
 */
public class LogZipper {
	/** zipファイルのパスワード */
	final static public String password1 = "<ZIP_PASSWORD_1>";

	/** zipファイルのパスワード */
	final static public String password2 = "<ZIP_PASSWORD_2>";

	/** zipファイルのパスワード */
	final static public String password3 = "<ZIP_PASSWORD_3>";
    
    /**
     * ログの削除
     */
    protected synchronized void logDelete()
    {
        // 保存先のディレクトリにあるLOGをすべて削除
        final File dir = new File(LogUtil.WRITE_LOG_PATH);
        // listFiles returns null when the folder is missing or cannot be read, which leaves
        // nothing to delete.
        final File[] files = dir.listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
	            // OrcaDB_Open_Backup needs its own test because that name does not end with
	            // OrcaDB_Backup; these are the same name tests logZip uses to pick files for the
	            // archive.
	            if ((files[i].getName().endsWith(LogUtil.EXTEN)) || (files[i].getName().endsWith("OrcaDB"))
	                        || (files[i].getName().endsWith("OrcaDB_Backup")) || (files[i].getName().endsWith("OrcaDB_Open_Backup")))
	                {
	                files[i].delete();
	            }
	        }
	    }
	}
    
    /**
     * ログをZIPに圧縮する
     *
     * @param alert Alert が発生時かどうか
     */
    public synchronized void logZip(boolean alert)
    {
        final ArrayList<File> fileList = new ArrayList<File>();
        ZipOutputStream zipout = null;
        FileInputStream istr = null;

        // ZIP容量管理(ZIPの圧縮処理前に行う。圧縮ファイルサイズは捕捉できないため、ミニマムで実施)
        logZipGeneration(alert);

        // The zip folder is not created here; if it is missing, opening the FileOutputStream
        // throws and the catch ends the method.
        try {
            // 保存先のディレクトリにあるLOGファイルを取得
            final File dir = new File(LogUtil.WRITE_LOG_PATH);
            final File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if ((files[i].getName().endsWith(LogUtil.EXTEN)) || (files[i].getName().endsWith("OrcaDB"))
                            || (files[i].getName().endsWith("OrcaDB_Backup")) || (files[i].getName().endsWith("OrcaDB_Open_Backup"))) {
                        fileList.add(files[i]);
                    }
                }
            }

            final long nowDate = System.currentTimeMillis();
            final Date date = new Date(nowDate);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", MainControllerInfo.defaultLocale);

            // zipファイルを作成
            // alert の場合
            if (alert == true) {
                // The name uses the yyyyMMdd_HHmmss pattern, so two calls within the same second
                // with the same flag open the same file, and the second truncates the first.
                zipout = new ZipOutputStream(new FileOutputStream(new File(LogUtil.DEF_ZIPPED_LOG_PATH + "/NLogs_Alert_"
                        + sdf.format(date) + ".zip")));
            } else {
                // 通常出力の場合
                zipout = new ZipOutputStream(new FileOutputStream(new File(LogUtil.ZIPPED_LOG_PATH + "/NLogs_"
                        + sdf.format(date) + ".zip")));
            }

            // zipファイルに追加する処理
            for (int num = 0; num < fileList.size(); num++) {
                final File file = fileList.get(num);

                // Entries use the bare file name, so the archive is flat and holds no folder
                // paths.
                final ZipEntry zipEntry = new ZipEntry(file.getName());
                zipout.putNextEntry(zipEntry);

                // A directory whose name passes the filter gets an empty entry and no content.
                if (file.isDirectory()) {
                    zipout.closeEntry();
                    // 次のファイルへ
                    continue;
                }

                // Each stream is closed after its entry; the finally block also closes the last
                // one opened, which covers a failure in the middle of a copy.
                istr = new FileInputStream(file);
                // size分のバイト配列を作成
                final byte[] b = new byte[4096];

                int size;
                // read returns -1 at end of file, and each pass writes only the bytes actually
                // read, so a short last chunk, such as 1000 of 4096, adds no padding.
                while ((size = istr.read(b)) != -1) {
                    zipout.write(b, 0, size);
                }
                zipout.closeEntry();
                istr.close();
            }

            // 圧縮を完了する
            zipout.finish();
        }
        catch (Exception e) {
            // The exception is only printed, and the finally block still closes the streams before
            // the method returns.
            e.printStackTrace();
            return;
        }
        finally {
            // 最終的後始末
            if (zipout != null) {
                try {
                    zipout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs only when zipping completed, so logs are removed once the archive is written.
        logDelete();
    }
    
    /**
     * ZIPファイルが規定の容量を超えていないか確認
     *
     * @param alert Alert が発生時かどうか
     */
    @SuppressLint("UseValueOf")
    protected synchronized void logZipGeneration(boolean alert)
    {
        // Path取得（通常 or Alert）
        File dir;
        // Picks the folder logZip writes to for the same alert flag, so pruning covers the folder
        // that will receive the new archive.
        if (alert == true) {
            // alert が発生した場合
            dir = new File(LogUtil.DEF_ZIPPED_LOG_PATH);
        } else {
            dir = new File(LogUtil.ZIPPED_LOG_PATH);
        }
        // Only names ending in .zip count toward the limit.
        final File[] files = dir.listFiles(FileUtility.getFileNameExtensionFilter(".zip"));

        if (files != null) {
            // 更新時間で昇順(古→新)へソート
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File arg0, File arg1) {
                // Long.compareTo orders by lastModified ascending, oldest first, and avoids the
                // overflow that subtracting the two times could cause.
                return Long.valueOf(arg0.lastModified()).compareTo(arg1.lastModified());
                }
            });
        }

        // LinkedHashMap keeps insertion order, so the deletion loop below walks files oldest
        // first, as sorted above.
        final LinkedHashMap<String, Long> files_map = new LinkedHashMap<String, Long>();
        long file_nums = 0;

        // ループ：全ファイル
        if (files != null) {
            for(final File value : files) {
                // キー=ファイルパス、値=ファイルサイズ
                files_map.put(value.getPath(), value.length());
                // Running total of all zip sizes in bytes.
                file_nums += value.length();    // ZIPファイルの総容量
            }
        }

        // ZIPファイルが規定の容量を超えている場合
        if(LogUtil.ZIP_MAX_SIZE <= file_nums) {
            // Deletes from the oldest until the total is at most ZIP_MAX_SIZE. Example with the
            // default 52428800 (50 MB) and zips of 30, 20 and 10 MB, oldest first: the 60 MB total
            // reaches the limit, deleting the 30 MB zip leaves 30 MB, and the loop stops. A total
            // exactly equal to the limit also starts pruning.
            for(final Map.Entry<String, Long> entry: files_map.entrySet()) {
                final File file = new File(entry.getKey());
                file.delete();    // 古いファイルから削除

                // The recorded size is subtracted whether or not delete succeeded.
                file_nums -= entry.getValue();
                if(file_nums <= LogUtil.ZIP_MAX_SIZE) {
                    // ZIPファイルの総容量が規定の容量以下になった場合は処理を終了
                    break;
                }
            }
        }
    }
}
