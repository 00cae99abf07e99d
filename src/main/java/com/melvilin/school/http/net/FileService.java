/*
 * Uploads files to auth/upload/file in one of two ways: as a single multipart part with a user_id
 * query, or as a prebuilt multipart body. Utils turns a list of files into either form.
 */
package com.melvilin.school.http.net;

import com.melvilin.school.activity.model.FileUploadResponse;
import com.melvilin.school.http.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface FileService {
    // 单文件上传
    @Multipart
    @POST("auth/upload/file")
    Observable<Response<FileUploadResponse>> uploadFile(@Part MultipartBody.Part file, @Query("user_id") String userId);

    // 多文件上传
    @POST("auth/upload/file")
    Observable<Response<FileUploadResponse>> uploadFile2(@Body MultipartBody body);

    class Utils {

        public static MultipartBody filesToMultipartBody(List<File> files) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            for (File file : files) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
                builder.addFormDataPart("file", file.getName(), requestBody);
            }
            // FORM gives a multipart/form-data content type; without it the builder defaults to
            // mixed.
            builder.setType(MultipartBody.FORM);
            return builder.build();
        }

        /**
         * Empty input yields an empty list; file contents are read only when the request body is
         * written.
         */
        public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
            List<MultipartBody.Part> parts = new ArrayList<>(files.size());
            for (File file : files) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                parts.add(part);
            }
            return parts;
        }
    }
}
