/*
 * Gates file calls made on behalf of the com.google.android.gms.analytics package behind
 * FilesBridge.isFilesEnabled, logging each call first. With access off, delete, exists and the two
 * permission setters return false without touching the File, the RandomAccessFile constructor
 * throws FileNotFoundException, and the FileChannel read and write wrappers throw a bare
 * IOException. Unlike the Chartboost bridge, nothing here hands streams to CreativeInfoManager.
 */
package com.safedk.android.internal.partials;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class GooglePlayAnalyticsFilesBridge {

    public static boolean fileDelete(File file){
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileDelete(Ljava/io/File;)Z");
        boolean result = false;

        // The File is only dereferenced after the check, so a null file gives false when access is
        // off and NullPointerException when it is on.
        if(FilesBridge.isFilesEnabled("com.google.android.gms.analytics")){
            result = file.delete();
        }
        return result;
    }

    public static boolean fileExists(File file){
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileExists(Ljava/io/File;)Z");
        boolean result = false;

        if(FilesBridge.isFilesEnabled("com.google.android.gms.analytics")){
            result = file.exists();
        }
        return result;
    }

    public static boolean fileSetReadable(File file, boolean readable, boolean ownerOnly){
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileSetReadable(Ljava/io/File;ZZ)Z");
        boolean result = false;

        // false means either that the package is disabled or that setReadable could not change the
        // permission; ownerOnly true limits the change to the owner, false applies it to everyone.
        if(FilesBridge.isFilesEnabled("com.google.android.gms.analytics")){
            result = file.setReadable(readable, ownerOnly);
        }
        return result;
    }

    public static boolean fileSetWritable(File file, boolean writable, boolean ownerOnly){
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileSetWritable(Ljava/io/File;ZZ)Z");
        boolean result = false;

        if(FilesBridge.isFilesEnabled("com.google.android.gms.analytics")){
            // Same pattern as fileSetReadable, with the same ambiguity in a false result.
            result = file.setWritable(writable, ownerOnly);
        }
        return result;
    }


    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {

        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");

        // Throws before the file is opened, so no handle exists when access is off.
        if(!FilesBridge.isFilesEnabled("com.google.android.gms.analytics")){
            throw new FileNotFoundException();
        }

        return new RandomAccessFile(file, mode);
    }

    /**
     * Marks these channel wrappers for API level 26 and later; it is a lint hint and does not
     * check the level at run time.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static int fileChannelRead(FileChannel fileChannel, ByteBuffer dst) throws IOException {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileChannelRead(Ljava/nio/channels/FileChannel;Ljava/nio/ByteBuffer;)I");

        // Thrown before the read, so the position of dst is unchanged when access is off; when
        // enabled, the result is the number of bytes read, or -1 at end of stream.
        if(!FilesBridge.isFilesEnabled("com.google.android.gms.analytics")){
            throw new IOException();
        }
        return fileChannel.read(dst);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static int fileChannelWrite(FileChannel fileChannel, ByteBuffer src) throws IOException {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileChannelWrite(Ljava/nio/channels/FileChannel;Ljava/nio/ByteBuffer;)I");

        // When enabled, the result is the number of bytes written from the remaining bytes of src,
        // whose position advances by that count.
        if(!FilesBridge.isFilesEnabled("com.google.android.gms.analytics")){
            throw new IOException();
        }
        return fileChannel.write(src);
    }


}
