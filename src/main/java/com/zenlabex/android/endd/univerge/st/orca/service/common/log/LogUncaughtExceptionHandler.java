/*
 * Records an uncaught exception in a rotating crash log, then passes it on to the handler that was
 * the process default before this class. uncaughtException calls reportException, which first
 * shifts the numbered exception logs one generation older via logGenerationManagement. It then
 * builds a text block of timestamp, message, cause, stack frames and a logcat dump, and appends it
 * to the generation-0 file. File names are built from LogUtil's WRITE_LOG_PATH, OTHEREXCEPTIONLOG,
 * GENERATION and EXTEN, so GENERATION must hold at least MAX_GENERATION entries.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * UncaughtExceptionHandler
 */
public class LogUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
    /** オリジナルのUncaughtExceptionHandler */
    private static final Thread.UncaughtExceptionHandler sDefaultHandler;
    
    /**
     * Runs once, when the class is first initialized. That happens no later than the first
     * constructor call, so it runs before any instance can be registered and captures the handler
     * that was in place before this one.
     */
    static
    {
        // 既に登録済みのUncaughtExceptionHandlerをキャッシュしておく
        sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    /**
     * デフォルトコンストラクタ
     */
    public LogUncaughtExceptionHandler()
    {
    }
    
    /**
     * The report is written before forwarding, and the file write inside reportException catches
     * its own exceptions, so the previous handler still runs when the log cannot be written.
     */
    @Override
    public void uncaughtException(final Thread thread, final Throwable exception)
    {
        final Throwable target = exception;
        reportException(target);
        
        // 既に登録済みのUncaughtExceptionHandlerを呼び出す
        sDefaultHandler.uncaughtException(thread, exception);
    }
    
    /**
     * ログのローテーションマネジメント
     */
    private void logGenerationManagement()
    {
        // Generation 0 is the file reportException appends to; if it does not exist there is
        // nothing to shift, so rotation is skipped.
        final File firstFile = new File(LogUtil.WRITE_LOG_PATH + File.separator + LogUtil.OTHEREXCEPTIONLOG
                + LogUtil.GENERATION[0] + LogUtil.EXTEN);
        
        if (firstFile.exists() == false)
        {
            return;
        }
        
        // 一番古いログから消していく
        int i = LogUtil.MAX_GENERATION - 1;
        // Scans from the oldest slot down to the newest existing file, then shifts that file and
        // every newer one up by one. Example with MAX_GENERATION 10 and only _01 to _03 present: i
        // falls from 9 to 2, then _03 becomes _04, _02 becomes _03 and _01 becomes _02, leaving
        // _01 free for the new report.
        while (i >= 0)
        {
            // ファイルチェック
            final String logPath = LogUtil.WRITE_LOG_PATH + File.separator + LogUtil.OTHEREXCEPTIONLOG
                    + LogUtil.GENERATION[i] + LogUtil.EXTEN;
            final File fileCheck = new File(logPath);
            if (fileCheck.exists() == false)
            {
                --i;
                continue;
            }
            
            // 一番古いファイルがあれば削除する
            if (LogUtil.MAX_GENERATION - 1 == i)
            {
                // 一番古いファイルは削除する
                fileCheck.delete();
                // Deleting the oldest slot and stepping i down keeps i + 1 inside GENERATION
                // during the renames below.
                --i;
            }
            
            // ログのリネーム
            while (i >= 0)
            {
                // 移項先のファイル
                final String oldFilePath = LogUtil.WRITE_LOG_PATH + File.separator + LogUtil.OTHEREXCEPTIONLOG
                        + LogUtil.GENERATION[i + 1] + LogUtil.EXTEN;
                // 移項元のファイル
                final String newFilePath = LogUtil.WRITE_LOG_PATH + File.separator + LogUtil.OTHEREXCEPTIONLOG
                        + LogUtil.GENERATION[i] + LogUtil.EXTEN;
                
                // ログファイル名の変更
                final File oldFile = new File(newFilePath);
                final File newFile = new File(oldFilePath);
                oldFile.renameTo(newFile);
                
                --i;
            }
            // The inner loop has already taken i below 0, so break only leaves the outer scan.
            break;
        }
    }
    
    /**
     * 例外のレポート
     *
     * @param exception 例外
     */
    private void reportException(final Throwable exception)
    {
        final String logPath = LogUtil.WRITE_LOG_PATH + File.separator + LogUtil.OTHEREXCEPTIONLOG
                + LogUtil.GENERATION[0] + LogUtil.EXTEN;
        
        // ログをローテーションさせる
        logGenerationManagement();
        
        final long nowDate = System.currentTimeMillis();
        final Date date = new Date(nowDate);
        // Gives each entry a millisecond timestamp header in the yyyy/MM/dd HH:mm:ss.SSS pattern.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", MainControllerInfo.defaultLocale);
        
        // ログをファイルへ書き込む
        final String log = format.format(date) + " [-]" + "\r\nMessage[" + exception.getMessage() + "] \r\nCause["
                + exception.getCause() + "]\r\n";
        // 出力メッセージ取得(TraceLog)
        String traceMsg = "";
        final StringBuilder stringBuilder = new StringBuilder();
        // When a cause is present, only the cause's stack frames are written; the exception's own
        // frames appear only when there is no cause.
        if (exception.getCause() != null)
        {
            // 出力メッセージ取得(TraceLog)
            final StackTraceElement[] causeTrace = exception.getCause().getStackTrace();
            for (final StackTraceElement trace : causeTrace)
            {
                stringBuilder.append(trace.toString());
                stringBuilder.append("\r\n");
            }
            traceMsg += stringBuilder.toString();
        }
        else
        {
            // 出力メッセージ取得(TraceLog)
            for (final StackTraceElement stackTrace : exception.getStackTrace())
            {
                stringBuilder.append(stackTrace.toString());
                stringBuilder.append("\r\n");
            }
            traceMsg += stringBuilder.toString();
        }
        
        // The entry is laid out as header, message and cause lines, a blank line, one stack frame
        // per CRLF-ended line, then the logcat section between two marker lines.
        final String trace2 = log + "\r\n" + traceMsg + "\r\n";
        
        // 追加でLogcatの情報も出力する
        final String addLogCat = trace2 + "\r\n" + "###################### LOGCAT ######################" + "\r\n";
        // getLogCat returns null when reading fails, and string concatenation then inserts the
        // text "null" in place of the dump.
        final String logCat = addLogCat + getLogCat();
        final String footer = logCat + "\r\n" + "####################################################";
        
        // Any exception from opening or writing the file is dropped, so uncaughtException can
        // still reach the previous handler.
        try
        {
            final File file = new File(logPath);
            // Opens in append mode with UTF-8 encoding, and creates the file when rotation has
            // moved the previous generation 0 away.
            final BufferedWriter bos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
            bos.write(footer);
            bos.close();
        }
        catch (Exception e)
        {
            // ここが動いた場合は例外とれない・・・
        }
    }
    
    /**
     * Logcat取得
     *
     * @return Logcatの内容(取得に失敗した場合はnull)
     */
    private String getLogCat()
    {
        BufferedReader bufferedReader = null;
        String logMsg = null;
        
        try
        {
            // Runs logcat with -d, which dumps the current buffer and exits so readLine reaches
            // end of stream, and with -v time, which prefixes each line with its timestamp.
            final ArrayList<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");
            commandLine.add("-d");
            
            // Timeの追加
            commandLine.add("-v");
            commandLine.add("time");
            
            // 読み込み
            final Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[0]));
            // LOG_MAX_SIZE sets only the reader's buffer size in characters; it does not cap how
            // much of the dump is read.
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), LogUtil.LOG_MAX_SIZE);
            
            final StringBuilder stringBuilder = new StringBuilder();
            String logLine;
            
            while ((logLine = bufferedReader.readLine()) != null)
            {
                stringBuilder.append(logLine);
                stringBuilder.append("\r\n");
            }
            logMsg = new String(stringBuilder);
        }
        catch (IOException e)
        {
        }
        finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Stays null when starting the process or reading fails, because the IOException is caught
        // and ignored.
        return logMsg;
    }
    
}
