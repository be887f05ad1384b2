/*
 * Wraps java.io file calls made on behalf of the com.chartboost package so that each one first
 * asks FilesBridge.isFilesEnabled whether file access is allowed for that package. Each method
 * also writes a debug log line naming itself. When access is off, the query methods return a
 * neutral value (false, an empty string, 0 or an empty array) without touching the File, and the
 * gated constructors and getFD throw FileNotFoundException instead. Some opened streams are also
 * handed to CreativeInfoManager.a together with the package name and path.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Writer;

public class ChartboostFilesBridge {

    public static boolean fileCanRead(File f){

        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileCanRead(Ljava/io/File;)Z");
        boolean result = false;

        // The File is only touched after the check passes, so with access off a null f is never
        // dereferenced and false comes back; with access on, a null f throws NullPointerException.
        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.canRead();
        }
        return result;

    }


    public static boolean fileDelete(File f){

        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileDelete(Ljava/io/File;)Z");
        boolean result = false;

        // A false result covers both a disabled package and a delete that File.delete reports as
        // failed, so callers cannot tell the two apart.
        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.delete();
        }
        return result;
    }

    public static boolean fileExists(File f){

        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileExists(Ljava/io/File;)Z");
        boolean result = false;
        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.exists();
        }
        return result;
    }

    public static String fileGetName(File f){

        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        // Starts as an empty string, so a disabled package yields "" rather than null.
        String result = new String();
        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.getName();
        }
        return result;
    }

    public static String fileGetPath(File f){

        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        String result = new String();
        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.getPath();
        }
        return result;

    }

    public static long fileLength(File f){
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileLength(Ljava/io/File;)J");
        // A disabled package reports length 0, the same value File.length gives for a file that
        // does not exist.
        long result = 0;
        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.length();
        }
        return result;
    }

    public static String[] fileList(File f){

        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;");

        // Disabled calls get a zero-length array, but when enabled File.list can still return
        // null, for example when f is not a directory.
        String[] result = new String[0];

        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.list();
        }
        return result;

    }

    public static File[] fileListFiles(File f){
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");

        // As with fileList, the empty array only covers the disabled case; File.listFiles itself
        // can return null.
        File[] result = new File[0];

        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.listFiles();
        }
        return result;

    }

    public static boolean fileMkdir(File f) {

        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileMkdir(Ljava/io/File;)Z");
        boolean result = false;

        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.mkdir();
        }
        return result;

    }

    public static boolean fileMkdirs(File f) {

        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        boolean result = false;

        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.mkdirs();
        }
        return result;

    }

    public static boolean fileRenameTo(File f, File newPath) {

        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        // Only the package is checked, so the one gate decides for both the source and the target
        // path.
        boolean result = false;

        if(FilesBridge.isFilesEnabled("com.chartboost")){
            result = f.renameTo(newPath);
        }
        return result;

    }

    public static FileReader fileReaderCtor(File fileToRead) throws FileNotFoundException  {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");
        // With access off this throws before the FileReader is built, so no file is opened and the
        // caller sees the same exception type as for a missing file.
        if(!FilesBridge.isFilesEnabled("com.chartboost")){
            throw new FileNotFoundException();
        }
        return new FileReader(fileToRead);
    }


    public static PrintWriter printWriterCtor(Writer w) {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        // No enablement check happens here; the writer is wrapped whatever the package state.
        return new PrintWriter(w);
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if(!FilesBridge.isFilesEnabled("com.chartboost")){
            throw new FileNotFoundException();
        }
        // This second log line, with the path, is only reached when access is on.
        Logger.d("SafeDKFiles", "inside FileOutputStream(File file): " + file.getPath());

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // The stream is already open when passed on; the caller receives whatever
        // CreativeInfoManager.a returns for it, not necessarily the stream created above.
        return CreativeInfoManager.a("com.chartboost", file.getPath(), fileOutputStream);
    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        if(!FilesBridge.isFilesEnabled("com.chartboost")){
            throw new FileNotFoundException();
        }
        // Unlike the String overload, this one returns the stream without passing it to
        // CreativeInfoManager.a.
        return new FileInputStream(file);

    }

    /**
     * Like the File overload, this checks enablement before it opens the stream, so a disabled
     * call opens nothing.
     */
    public static FileInputStream fileInputStreamCtor(String filename) throws FileNotFoundException {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        if(!FilesBridge.isFilesEnabled("com.chartboost")){
            throw new FileNotFoundException();
        }
        FileInputStream fileInputStream = new FileInputStream(filename);

        // The return value of this call is ignored; the stream opened above is returned either
        // way.
        CreativeInfoManager.a("com.chartboost", fileInputStream, filename);
        return fileInputStream;
    }

    public static FileDescriptor fileInputStreamGetFD(FileInputStream fileInputStream) throws IOException{
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->fileInputStreamGetFD(Ljava/io/FileInputStream;)Ljava/io/FileDescriptor;");
        if(!FilesBridge.isFilesEnabled("com.chartboost")){
            // FileNotFoundException is thrown even though no file is being opened here; it fits
            // the declared IOException because it is a subclass of it.
            throw new FileNotFoundException();
        }

        // getFD runs first, so if it throws, CreativeInfoManager.a is never reached.
        FileDescriptor fd = fileInputStream.getFD();
        CreativeInfoManager.a("com.chartboost", fileInputStream, fd);
        return fd;
    }

    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException {
        Logger.d("ChartboostFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ChartboostFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");
        // mode is passed through unchecked; RandomAccessFile itself rejects any mode other than r,
        // rw, rws or rwd with IllegalArgumentException.
        if(!FilesBridge.isFilesEnabled("com.chartboost")){
            throw new FileNotFoundException();
        }
        return new RandomAccessFile(file, mode);
    }

}
