/*
 * Packs log and database files into password-protected zip archives, using DEFLATE compression and
 * 256-bit AES encryption. logZip archives files straight from the write-log folder under the final
 * name, then calls logDelete from the parent class. zip archives the temp subfolder into a
 * Creating_Logs_ file, deletes that subfolder once every entry is copied, and renames the result
 * to its final name. Both methods are synchronized on the instance, so two archives from the same
 * object never interleave, and both first call logZipGeneration from the parent class.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public final class LogZipper4J extends LogZipper{


	@Override
	public synchronized void logZip(boolean initialUnzipBackup0erClean1) {
		super.logZipGeneration(initialUnzipBackup0erClean1);
		ArrayList<File> logFileList;
		InputStream iS = null;
		ZipOutputStream zOS = null;
		FileOutputStream fOS = null;
		try {
			logFileList = new ArrayList<File>();

			File[] writeLogFiles = new File(LogUtil.WRITE_LOG_PATH).listFiles();

			boolean isIMErUException = false;
			// listFiles returns null when the folder is missing or unreadable; the archive is then
			// still created, just with no entries.
			if (writeLogFiles != null) {
				for (File writeLogFile : writeLogFiles) {
					String writeLogFileName = writeLogFile.getName();
					// Only names ending in .log, OrcaDB, OrcaDB_Backup or OrcaDB_Open_Backup are
					// taken; a file named app_iMeRuException.log passes the .log test and also
					// sets the alert flag below.
					if (writeLogFileName.endsWith(".log")
							|| writeLogFileName.endsWith("OrcaDB")
							|| writeLogFileName.endsWith("OrcaDB_Backup")
							|| writeLogFileName.endsWith("OrcaDB_Open_Backup")) {
						logFileList.add(writeLogFile);
						// One matching name is enough to route the whole archive to the alert
						// folder.
						if (writeLogFileName.contains("iMeRuException")) {
							isIMErUException = true;
						}
					}// if
				}// for
			}// if

			char[] pw = "ZIP_PASSWORD_PLACEHOLDER".toCharArray();
			long unixTime = System.currentTimeMillis();
			Date date = new Date(unixTime);
			DateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
					MainControllerInfo.defaultLocale);
			// Alert archives go to DEF_ZIPPED_LOG_PATH with prefix Logs_Alert_, others to
			// ZIPPED_LOG_PATH with prefix Logs_, each followed by the yyyyMMdd_HHmmss time and
			// .zip.
			if (isIMErUException) {
				fOS = new FileOutputStream(new File(LogUtil.DEF_ZIPPED_LOG_PATH
						+ "/Logs_Alert_" + sdf.format(date)+".zip"));
			} else {
				fOS = new FileOutputStream(new File(LogUtil.ZIPPED_LOG_PATH
						+ "/Logs_" + sdf.format(date)+".zip"));
			}

			zOS = new ZipOutputStream(fOS, pw);

			// One ZipParameters object is reused for every entry; only the entry name changes per
			// file.
			ZipParameters zipParameters = new ZipParameters();
			zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
			zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
			zipParameters.setEncryptFiles(true);
			zipParameters.setEncryptionMethod(EncryptionMethod.AES);
			zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);

			for (int i = 0; i < logFileList.size(); i++) {
				File logFile = logFileList.get(i);
				// Entries are named by file name only, without the folder path, so the archive is
				// flat.
				zipParameters.setFileNameInZip(logFile.getName());
				zOS.putNextEntry(zipParameters);

				if (logFile.isDirectory()) {
					zOS.closeEntry();
				} else {
					FileInputStream fIS = new FileInputStream(logFile);
					// iS keeps the latest stream so finally can close it if the copy throws
					// mid-file; closing an already closed FileInputStream again has no effect.
					iS = fIS;
					// Copies in 4096-byte chunks until read returns -1 at end of file.
					byte[] readBuff = new byte[4096];
					int readLen = -1;
					while ((readLen = fIS.read(readBuff)) != -1) {
						zOS.write(readBuff, 0, readLen);
					}
					zOS.closeEntry();
					fIS.close();
				}
			}//for
		} catch (Exception e) {
			// TODO: ここで e 握りつぶし。
			e.printStackTrace();
			return;
		} finally {
			// zOS is closed even after a failure, so a partly written archive is still closed.
			if (zOS != null) {
				try {
					zOS.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			if (iS != null) {
				try {
					iS.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The delete runs only when zipping completed, so logs are removed once the archive is written.
		super.logDelete();
	}//logZip

	/**
	 * zipKbn 1 uses the Logs_ names and honors the alert flag; any other value writes an M_Logs_
	 * archive to ZIPPED_LOG_PATH and ignores the flag. Unlike logZip, this method never calls
	 * logDelete.
	 */
	public synchronized void zip(boolean initialUnzipBackup0erClean1, int zipKbn){
		super.logZipGeneration(initialUnzipBackup0erClean1);
		ArrayList<File> logFileList;
		InputStream iS = null;
		ZipOutputStream zOS = null;
		String zipFileName = null;
		String temp = null;
		FileOutputStream fOS = null;

		try {
			logFileList = new ArrayList<File>();

			// Sources come from the TEMP_FOLDER subfolder of the write-log path, not from the
			// write-log folder itself.
			File[] writeLogFiles = new File(LogUtil.WRITE_LOG_PATH+LogUtil.TEMP_FOLDER).listFiles();

			boolean isIMErUException = false;
			if (writeLogFiles != null) {
				for (File writeLogFile : writeLogFiles) {
					String writeLogFileName = writeLogFile.getName();
					if (writeLogFileName.endsWith(".log")
							|| writeLogFileName.endsWith("OrcaDB")
							|| writeLogFileName.endsWith("OrcaDB_Backup")
							|| writeLogFileName.endsWith("OrcaDB_Open_Backup")) {
						logFileList.add(writeLogFile);
						if (writeLogFileName.contains("iMeRuException")) {
							isIMErUException = true;
						}
					}// if
				}// for
			}// if

			char[] pw = "ZIP_PASSWORD_PLACEHOLDER".toCharArray();
			// The time is read once, so temp and zipFileName always carry the same timestamp
			// string.
			long unixTime = System.currentTimeMillis();
			Date date = new Date(unixTime);
			DateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
					MainControllerInfo.defaultLocale);

            // For zipKbn 1 with an alert file, the work file is Creating_Logs_<time>_Alert.zip and
            // the final file is Logs_<time>_Alert.zip, both in DEF_ZIPPED_LOG_PATH.
            if(zipKbn == 1) {
                if (isIMErUException) {
                    temp = LogUtil.DEF_ZIPPED_LOG_PATH
                            + "/Creating_Logs_" + sdf.format(date) + "_Alert.zip";
                } else {
                    temp = LogUtil.ZIPPED_LOG_PATH
                            + "/Creating_Logs_" + sdf.format(date) + ".zip";

                }
            }else{
                temp = LogUtil.ZIPPED_LOG_PATH
                        + "/Creating_Logs_" + sdf.format(date) + ".zip";
            }

			if (zipKbn == 1) {
				if (isIMErUException) {
					zipFileName = LogUtil.DEF_ZIPPED_LOG_PATH
							+ "/Logs_" + sdf.format(date) + "_Alert.zip";
				} else {
					zipFileName = LogUtil.ZIPPED_LOG_PATH
							+ "/Logs_" + sdf.format(date) + ".zip";

				}
			} else {
				zipFileName = LogUtil.ZIPPED_LOG_PATH
						+ "/M_Logs_" + sdf.format(date) + ".zip";
			}

			// The archive is written under the Creating_Logs_ name and gets its final name only at
			// the rename in finally.
			fOS = new FileOutputStream(new File(temp));

			zOS = new ZipOutputStream(fOS, pw);

			ZipParameters zipParameters = new ZipParameters();
			zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
			zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
			zipParameters.setEncryptFiles(true);
			zipParameters.setEncryptionMethod(EncryptionMethod.AES);
			zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);

			for (int i = 0; i < logFileList.size(); i++) {
                // Sleeps 10 ms and yields before each file, leaving CPU time to other threads; an
                // interrupt throws InterruptedException, which the catch handles like any other
                // failure, ending the loop.
                Thread.sleep(10);
                Thread.yield();
				File logFile = logFileList.get(i);
				zipParameters.setFileNameInZip(logFile.getName());
				zOS.putNextEntry(zipParameters);

				if (logFile.isDirectory()) {
					zOS.closeEntry();
				} else {
					FileInputStream fIS = new FileInputStream(logFile);
					iS = fIS;
					byte[] readBuff = new byte[4096];
					int readLen = -1;
					while ((readLen = fIS.read(readBuff)) != -1) {
						zOS.write(readBuff, 0, readLen);
					}
					zOS.closeEntry();
					fIS.close();
				}
			}//for
			// The temp folder is deleted only after every entry was copied; any earlier exception
			// skips this, leaving the sources in place.
			FileUtility.delete(LogUtil.WRITE_LOG_PATH + LogUtil.TEMP_FOLDER);
		} catch (Exception e) {
			// TODO: ここで e 握りつぶし。
			e.printStackTrace();
		} finally {
			if (zOS != null) {
				try {
					zOS.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			if (iS != null) {
				try {
					iS.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			// The rename sits in finally, so it also runs after a failure; if the exception came
			// before temp and zipFileName were set, new File(null) throws NullPointerException and
			// the empty catch absorbs it.
			try {
				File zipFile = new File(zipFileName);
				File tempFile = new File(temp);
				tempFile.renameTo(zipFile);
			}catch(Exception e){

			}

		}
		
	}

}
