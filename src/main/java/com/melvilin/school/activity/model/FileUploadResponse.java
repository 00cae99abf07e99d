package com.melvilin.school.activity.model;

import com.melvilin.school.http.model.Data;

/**
 * Reply of the file upload: the absolute URL of the stored file.
 */
public class FileUploadResponse extends Data {

    private String file_url;

    public String getFile_url() {
        return file_url;
    }
}
