/*
 * Writes timestamped text lines to a numbered series of log files under the external storage
 * folder ST500/special_log. It starts a new file once the current one has passed about a million
 * counted characters. start names the series from the current time and a reason and opens the
 * first file, write appends lines, and stop closes the file. write before start or after stop does
 * nothing, because the writer is null. All three public methods take the same lock,
 * logSynchronize, so lines from several threads never mix.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

import android.os.Environment;

import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialLogger {//特別なログ書き込み用クラス。

	/**
	 * Counted in characters by write, not bytes; the check runs before each line, so a file can
	 * pass this by one line.
	 */
	private final static int SPECIAL_LOG_SIZE_MAX = 1000 * 1000;//１ファイルの最大ログサイズ

	/**
	 * Receives error reports; when null, errors go to printStackTrace instead.
	 */
	public iMeRuLogger logger = null;
	private Object logSynchronize = new Object();
	private String logFileName = null;
	private String logFileFolderPath = null;
	private String logFilePath = null;
	private File logFile = null;
	private FileWriter logFileWriter = null;
	private BufferedWriter logBufferWriter = null;
	private final SimpleDateFormat filenameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", MainControllerInfo.defaultLocale);
	private final SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", MainControllerInfo.defaultLocale);
	/**
	 * Zero means no line has been written since start; write sets it on the first line, so that
	 * line shows elapsed 0.
	 */
	private long startTime = 0;//ログ書き込み開始時間
	private long logFileSize = 0;
	/**
	 * Number of the next file to open; start opens file 00 and leaves this at 1.
	 */
	private long logFileCount = 0;

	//コンストラクタ
	//***********************************************************************************************
	public SpecialLogger(iMeRuLogger a_logger){
		this.logger = a_logger;
	}

	//Private Method(通常、リフレクションを使わないとアクセスは出来ない)
	//***********************************************************************************************
	private void logFileClose(){
		try {
			if(this.logBufferWriter != null){
				this.logBufferWriter.close();
			}
		} catch (Exception e) {
			if (this.logger != null) {
				this.logger.e("SpecialLogger logFileClose error", e);
			} else {
				e.printStackTrace();
			}
		}
		this.logBufferWriter = null;
		this.logFileWriter = null;
		this.logFile = null;
	}

	private boolean logFileOpen(){
		boolean resultFlag = false;
		try {
			// For logFileName N and count 2 the path is <folder>/N_02.log; %02d pads to two
			// digits, so count 100 gives _100.
			this.logFilePath = String.format("%s/%s_%02d.log", this.logFileFolderPath, this.logFileName, this.logFileCount);
			File logFileParent = new File(this.logFileFolderPath);
			// mkdir creates only the last folder level; if ST500 is missing, createNewFile then
			// throws and the method returns false.
			if(logFileParent.exists() == false){
				logFileParent.mkdir();
			}
			this.logFile = new File(this.logFilePath);
			this.logFile.createNewFile();
			// FileWriter without append mode truncates a file that already has this name.
			this.logFileWriter = new FileWriter(this.logFile);
			this.logBufferWriter = new BufferedWriter(this.logFileWriter);
			resultFlag = true;//complete
		} catch (Exception e) {
			if (this.logger != null) {
				this.logger.e("SpecialLogger logFileOpen error", e);
			} else {
				e.printStackTrace();
			}
		}
		return resultFlag;
	}

	//Public Method
	//***********************************************************************************************
	public boolean start(String a_startReson){//ログ書き込み開始
		synchronized (this.logSynchronize){
			this.startTime = 0;
			this.logFileSize = 0;
			this.logFileCount = 0;
			boolean resultFlag = false;
			try {
				// SimpleDateFormat is not thread-safe, so the formatter also gets its own lock.
				synchronized (this.filenameDateFormat) {
					this.logFileName = this.filenameDateFormat.format(new Date(System.currentTimeMillis()))+"_"+a_startReson;
				}
				this.logFileFolderPath = Environment.getExternalStorageDirectory().getPath()+"/ST500/special_log";
				if(logFileOpen() == true){
					// The count moves past 00 only when the file opened; on failure start returns
					// false and write stays a no-op.
					this.logFileCount++;
					resultFlag = true;
				}
			} catch (Exception e) {
				if (this.logger != null) {
					this.logger.e("SpecialLogger start error", e);
				} else {
					e.printStackTrace();
				}
			}
			return resultFlag;
		}
	}

	public void stop(){//ログ書き込み終了
		synchronized (this.logSynchronize){
			logFileClose();
			this.logFilePath = null;
			this.logFileFolderPath = null;
			this.logFileName = null;
		}
	}

	public void write(String a_logData){//ログ書き込み。
		synchronized (this.logSynchronize){
			if(this.logBufferWriter == null){
				return;
			}
			// Past the limit, the current file is closed and the next number is opened; if that
			// open fails, the writer stays null and later writes return early until start runs
			// again.
			if(this.logFileSize > SpecialLogger.SPECIAL_LOG_SIZE_MAX){
				logFileClose();
				if(logFileOpen() == false){
					return;
				}
				this.logFileCount++;
				this.logFileSize = 0;
			}

			long currentTime = System.currentTimeMillis();
			if(this.startTime == 0){
				this.startTime = currentTime;
			}
			try {
				String currentTimeString;
				synchronized(this.logDateFormat) {
					currentTimeString = this.logDateFormat.format(new Date(currentTime));
				}
				// The second column is milliseconds since the first line after start, not since
				// this file opened, so it keeps growing across rotated files.
				String currentTimeSubString = Long.toString(currentTime - this.startTime);
				this.logBufferWriter.write(currentTimeString);
				this.logBufferWriter.write('\t');
				this.logBufferWriter.write(currentTimeSubString);
				this.logBufferWriter.write('\t');
				this.logBufferWriter.write(a_logData);
				this.logBufferWriter.newLine();
				// For a 23-character time, elapsed "150" and a 10-character entry, this adds 23 +
				// 3 + 10 + 3 = 39.
				this.logFileSize += currentTimeString.length() + currentTimeSubString.length() + a_logData.length() + 3;//+3はtab2つと改行分
			} catch (Exception e) {
				if (this.logger != null) {
					this.logger.e("SpecialLogger write error", e);
				} else {
					e.printStackTrace();
				}
			}
		}
	}

}
