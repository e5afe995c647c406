package com.lorretix.upload.base.multi;

import com.lorretix.upload.base.image.UploadImageEntity;
import com.lorretix.upload.base.video.UploadVideoEntity;

/**
 * An upload that may carry an image or a video: a video origin path makes it a video upload.
 */
public interface UploadMultiEntity extends UploadImageEntity, UploadVideoEntity {
}
