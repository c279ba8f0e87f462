/*
 * Uploads one local image by wrapping its path in a one-item list for FileUploadUtil, whose
 * Observable emits the upload results as a list.
 */
package com.galmetra.android.defaults.me.util;

import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class MeUtil {

    /**
     * Uploads one image; its result comes as a one-item list.
     */
    public Observable<List<FileUploadResult>> getFileResult(String path) {
        return FileUploadUtil.upLoadPhotoWallGetFileResultList(new ArrayList<String>(Collections.singletonList(path)), false);
    }
}
