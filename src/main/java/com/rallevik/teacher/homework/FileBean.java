/*
 * A Parcelable description of a local file, holding its name, path, type, length and date, plus
 * folder fields (folderName, topImagePath, imageCounts) and a selection flag. Lists of it can
 * therefore be passed through Intents, as done with putParcelableArrayListExtra. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, and CREATOR rebuilds
 * instances from that stream.
 */
package com.rallevik.teacher.homework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地文件（作业附件、通知图片），也用作相册文件夹（folderName、topImagePath、imageCounts）
 */
public class FileBean implements Parcelable {
    private String name;
    private String path;
    private String type;
    /**
     * Byte count kept as a decimal string, not as a number.
     */
    private String length;
    private String date;
    private String folderName;
    private String topImagePath;
    private int imageCounts;
    /**
     * Local selection flag; it is also parceled, so it survives being passed between screens.
     */
    private boolean select;

    public FileBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means inserting
     * it at the same position in both methods.
     */
    protected FileBean(Parcel in) {
        name = in.readString();
        path = in.readString();
        type = in.readString();
        length = in.readString();
        date = in.readString();
        folderName = in.readString();
        topImagePath = in.readString();
        imageCounts = in.readInt();
        // select travels as an int; 1 reads back as true and any other value as false.
        select = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(type);
        dest.writeString(length);
        dest.writeString(date);
        dest.writeString(folderName);
        dest.writeString(topImagePath);
        dest.writeInt(imageCounts);
        dest.writeInt(select ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires a public static field with this exact name to rebuild instances.
     */
    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
