/*
 * One contact-book attachment, mapped by XStream from a WorkBookFile element. It holds the id,
 * name, path, size and type, all as strings.
 */
package com.rallevik.teacher.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 家园联系册附件
 */
@XStreamAlias("WorkBookFile")
public class WorkBookFile implements Serializable {
    private String FileId;
    private String FileName;
    /**
     * The path is stored as given; nothing here resolves it.
     */
    private String FilePath;
    /**
     * FileSize is a string and must be parsed before it is used as a number.
     */
    private String FileSize;
    private String FileType;

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }
}
