/*
 * Lists the recordings to test. It creates the Recorder folder under the app's external files path
 * if it is missing, then turns each regular file except .DS_Store into an AudioResult. Only the
 * name and path of each result are set, and results keep the order that File.list returns.
 */
package audio.detection;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.file.FileUtils;

public class AudioFileLoader {
    public List listRecordings(Context activity) {
        // 目标文件夹
        final String dir = FileUtils.getExternalFilesPath(activity) + "/" + "Recorder";
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdir();
        }

        // 获得文件夹下所有文件的名字
        String[] files = f.list();
        List FilesName = new ArrayList();

        for (String value : files) {
            f = new File(dir + File.separator + value);
            if (f.isDirectory()) {
                continue;
            }
            //跳过mac电脑自带的.DS_Store这个文件
            if (f.getName().equals(".DS_Store")) {
                continue;
            }
            AudioResult Tap = new AudioResult();
            Tap.setName(f.getName());
            Tap.setPath(f.getPath());
            FilesName.add(Tap);
        }
        return FilesName;

    }
}
