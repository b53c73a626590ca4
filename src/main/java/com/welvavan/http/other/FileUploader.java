package com.welvavan.http.other;

import com.welvavan.module.ApiUrl;

/**
 * Uploads a file (not a picture) to the upload host; the reply is an HTUploadInfo as for a
 * picture.
 */
public class FileUploader extends AvatarUploadRequest {

    @Override
    public String getUrl() {
        return ApiUrl.UPLOAD_URL;
    }
}
