/*
 * Static path helpers: a mapping from file extension to type code, a formatter for the
 * last-modified time, and an existence check.
 */
package app.docs.document.data;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileUtils {
    /**
     * Lowercases the path first, so "Report.PDF" gives 4; an unrecognised extension such as .txt
     * gives -1.
     */
    public static int getFileType(String filePath) {
        String filePathLow = filePath.toLowerCase();

        if (filePathLow.endsWith(".doc")||filePathLow.endsWith(".docx")){
            return 1;
        }else if (filePathLow.endsWith(".xls")||filePathLow.endsWith(".xlsx")){
            return 2;
        }else if (filePathLow.endsWith(".ppt")||filePathLow.endsWith(".pptx")){
            return 3;
        }else if (filePathLow.endsWith(".pdf")){
            return 4;
        }

        return -1;
    }

    /**
     * Formats in the default time zone; a missing file reports 0, so the result is the epoch start
     * in local time.
     */
    public static String getModifiedDate(File file) {
        Calendar cal = Calendar.getInstance();

        long lastModifiedTime = file.lastModified();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(lastModifiedTime);

        return  sdf.format(cal.getTime());
    }

    public static boolean exists(String path) {
        File file = new File(path);

        return file.exists();
    }
}
