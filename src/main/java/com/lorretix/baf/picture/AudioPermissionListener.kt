/*
 * Permission callback that, when the permission flow finishes, opens the system sound recorder for
 * result code 909 and switches the fragment's camera mime type to audio; close, deny and grant
 * events do nothing.
 */
package com.lorretix.baf.picture

import android.content.Intent
import android.provider.MediaStore

import androidx.fragment.app.FragmentActivity

import app.permission.PermissionCallback
import com.luck.picture.lib.config.PictureMimeType

class AudioPermissionListener(
    private val activity: FragmentActivity,
    private val fragment: PhotoSelectFragment
) : PermissionCallback {
    override fun onClose() {}

    override fun onFinish() {
        val intentRecord = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
        // If no installed app handles the record action, nothing is launched and the mime type is
        // left as it was.
        if (intentRecord.resolveActivity(activity.packageManager) != null) {
            fragment.config.cameraMimeType = PictureMimeType.ofAudio()
            fragment.startActivityForResult(intentRecord, 909)
        }
    }

    override fun onDeny(permission: String, position: Int) {}
    override fun onGranted(permission: String, position: Int) {}
}
