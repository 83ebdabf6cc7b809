package com.soltevia.datasource.community;

/**
 * One part of a multipart/form-data body. A text field has an empty file name and type; a file
 * part carries its file name and content type.
 */
public class DataPart {

    private final String fileName;
    private final byte[] content;
    private final String type;
    private final String fieldName;

    public DataPart(String fileName, byte[] content, String type, String fieldName) {
        this.fileName = fileName;
        this.content = content;
        this.type = type;
        this.fieldName = fieldName;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getFieldName() {
        return fieldName;
    }
}
