/*
 * Captures a file's text once, when the object is built, and carries both its path and that text
 * across Android Parcels. The path constructor reads the whole file into content through readFile.
 * length reports the size of that cached text. writeToParcel and the Parcel constructor must keep
 * the same field order: path first, then content.
 */
package com.syvinor.applock.business.phonemanager.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {
    public final String content;

    public ProcFile(String path) throws IOException {
        super(path);
        content = readFile(path);
    }

    /**
     * Lines are joined with "\n" and no trailing newline is kept, so the text "a\nb\n" yields
     * "a\nb". On any read failure the stack trace is printed and an empty string is returned.
     */
    public static String readFile(String fileName)
            throws IOException {

        BufferedReader reader = null;
        try {
            StringBuilder ret = new StringBuilder();
            reader =
                    new BufferedReader(new FileReader(fileName));
            String line = reader.readLine();
            // The separator starts empty so the first line gets no leading newline.
            String newline = "";
            while (line != null) {
                ret.append(newline).append(line);
                newline = "\n";
                line = reader.readLine();
            }
            return ret.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException err) {
                }
            }
        }
        return "";
    }

    @Override
    public long length() {
        // This counts the characters of the cached text, not the bytes of the file on disk.
        return content.length();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel in) {
            return new ProcFile(in);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };

    /**
     * Reads back in the order writeToParcel wrote, so the file is not read again.
     */
    public ProcFile(Parcel in) {
        super(in.readString());
        content = in.readString();
    }
}
