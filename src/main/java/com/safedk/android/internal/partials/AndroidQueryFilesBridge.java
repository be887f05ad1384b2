/*
 * Replaces file-system calls made by com.androidquery with gated versions. Each method logs its
 * own signature, asks FilesBridge.isFilesEnabled for that library, and only then performs the real
 * java.io call. When access is disabled, query methods return a neutral default (false, 0, an
 * empty name or an empty array). Creating, writing and opening methods instead throw IOException
 * or FileNotFoundException, so callers see an ordinary I/O failure. Some opened streams are also
 * passed to CreativeInfoManager.a.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AndroidQueryFilesBridge
{
    /**
     * With access disabled this reports false, so the caller treats the file as not writable
     * rather than failing.
     */
    public static boolean fileCanWrite(File instance) {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileCanWrite(Ljava/io/File;)Z");
        boolean canWrite = false;
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            canWrite = instance.canWrite();
        }
        return canWrite;
    }

    /**
     * Unlike the boolean queries, a disabled call throws instead of returning false, because
     * createNewFile's false already means the file exists and would mislead the caller.
     */
    public static boolean fileCreateNewFile(File instance) throws IOException{
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        boolean created = false;
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            created = instance.createNewFile();
        } else
            throw new IOException();
        return created;
    }

    public static boolean fileDelete(File instance) {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileDelete(Ljava/io/File;)Z");
        boolean deleted = false;
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            deleted = instance.delete();
        }
        return deleted;
    }

    /**
     * With access disabled every path reads as missing, so callers that check existence before
     * reading fall into their not-found branch.
     */
    public static boolean fileExists(File instance) {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileExists(Ljava/io/File;)Z");
        boolean exists = false;
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            exists = instance.exists();
        }
        return exists;
    }


    /**
     * Disabled access yields a fresh empty String rather than null, so callers can use the result
     * without a null check.
     */
    public static String fileGetName(File instance) {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        String name = new String();
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            name = instance.getName();
        }
        return name;
    }

    /**
     * Disabled access gives 0, the same value File.length returns for a missing file.
     */
    public static long fileLength(File instance) {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileLength(Ljava/io/File;)J");
        long length = 0;
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            length = instance.length();
        }
        return length;
    }

    /**
     * Disabled access returns a zero-length array. The enabled path returns whatever listFiles
     * gives, which is null when the path is not a readable directory, so callers still need a null
     * check.
     */
    public static File[] fileListFiles(File instance) {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        File[] files = new File[0];
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            files = instance.listFiles();
        }
        return files;
    }

    public static boolean fileMkdirs(File instance) {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        boolean making = false;
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            making = instance.mkdirs();
        }
        return making;
    }

    /**
     * Disabled access returns false, which the caller cannot tell apart from a rename that failed.
     */
    public static boolean fileRenameTo(File instance, File dest) {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        boolean renamed = false;
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            renamed = instance.renameTo(dest);
        }
        return renamed;
    }

    public static boolean fileSetLastModified(File instance, long time) {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileSetLastModified(Ljava/io/File;J)Z");
        boolean modified = false;
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            modified = instance.setLastModified(time);
        }
        return modified;
    }

    /**
     * The stream is opened first and then passed to CreativeInfoManager.a with the library tag and
     * path. The method returns that call's result rather than the raw FileOutputStream, so the
     * caller writes through whatever object it yields.
     */
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException{
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        FileOutputStream targetInstance = null;
        if(FilesBridge.isFilesEnabled("com.androidquery")){
            Logger.d("SafeDKFiles", "inside FileOutputStream(File file): " +file.getPath());
            targetInstance = new FileOutputStream(file);
            targetInstance = CreativeInfoManager.a("com.androidquery", file.getPath(), targetInstance);

        } else {
            throw new FileNotFoundException();
        }
        return targetInstance;
    }

    /**
     * The check runs on every write, not only when the stream was opened, so a stream opened while
     * access was enabled throws IOException here once access is disabled.
     */
    public static void fileOutputStreamWrite(FileOutputStream instance, byte[] buffer) throws IOException{
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            instance.write(buffer);
        } else
            throw new IOException();
    }

    /**
     * Unlike the String overload, this overload returns the raw stream without passing it to
     * CreativeInfoManager.a.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException{
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        FileInputStream targetInstance = null;
        if(FilesBridge.isFilesEnabled("com.androidquery")){
            targetInstance = new FileInputStream(file);
        } else
            throw new FileNotFoundException();
        return targetInstance;
    }

    public static FileInputStream fileInputStreamCtor(String filePath) throws FileNotFoundException {
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");

        // The stream is opened only after the enabled check, so a disabled call opens nothing.
        FileInputStream file = null;
        if(FilesBridge.isFilesEnabled("com.androidquery")){
            file = new FileInputStream(filePath);
            // The return value of this call is ignored; the caller gets the stream opened on the
            // line above.
            CreativeInfoManager.a("com.androidquery", file, filePath);
        } else
            throw new FileNotFoundException();
        return file;
    }

    /**
     * The descriptor is fetched before CreativeInfoManager.a receives both the stream and the
     * descriptor. The disabled branch throws FileNotFoundException, which is a subclass of
     * IOException and so fits the declared throws clause.
     */
    public static FileDescriptor fileInputStreamGetFD(FileInputStream instance) throws IOException{
        Logger.d("AndroidQueryFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AndroidQueryFilesBridge;->fileInputStreamGetFD(Ljava/io/FileInputStream;)Ljava/io/FileDescriptor;");
        if(FilesBridge.isFilesEnabled("com.androidquery")) {
            FileDescriptor fd = instance.getFD();
            CreativeInfoManager.a("com.androidquery", instance, fd);
            return fd;
        } else
            throw new FileNotFoundException();
    }
}
