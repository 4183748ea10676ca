package com.zenlabex.android.endd.univerge.st.orca.service.common.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Text、LogCatのファイル操作
 */
public class FileUtility
{
    /** 成功 */
    public static final int SUCCESS = 0;

    /** ファイルが存在しない */
    public static final int E_FILE_NOT_FOUND = -100;

    /** ファイルの削除に失敗 */
    public static final int E_FILE_DELETE = -101;

    /** ディレクトリの作成に失敗 */
    public static final int E_MAKE_DIRECTORY = -200;

    /** すでにディレクトリが存在 */
    public static final int E_DIRECTORY_EXSITS = -201;

    /** ディレクトリ作成アクセス不可 */
    public static final int E_SECURITY_EXCEPTION_MKDIR = -202;

    /** コピー元ファイルがないエラー */
    public static final int E_SRC_NOT_FOUND = -300;

    /** コピー先にすでにファイルが存在 */
    public static final int E_DST_FILE_EXSITS = -301;

    /** コピーの失敗 */
    public static final int E_COPY_FAILED = -302;

    /**
     * ディレクトリの作成
     *
     * @param file ディレクトリ
     * @return 0: 成功, -200: ディレクトリ作成に失敗, -201: すでに存在, -202: アクセス不可
     */
    public static synchronized int mkdir(final File file)
    {
        try
        {
            // An existing path returns -201 even when it is a plain file rather than a directory.
            if (file.exists() == true)
            {
                return E_DIRECTORY_EXSITS;
            }
            else if (file.mkdirs() == true)
            {
                return SUCCESS;
            }
            return E_MAKE_DIRECTORY;
        }
        catch (SecurityException e)
        {
            return E_SECURITY_EXCEPTION_MKDIR;
        }
    }

    /**
     * ディレクトリの作成
     *
     * @param str ディレクトリ
     * @return 0: 成功, -200: ディレクトリ作成に失敗, -201: すでに存在, -202: アクセス不可
     */
    public static synchronized int mkdir(final String str)
    {
        return mkdir(new File(str));
    }

    /**
     * ファイル(ディレクトリ)削除
     *
     * @param file ファイル
     * @return 0: 成功, -100: ファイルが存在しない, -101: 削除に失敗
     */
    public static synchronized int delete(final File file)
    {
        // A null or absent path returns -100, so deleting something already gone reports not-found
        // rather than success.
        if ((file == null) || (file.exists() == false))
        {
            return E_FILE_NOT_FOUND;
        }

        // The children must be removed first because File.delete fails on a non-empty directory.
        if (file.isDirectory() == true)
        {
            // ディレクトリならそのディレクトリ内のファイルを消す
            String[] files = file.list();
            // list() returns null on an I/O error; the final delete of the directory then decides
            // the result.
            if (files != null)
            {
                for (String s : files)
                {
                    // This stops at the first child that fails. Children deleted before it stay
                    // deleted, so removal can be partial.
                    if (delete(new File(file, s)) != SUCCESS)
                    {
                        return E_FILE_DELETE;
                    }
                }
            }
        }
        return file.delete() ? SUCCESS : E_FILE_DELETE;
    }

    /**
     * ファイル(ディレクトリ)削除
     *
     * @param str ファイル
     * @return 0: 成功, -100: ファイルが存在しない, -101: 削除に失敗
     */
    public static synchronized int delete(final String str)
    {
        return delete(new File(str));
    }

    /**
     * ファイルコピー
     * コピー先の親ディレクトリが存在しない場合は作成する。
     *
     * @param src コピー元
     * @param dst コピー先
     * @return 0: 成功, -300: コピー元のファイルがない, -301: コピー先ファイルがすでに存在(または親がない),
     * -202: ディレクトリ作成アクセス不可
     * @throws IOException 入出力エラー
     */
    public static synchronized int copy(final File src, final File dst) throws IOException
    {
        // The two-argument forms always overwrite.
        return copy(src, dst, true);
    }

    /**
     * ファイルコピー
     * コピー先の親ディレクトリが存在しない場合は作成する。
     *
     * @param src コピー元
     * @param dst コピー先
     * @return 0: 成功, -300: コピー元のファイルがない, -301: コピー先ファイルがすでに存在(または親がない),
     * -202: ディレクトリ作成アクセス不可
     * @throws IOException 入出力エラー
     */
    public static synchronized int copy(final File src, final String dst) throws IOException
    {
        return copy(src, new File(dst));
    }

    /**
     * ファイルコピー
     * コピー先の親ディレクトリが存在しない場合は作成する。
     *
     * @param src コピー元
     * @param dst コピー先
     * @param over 上書きするかどうか
     * @return 0: 成功, -300: コピー元のファイルがない, -301: コピー先ファイルがすでに存在(または親がない),
     * -202: ディレクトリ作成アクセス不可
     * @throws IOException 入出力エラー
     */
    public static synchronized int copy(final File src, final String dst, final boolean over) throws IOException
    {
        return copy(src, new File(dst), over);
    }

    /**
     * ファイルコピー
     * コピー先の親ディレクトリが存在しない場合は作成する。
     *
     * @param src コピー元
     * @param dst コピー先
     * @return 0: 成功, -300: コピー元のファイルがない, -301: コピー先ファイルがすでに存在(または親がない),
     * -202: ディレクトリ作成アクセス不可
     * @throws IOException 入出力エラー
     */
    public static synchronized int copy(final String src, final File dst) throws IOException
    {
        return copy(new File(src), dst);
    }

    /**
     * ファイルコピー
     * コピー先の親ディレクトリが存在しない場合は作成する。
     *
     * @param src コピー元
     * @param dst コピー先
     * @param over 上書きするかどうか
     * @return 0: 成功, -300: コピー元のファイルがない, -301: コピー先ファイルがすでに存在(または親がない),
     * -202: ディレクトリ作成アクセス不可
     * @throws IOException 入出力エラー
     */
    public static synchronized int copy(final String src, final File dst, final boolean over) throws IOException
    {
        return copy(new File(src), dst, over);
    }

    /**
     * ファイルコピー
     * コピー先の親ディレクトリが存在しない場合は作成する。
     *
     * @param src コピー元
     * @param dst コピー先
     * @return 0: 成功, -300: コピー元のファイルがない, -301: コピー先ファイルがすでに存在(または親がない),
     * -202: ディレクトリ作成アクセス不可
     * @throws IOException 入出力エラー
     */
    public static synchronized int copy(final String src, final String dst) throws IOException
    {
        return copy(new File(src), new File(dst));
    }

    /**
     * ファイルコピー
     * コピー先の親ディレクトリが存在しない場合は作成する。
     *
     * @param src コピー元
     * @param dst コピー先
     * @param over 上書きするかどうか
     * @return 0: 成功, -300: コピー元のファイルがない, -301: コピー先ファイルがすでに存在(または親がない),
     * -202: ディレクトリ作成アクセス不可
     * @throws IOException 入出力エラー
     */
    public static synchronized int copy(final String src, final String dst, final boolean over) throws IOException
    {
        return copy(new File(src), new File(dst), over);
    }

    /**
     * ファイルコピー
     * コピー先の親ディレクトリが存在しない場合は作成する。
     *
     * @param src コピー元
     * @param dst コピー先
     * @param over 上書きするかどうか
     * @return 0: 成功, -300: コピー元のファイルがない, -301: コピー先ファイルがすでに存在(または親がない),
     * -202: ディレクトリ作成アクセス不可
     * @throws IOException 入出力エラー
     */
    public static synchronized int copy(final File src, File dst, final boolean over) throws IOException
    {
        // Only existence is checked here, so a directory given as the source passes this test.
        if (src.exists() == false)
        {
            return E_SRC_NOT_FOUND;
        }

        // For example, src /a/x.log with dst /b (a directory) becomes /b/x.log.
        if (dst.isDirectory() == true)
        {
            // コピー先がディレクトリならその中へ同名でコピーする
            dst = new File(dst, src.getName());
        }

        // コピー先の親がない場合はエラー
        if (dst.getParent() == null)
        {
            // A bare name with no parent, such as "x.log", returns the same code as an existing
            // destination.
            return E_DST_FILE_EXSITS;
        }

        // コピー先の親ディレクトリが存在しないなら作成
        if (new File(dst.getParent()).exists() == false)
        {
            // Only a security failure stops the copy here. Any other mkdir result falls through,
            // and opening the output below throws if the directory is still missing.
            if (FileUtility.mkdir(dst.getParent()) == E_SECURITY_EXCEPTION_MKDIR)
            {
                return E_SECURITY_EXCEPTION_MKDIR;
            }
        }
        // This check comes after the parent is created, so a copy refused because over is false
        // can still leave new directories behind.
        if ((over == false) && (dst.exists() == true))
        {
            return E_DST_FILE_EXSITS;
        }

        // The source is opened first so an unreadable source throws before the destination is
        // truncated by opening it for output.
        FileInputStream fis = new FileInputStream(src);
        FileOutputStream fos = new FileOutputStream(dst);

        FileChannel cin = fis.getChannel();
        FileChannel cout = fos.getChannel();

        try
        {
            long siz = cin.size();
            long position = 0;
            long count = 0;
            while (position < siz)
            {
                count = cin.transferTo(cout.size(), cin.size(), cout);
                position += count;
            }
        }
        catch (Throwable e)
        {
            fis.close();
            fos.close();
            if (cin != null)
            {
                cin.close();
            }
            if (cout != null)
            {
                cout.close();
            }
            // Streams and channels are closed before the original error is rethrown to the caller.
            throw e;
        }
        fis.close();
        fos.close();
        cin.close();

        if (cout != null)
        {
            cout.close();
        }

        return SUCCESS;
    }

    /**
     * 拡張子指定のFilter
     * 拡張子でファイルを選別する場合に利用
     *
     * @param str 拡張子
     * @return 拡張子で選別するフィルタ
     */
    public static FilenameFilter getFileNameExtensionFilter(final String str)
    {
        return new FilenameFilter()
        {
            @Override
            public boolean accept(final File dir, final String filename)
            {
                // This is a plain suffix match: "log" without a dot also matches "catalog", and
                // directory names with the suffix also pass.
                return filename.endsWith(str);
            }
        };
    }
}
