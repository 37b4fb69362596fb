/*
 * Turns a content Uri for an image into a file path by reading the MediaStore DATA column, with
 * one static method per Android API range. The API 19 method handles Uris whose text contains
 * "documents" itself and passes any other Uri to the API 11–18 method.
 */
package etrade.agroinform.tj.etrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class RealPathUtil {

	//Замена определения пути под api 19
	@SuppressLint("NewApi")
	public static String getRealPathFromURI_API19(Context context, Uri uri){
        String filePath = "";
        
		// A document id such as "image:42" gives the part after the colon, "42", and an id without
		// a colon is taken whole; it is matched against _ID in external images.
		if (String.valueOf(uri).contains("documents"))
		{
			String wholeID = DocumentsContract.getDocumentId(uri);
            // Take what follows the colon, if there is one
            String id = wholeID.substring(wholeID.indexOf(":") + 1);
            String[] column = {MediaStore.Images.Media.DATA};
            
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            		column, sel, new String[]{ id }, null);
            
            int columnIndex = cursor.getColumnIndex(column[0]);
            
            // If no row matches, the empty filePath set above is returned.
            if (cursor.moveToFirst()) { filePath = cursor.getString(columnIndex); }
            
            cursor.close();
		}
		else { filePath = getRealPathFromURI_API11to18(context,uri); }
		
        return filePath;
	}
    
    //Замена определения пути под api 11-18
    @SuppressLint("NewApi")
	public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        String result = null;
        
        CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);        
        // Calling loadInBackground directly runs the query on the calling thread; a null cursor
        // makes the method return null.
        Cursor cursor = cursorLoader.loadInBackground();
        
        if(cursor != null){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    //Замена определения пути под api < 11
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri)
    {
            String[] proj = { MediaStore.Images.Media.DATA };
            // Unlike the other two methods, the cursor is not checked for null, and the first
            // row's DATA value is returned as read.
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null,null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String result = cursor.getString(column_index);
            cursor.close();
            return result;
    }
}
