/*
 * Finds document files through the MediaStore Files table and builds view intents for them.
 * getInstance creates the single instance with double-checked locking and stores the shared
 * ContentResolver that getDocuments queries. getDocuments turns a type code into LIKE patterns on
 * the file path column, runs the query, and wraps each row in a DocumentInfo if its file exists
 * and its FileUtils.getFileType code fits the request. getOpenIntent takes such a path and type
 * code and builds an ACTION_VIEW intent with a matching MIME type.
 */
package app.docs.document.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentEntity {
    public static Object lock = new Object();
    /**
     * Declared volatile so that a thread reading it outside the lock sees a fully constructed
     * instance.
     */
    public static volatile DocumentEntity instance = null;
    public static ContentResolver contentResolver;

    /**
     * Only the first call's context is used; later calls ignore their context and return the
     * stored instance.
     */
    public static DocumentEntity getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // The resolver is set before the instance is published, so no caller sees one
                    // without the other.
                    contentResolver = context.getContentResolver();
                    instance = new DocumentEntity();
                }
            }
        }

        return instance;
    }

    /**
     * Type 0 matches all office and PDF extensions, 1 to 4 match word, spreadsheet, presentation
     * and PDF files, 5 text files and 6 archives. Any exception is printed and the list built so
     * far is returned. For an unknown type the pattern array stays null, the loop below throws,
     * and the result is an empty list.
     */
    public List<DocumentInfo> getDocuments(int type) {
        List<DocumentInfo> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri fileUri = MediaStore.Files.getContentUri("external");
            String selection = null;
            String[] selectionArgs = null;
            if (type == 0) {
                selectionArgs = new String[]{"%.doc", "%.docx", "%.xls", "%.xlsx",
                        "%.ppt", "%.pptx", "%.pdf"};
            } else if (type == 1) {
                selectionArgs = new String[]{"%.doc", "%.docx"};
            } else if (type == 2) {
                selectionArgs = new String[]{"%.xls", "%.xlsx"};
            } else if (type == 3) {
                selectionArgs = new String[]{"%.ppt", "%.pptx"};
            } else if (type == 4) {
                selectionArgs = new String[]{"%.pdf"};
            } else if (type == 5) {
                selectionArgs = new String[]{"%.txt"};
            } else if (type == 6) {
                selectionArgs = new String[]{"%.zip", "%.rar", "%.tar", "%.gz"};
            }

            // Builds one OR-joined LIKE clause per pattern; for type 2 this gives "_data like ? or
            // _data like ?", bound to "%.xls" and "%.xlsx".
            for (int i = 0; i < selectionArgs.length; i++) {
                if (i == 0) {
                    selection = MediaStore.Files.FileColumns.DATA + " like ?";
                } else {
                    selection += " or " + MediaStore.Files.FileColumns.DATA + " like ?";
                }
            }

            // 查询的列
            String[] columns = {MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.TITLE};

            // 条件
            cursor = contentResolver.query(fileUri, columns, selection, selectionArgs, null);

            int dataindex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeindex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            int titleindex = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);

            while (cursor.moveToNext()) {
                String path = cursor.getString(dataindex);

                // Type 0 keeps any path that getFileType recognises and stores the detected code,
                // 1 to 4, rather than 0.
                if (type == 0) {
                    int fileType = FileUtils.getFileType(path);

                    if (fileType != -1) {
                        long size = cursor.getLong(sizeindex);
                        String title = cursor.getString(titleindex);

                        if (FileUtils.exists(path)) {
                            files.add(new DocumentInfo(path, title, size, FileUtils.getFileType(path)));
                        }
                    }

                } else {
                    // Other types keep a row only if its path's getFileType code equals the
                    // requested type; getFileType returns only 1 to 4 or -1.
                    if (FileUtils.exists(path) && FileUtils.getFileType(path) == type) {
                        long size = cursor.getLong(sizeindex);
                        String title = cursor.getString(titleindex);

                        files.add(new DocumentInfo(path, title, size, type));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when the query or a row read throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return files;
    }

    /**
     * fileType is a type code as text, "1" to "4". Any other value leaves the intent with no
     * data or MIME type.
     */
    public Intent getOpenIntent(FragmentActivity activity, String fileType, String path) {
        File file = new File(path);
        Intent intent = new Intent();
        //设置intent的动作为view
        intent.setAction(Intent.ACTION_VIEW);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(activity, "com.sc.scan.yizhuan.fileprovider", file);
            // The viewer may read the content uri only with this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            uri = Uri.fromFile(file);
        }

        // The cases are getFileType's codes as text, so a .pdf path, type 4, opens as
        // application/pdf; a null fileType throws here.
        switch (fileType) {
            case "4":
                //判断文件的MIME类型是pdf类型
                intent.setDataAndType(uri, "application/pdf");
                break;
            case "1":
                //判断文件的MIME类型是word类型
                intent.setDataAndType(uri, "application/msword");
                break;
            case "3":
                //判断文件的MIME类型是powerpoint类型
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                break;
            case "2":
                //判断文件的MIME类型是excel类型
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                break;
            default:
                break;
        }
        return intent;
    }
}
